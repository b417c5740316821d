/*
 * Groups four ShopItem lists; each defaults to empty, so iterating an absent list yields nothing.
 */
package com.dordator.robotblast.base.bean.shop

data class ShopBean(
    val diamondList: List<ShopItem> = emptyList(),
    val goldList: List<ShopItem> = emptyList(),
    val physicalStrengthList: List<ShopItem> = emptyList(),
    val propList: List<ShopItem> = emptyList()
)

/*
 * Describes one shop entry with defaulted fields; every field except sku is read-only.
 */
package com.dordator.robotblast.base.bean.shop

import com.android.billingclient.api.SkuDetails

data class ShopItem(
    val currentVodNum: Int = 0,
    val goodsIcon: String? = null,
    val goodsId: String? = null,
    val goodsPrice: String = "",
    val goodsQuantity: Int = 0,
    val goodsType: Int = 0,
    val goodsUseType: Int = 0,
    var sku: SkuDetails? = null
)

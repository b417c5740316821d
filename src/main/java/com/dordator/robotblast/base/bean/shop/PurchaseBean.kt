/*
 * Holds two nullable strings, data and signature, both null by default.
 */
package com.dordator.robotblast.base.bean.shop

data class PurchaseBean(
    val data: String? = null,
    val signature: String? = null
)

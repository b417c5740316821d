/*
 * Wraps one nullable UserAssets, which is null when constructed without arguments.
 */
package com.dordator.robotblast.base.bean.shop

import com.dordator.robotblast.base.bean.user.UserAssets

data class PaymentVerifyBean(
    val assetsVO: UserAssets? = null
)

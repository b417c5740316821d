/*
 * Holds a chest reward, remaining time and nullable user assets, all defaulted.
 */
package com.dordator.robotblast.base.bean.treasurechest

import com.dordator.robotblast.base.bean.user.UserAssets

data class TreasureChestBean(
    val reward: Int = 0,
    val remainTime: Long = 0L,
    val assetsVO: UserAssets? = null
)

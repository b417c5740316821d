/*
 * Pairs current progress values with required ones; by default requireBigTurntable is 6,
 * requirePassLevel is 10, and login is not required.
 */
package com.dordator.robotblast.base.bean.goldshop

data class GoldShopUnlockBean(
    val currentBigTurntable: Int = 0,
    val currentIsLogin: Boolean = false,
    val currentPassLevel: Int = 0,
    val requireBigTurntable: Int = 6,
    val requireLogin: Boolean = false,
    val requirePassLevel: Int = 10,
)

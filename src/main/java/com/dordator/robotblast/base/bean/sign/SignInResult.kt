/*
 * Holds an int and an optional UserAssets; with no arguments these are zero and null.
 */
package com.dordator.robotblast.base.bean.sign

import com.dordator.robotblast.base.bean.user.UserAssets

data class SignInResult(
    val signReward: Int = 0,
    val assetsVO: UserAssets? = null,
)

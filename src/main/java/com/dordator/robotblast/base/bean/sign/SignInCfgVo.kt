/*
 * Pair of ints, both zero by default, carried in the SignInBean list.
 */
package com.dordator.robotblast.base.bean.sign

data class SignInCfgVo(
    val signIdx: Int = 0,
    val signReward: Int = 0,
)

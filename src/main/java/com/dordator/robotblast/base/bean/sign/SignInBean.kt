/*
 * Holds SignInCfgVo entries, an int and a flag; defaults are empty, zero and false.
 */
package com.dordator.robotblast.base.bean.sign

data class SignInBean(
    val signInCfgVos: List<SignInCfgVo> = emptyList(),
    val signInInfo: Int = 0,
    val signStatus: Boolean = false,
)

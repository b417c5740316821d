/*
 * Carries only gold and diamond counts, both defaulting to zero.
 */
package com.dordator.robotblast.base.bean.user

data class UserAssets(
    val goldNum: Int = 0,
    val diamondNum: Int = 0
)

/*
 * Holds account state and balances; numeric fields default to zero, while token, name, avatar and
 * wid may be null.
 */
package com.dordator.robotblast.base.bean.user

data class User(
    val uid: Int = 0,
    val status: Int = 0,
    val goldNum: Int = 0,
    val diamondNum: Int = 0,
    val passLevel: Int = 0,
    val isActivation: Boolean = false,
    val token: String? = null,
    val userName: String? = null,
    val avatar: String? = null,
    val wid: Int? = null
)

/*
 * Carries an optional User and an isTransfer flag that defaults to false.
 */
package com.dordator.robotblast.base.bean.goldshop

import com.dordator.robotblast.base.bean.user.User

data class LoginBean(
    val userInfo: User? = null,
    val isTransfer: Boolean = false,
)

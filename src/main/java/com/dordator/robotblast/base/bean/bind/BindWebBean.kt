/*
 * Pairs optional user info with an optional uid, both nullable.
 */
package com.dordator.robotblast.base.bean.bind

import com.dordator.robotblast.base.bean.user.User

data class BindWebBean(
    val userInfo: User? = null,
    val uid: Int? = null
)

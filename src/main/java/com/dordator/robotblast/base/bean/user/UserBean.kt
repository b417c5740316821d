/*
 * Combines update and review flags, a token and nested User and AppInfo; flags default to false,
 * references to null.
 */
package com.dordator.robotblast.base.bean.user

data class UserBean(
    val hasUpdate: Boolean = false,
    val force: Boolean = false,
    val updateUrl: String? = null,
    val reviewMode: Boolean = false,
    val token: String? = null,
    val userInfo: User? = null,
    val appInfo: AppInfo? = null
)

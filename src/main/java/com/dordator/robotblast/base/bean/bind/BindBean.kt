/*
 * Carries an optional bound user name, which is null by default.
 */
package com.dordator.robotblast.base.bean.bind

data class BindBean(
    val tapUserName: String? = null
)

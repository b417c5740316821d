/*
 * Holds the bind state, which defaults to unbound with no name.
 */
package com.dordator.robotblast.base.bean.bind

data class BindStatusBean(
    val isBind: Boolean = false,
    val tapUserName: String? = null
)

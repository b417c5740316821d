/*
 * Holds one optional integer wid, which is null by default.
 */
package com.dordator.robotblast.base.bean.bind

data class BindWidBean(
    val wid : Int? = null
)

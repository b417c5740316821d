/*
 * Immutable record of three integer fields, each defaulting to zero.
 */
package com.dordator.robotblast.base.bean.luckydraw

data class LuckyDrawInfo(
    val itemId: Int = 0,
    val number: Int = 0,
    val type: Int = 0
)

/*
 * Immutable holder pairing a LuckyDrawInfo list with two counts, all defaulted.
 */
package com.dordator.robotblast.base.bean.luckydraw

data class LuckyDrawBean(
    val items: List<LuckyDrawInfo> = emptyList(),
    val maxCount: Int = 0,
    val num: Int = 0
)

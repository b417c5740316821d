/*
 * Describes one level's targets and moves; numeric fields default to -1 and lists to empty.
 */
package com.dordator.robotblast.base.bean.unity

data class LevelTargetsInfo(
    val bubblesNum: List<Int> = emptyList(),
    val level: Int = -1,
    val movesNum: Int = -1,
    val originalTargets: List<Int> = emptyList(),
    val randomRange: List<Int> = emptyList(),
    val targetCount: Int = -1
)

/*
 * Holds a level number and two integer lists, defaulting to level 1 with empty lists.
 */
package com.dordator.robotblast.base.bean.unity

data class TargetLevelConfig(
    val level: Int = 1,
    val targets: List<Int> = emptyList(),
    val targetsNum: List<Int> = emptyList()
)

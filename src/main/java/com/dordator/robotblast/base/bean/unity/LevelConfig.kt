/*
 * Wraps a list of per-level target entries, defaulting to an empty list.
 */
package com.dordator.robotblast.base.bean.unity

data class LevelConfig(
    val levelTargetsInfo: List<LevelTargetsInfo> = emptyList(),
)

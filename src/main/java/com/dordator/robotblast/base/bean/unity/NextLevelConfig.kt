/*
 * Names a level, default 1, and three boolean flags that default to false.
 */
package com.dordator.robotblast.base.bean.unity

data class NextLevelConfig(
    val level: Int = 1,
    val rocket: Boolean = false,
    val bomb: Boolean = false,
    val windmill: Boolean = false,
)

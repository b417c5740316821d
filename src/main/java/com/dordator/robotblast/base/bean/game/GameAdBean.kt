/*
 * Wraps an optional GameAdInfo, which stays null when none is supplied.
 */
package com.dordator.robotblast.base.bean.game

data class GameAdBean(
    val ad: GameAdInfo? = null
)

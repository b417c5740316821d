/*
 * Holds nullable adUrl and jumpUrl strings and an Int states that defaults to 0.
 */
package com.dordator.robotblast.base.bean.game

data class GameAdInfo(
    val adUrl: String? = null,
    val jumpUrl: String? = null,
    val states: Int = 0
)

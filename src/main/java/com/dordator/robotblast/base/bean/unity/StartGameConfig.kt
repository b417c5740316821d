/*
 * Bundles the values used to start a game: a nullable uid and token, numeric fields defaulting to
 * 1, sound and music on, debug and local off.
 */
package com.dordator.robotblast.base.bean.unity

data class StartGameConfig(
    val uid: String?= null,
    val token: String?= null,
    val gold: Int = 1,
    val diamond: Int = 1,
    val stamina: Int = 1,
    val sound: Boolean = true,
    val music: Boolean = true,
    val langue: Int = 1,
    val isDebug: Boolean = false,
    val isLocal: Boolean = false,
    val level: Int = 1,
    val gameLevel: Int = 1,
    val playCount: Int = 1,
    val randomRange: List<Int> = emptyList()
)

/*
 * Pairs sound and music on/off flags; both are required, with no defaults.
 */
package com.dordator.robotblast.base.bean.unity

data class SoundConfig(
    val sound: Boolean,
    val music: Boolean
)

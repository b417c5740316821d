package com.dordator.robotblast.util

import android.media.AudioManager as SystemAudioManager
import android.media.ToneGenerator
import unnamed.GameHudState
import unnamed.PrefsConfig

/**
 * The app's music and sound switches. Music state shows in the HUD; the reward sound is a short
 * system tone while sound is on.
 */
object AudioManager {
    private val tone by lazy { runCatching { ToneGenerator(SystemAudioManager.STREAM_MUSIC, 80) }.getOrNull() }

    fun playMusic() {
        GameHudState.setMusicOn(1)
    }

    fun stopMusic() {
        GameHudState.setMusicOn(0)
    }

    fun enableSound() {
        PrefsConfig.setSoundEnabled(true)
    }

    fun disableSound() {
        PrefsConfig.setSoundEnabled(false)
    }

    fun playReward() {
        if (!PrefsConfig.isSoundEnabled()) return
        tone?.startTone(ToneGenerator.TONE_PROP_ACK, 150)
    }
}

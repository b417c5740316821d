/*
 * Drives the settings screen through a LanguageState held as Compose State, covering language,
 * music, sound and the rate-dialog flag. dispatch routes each SettingAction to a private handler.
 * setLanguage saves the choice through PrefsConfig and applies the locale before updating state.
 * The music and sound toggles flip state first, then save the new value and switch AudioManager to
 * match.
 */
package com.dordator.robotblast.ui.setting.viewmodel

import android.content.Context
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import unnamed.PrefsConfig
import com.dordator.robotblast.base.viewmodel.BaseViewModel
import unnamed.SettingAction
import unnamed.LanguageState
import com.dordator.robotblast.util.AudioManager
import com.dordator.robotblast.util.LocaleUtils
import java.util.Locale

class SettingViewModel : BaseViewModel() {

    val state: State<LanguageState> get() = stateHolder

    private val stateHolder by lazy {
        mutableStateOf(
            LanguageState()
        )
    }

    fun setLanguage(context: Context, language: Int) {
        PrefsConfig.setLanguageConfig(language)
        // Codes map to Locale.ENGLISH for 0, Locale.CHINA for 1 and Locale.TAIWAN for 2. Any other
        // code is still saved and stored in state, but no locale is applied.
        when (language) {
            0 -> {
                LocaleUtils.applyLocale(context, Locale.ENGLISH)
            }

            1 -> {
                LocaleUtils.applyLocale(context, Locale.CHINA)
            }

            2 -> {
                LocaleUtils.applyLocale(context, Locale.TAIWAN)
            }
        }
        stateHolder.value = stateHolder.value.copy(language = language)
    }

    private fun toggleMusic() {
        stateHolder.value =
            stateHolder.value.copy(musicEnabled = !state.value.musicEnabled)
        // Reads state after the assignment, so the flipped value is saved and drives playback. For
        // example, true becomes false, false is saved and stopMusic runs.
        PrefsConfig.setMusicEnable(state.value.musicEnabled)
        if (state.value.musicEnabled) {
            AudioManager.playMusic()
        } else {
            AudioManager.stopMusic()
        }
    }

    private fun setRateDialogShown(shown: Boolean) {
        stateHolder.value =
            stateHolder.value.copy(rateDialogShown = shown)
    }

    private fun toggleSound() {
        // Same order as toggleMusic: flip, then persist and apply the new soundEnabled value.
        stateHolder.value =
            stateHolder.value.copy(soundEnabled = !state.value.soundEnabled)
        PrefsConfig.setSoundEnabled(state.value.soundEnabled)
        if (state.value.soundEnabled) {
            AudioManager.enableSound()
        } else {
            AudioManager.disableSound()
        }
    }

    fun dispatch(action: SettingAction) {
        when (action) {
            is SettingAction.SetRateDialogShown -> {
                setRateDialogShown(action.shown)
            }

            is SettingAction.ToggleMusic -> {
                toggleMusic()
            }

            is SettingAction.ToggleSound -> {
                toggleSound()
            }

            is SettingAction.SetLanguage -> {
                // The Context comes from the action itself and is handed to
                // LocaleUtils.applyLocale.
                setLanguage(action.context, action.language)
            }
        }
    }
}

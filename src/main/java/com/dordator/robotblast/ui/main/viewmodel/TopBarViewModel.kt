/*
 * Keeps the main screen's top-bar state (sound, vibration, and whether the user and setting
 * dialogs are shown) in a single Compose State of MainUiState. dispatch turns each TopBarAction
 * into a copy of the current state with one field replaced. Assigning that new instance makes
 * Compose observers recompose.
 */
package com.dordator.robotblast.ui.main.viewmodel

import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import com.dordator.robotblast.base.viewmodel.BaseViewModel
import com.dordator.robotblast.ui.main.action.TopBarAction
import com.dordator.robotblast.ui.main.state.MainUiState

class TopBarViewModel: BaseViewModel() {

    /**
     * Exposes stateHolder read-only, so changes go through the setters or dispatch. The lazy
     * holder is created on the first read.
     */
    val state: State<MainUiState> get() = stateHolder
    private val stateHolder by lazy { mutableStateOf(MainUiState()) }


    fun setSoundOn(soundOn: Boolean) {
        stateHolder.value = stateHolder.value.copy(soundOn = soundOn)
    }

    fun setVibrationOn(vibrationOn: Boolean) {
        stateHolder.value = stateHolder.value.copy(vibrationOn = vibrationOn)
    }

    fun dispatch(action: TopBarAction) {
        when (action) {
            is TopBarAction.Sound -> {
                setSoundOn(action.enabled)
            }

            is TopBarAction.Vibration -> {
                setVibrationOn(action.enabled)
            }

            is TopBarAction.ToggleUserDialog -> {
                stateHolder.value = stateHolder.value.copy(showUserDialog = action.show)
            }

            is TopBarAction.ToggleSettingDialog -> {
                stateHolder.value = stateHolder.value.copy(showSettingDialog = action.show)
            }
        }
    }
}

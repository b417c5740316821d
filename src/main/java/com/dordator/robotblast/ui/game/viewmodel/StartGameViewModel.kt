/*
 * Holds the state of the start-game screen and turns screen actions into state changes. Start
 * copies the stored target list into the state when its level matches the HUD level, UseProp flips
 * one of three option flags by id, OpenStore clears the error flag, and Play sends the
 * play-entrance request. The response code of that request decides what follows: saving the
 * profile, syncing props, launching the level and closing the dialog or screen, or showing a toast
 * and updating the next play count, error flag, props or level.
 */
package com.dordator.robotblast.ui.game.viewmodel

import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import com.dordator.robotblast.app.App
import com.dordator.robotblast.base.viewmodel.BaseViewModel
import com.dordator.robotblast.http.param.RequestParam
import unnamed.GameHudState
import unnamed.PrefsConfig
import unnamed.CommonParams
import unnamed.GameBridge
import unnamed.Logger
import unnamed.Navigator
import unnamed.ApiClient
import unnamed.StartGameAction
import unnamed.StartGameState
import unnamed.MainUiStates
import unnamed.ToastUtils
import unnamed.Tracker
import unnamed.UserProfilePrefs

class StartGameViewModel : BaseViewModel() {
    private val _state = mutableStateOf(StartGameState())
    val state: State<StartGameState> = _state

    fun onAction(action: StartGameAction) {
        when (action) {
            is StartGameAction.Start -> {
                loadTargets()
            }

            is StartGameAction.Play -> {
                // The level, play count and prop ids come straight from the action; the game
                // itself only starts once the server answers with code 1.
                startGame(action.level, action.playNum, action.props)
            }

            is StartGameAction.UseProp -> {
                toggleOption(action.id)
            }

            is StartGameAction.OpenStore -> {
                clearError()
            }
        }
    }

    private fun loadTargets() {
        //第一关的目标实际数组默认为【0,2】
        val config = PrefsConfig.getTargetLevelConfig()
        Logger.info("Unity    -----> getTargetLevelConfig$config")
        // When the stored config belongs to a different level than the one the HUD shows, the
        // state keeps whatever targets it already had.
        if (config.level == GameHudState.level.value) {
            _state.value = _state.value.copy(
                targets = if (config.level == 1) listOf(0, 2) else config.targets
            )
        }
        Logger.info("Unity    -----> startGameViewState.value.targets:" + state.value.targets)
    }

    private fun toggleOption(option: Int) {
        // Only ids 10001, 10002 and 10003 map to a flag; any other id leaves the state unchanged.
        // Calling twice with the same id restores the flag, e.g. false, then true, then false.
        when (option) {
            10001 -> {
                _state.value = _state.value.copy(option10001 = !state.value.option10001)
            }

            10002 -> {
                _state.value = _state.value.copy(option10002 = !state.value.option10002)
            }

            10003 -> {
                _state.value = _state.value.copy(option10003 = !state.value.option10003)
            }
        }
    }

    fun setLoading(loading: Boolean) {
        _state.value = _state.value.copy(loading = loading)
    }

    /**
     * startEnabled is only ever set to true in this class; nothing here turns it back off.
     */
    private fun enableStart() {
        _state.value = _state.value.copy(startEnabled = true)
    }

    private fun clearError() {
        _state.value = _state.value.copy(hasError = false)
    }

    /**
     * propIds is sent as plain comma-separated text: [3, 7] becomes "3, 7"; a null list stays
     * null.
     */
    private fun startGame(level: Int, playNum: Int, propIds: List<Int>?) {
        // loading is true only while the request runs: onStart sets it, and every response
        // code, unknown ones included, and any failure set it back to false.
        launch(block = {
            val propIdsStr = propIds?.toString()?.replace("[", "")?.replace("]", "")
            val requestParams = RequestParam.requestPlayEntranceParam(
                level,
                playNum,
                propIdsStr
            )
            val headers = CommonParams.build()
            ApiClient.gameApi().playEntrance(requestParams, headers).apiResult()

        }, onStart = {
            Tracker.instance.onStart()
            setLoading(true)
        }, success = {
            when (it!!.code) {
                // The profile is saved and props are synced before each prop id is reported to
                // Tracker.
                1 -> {
                    UserProfilePrefs.setAppInfo(it.data)
                    enableStart()
                    //道具实时同步
                    it.data?.userPropVO?.let { data ->
                        GameHudState.applyProps(data)
                    }
                    propIds?.forEach { id ->
                        Tracker.instance.onLevel(id)
                    }
                    // The level goes to the Unity player.
                    GameBridge.startGame(level, propIds)
                    setLoading(false)

                    // If the main dialog is showing, it is marked dismissed with recreate set
                    // instead of navigating; otherwise the screen is popped only when the dialog
                    // was not already dismissed.
                    val uiState = MainUiStates.uiState
                    if (uiState.value.showDialog) {
                        uiState.value = uiState.value.copyWithFlags(
                            dismissed = true,
                            clear = false,
                            recreate = true
                        )
                    } else {
                        if (!MainUiStates.uiState.value.dismissed) {
                            Navigator.instance.goBack()
                        }
                    }
                }

                // Code 2 shows the message and stores the server's next play number; the level is
                // not started.
                2 -> {
                    it.message?.let {
                        ToastUtils.show(App.getApp(), it)
                    }
                    it.data?.let { data ->
                        PrefsConfig.setSpNextPlayNum(data.nextPlayNum)
                    }
                    setLoading(false)
                }

                3 -> {
                    it.message?.let {
                        ToastUtils.show(App.getApp(), it)
                    }
                    // hasError set here stays until the OpenStore action clears it (clearError).
                    _state.value = _state.value.copy(loading = false, hasError = true)
                }

                // Code 4 shows the message and refreshes props from the response without starting
                // the level; its loading flag is cleared by the setLoading(false) after the when.
                4 -> {
                    it.message?.let {
                        ToastUtils.show(App.getApp(), it)
                    }
                    it.data?.userPropVO?.let { data ->
                        GameHudState.applyProps(data)
                    }
                }

                // Code 5 moves the HUD to the level the server returns, so a following Start
                // action compares stored targets against that level.
                5 -> {
                    it.message?.let {
                        ToastUtils.show(App.getApp(), it)
                    }
                    it.data?.let {
                        GameHudState.setLevel(it.level)
                    }
                }
            }
            setLoading(false)
        }, failure = {
            setLoading(false)
        })
    }
}

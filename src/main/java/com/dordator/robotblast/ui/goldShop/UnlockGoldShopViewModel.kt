/*
 * Holds the gold shop unlock screen's state in one Compose state object and changes it in response
 * to the two actions sent through dispatch. Each action runs a game API request through the base
 * class's launch, setting isLoading on start and clearing it on success or failure. Init fills in
 * login and progress flags from the activation info. Unlock marks the shop unlocked and passes
 * that result on to the stored profile and other app parts.
 */
package com.dordator.robotblast.ui.goldShop

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import com.dordator.robotblast.R
import com.dordator.robotblast.app.App
import com.dordator.robotblast.base.viewmodel.BaseViewModel
import unnamed.ApiClient
import unnamed.AppContextHolder
import unnamed.AppEvent
import unnamed.GameHudState
import unnamed.ShopUnlockEvent
import unnamed.UnlockGoldShopAction
import unnamed.UnlockShopState
import unnamed.UserProfilePrefs
import unnamed.CommonParams
import unnamed.ToastUtils

class UnlockGoldShopViewModel : BaseViewModel() {
    /**
     * Created on first access through state, so no state object exists until the screen reads
     * uiState or an action runs.
     */
    private val stateHolder = lazy { mutableStateOf(UnlockShopState()) }
    val uiState: State<UnlockShopState>
        get() = state

    fun dispatch(action: UnlockGoldShopAction) {
        when (action) {
            UnlockGoldShopAction.Init -> onInit()

            UnlockGoldShopAction.Unlock -> unlockShop()
        }
    }

    private val state: MutableState<UnlockShopState>
        get() = stateHolder.value

    private fun setLoading(isLoading: Boolean) {
        state.value = state.value.copy(
            isLoading = isLoading
        )
    }

    private fun onInit() {
        launch(
            block = { ApiClient.gameApi().activationInfo(CommonParams.build()).apiResult().data },
            onStart = {
                setLoading(true)
            },
            success = {
                if (it != null) {
                    // A requirement counts as done once the current count reaches it:
                    // currentPassLevel 5 with requirePassLevel 5 gives true. Null data leaves all
                    // flags as they were.
                    state.value = state.value.copy(
                        isLogin = it.currentIsLogin,
                        bigTurntableDone = it.currentBigTurntable >= it.requireBigTurntable,
                        passLevelDone = it.currentPassLevel >= it.requirePassLevel,
                        unlockBean = it
                    )
                }
                setLoading(false)
            },
            failure = {
                setLoading(false)
            }
        )
    }

    /**
     * Any failure only clears loading, so isUnlocked keeps its previous value. On success the
     * stored profile, state, toast, activated flag and event bus are all updated.
     */
    private fun unlockShop() {
        // isLoading is cleared in the same copy that sets isUnlocked, so observers never see the
        // shop unlocked while still loading. The posted event always carries false.
        launch(
            block = { ApiClient.gameApi().activate(CommonParams.build()).apiResult().data },
            onStart = {
                setLoading(true)
            },
            success = {
                UserProfilePrefs.setUserInfo(it?.userInfo)
                state.value = state.value.copy(
                    isUnlocked = true,
                    isLoading = false
                )
                ToastUtils.show(App.instance, 
                    App.instance.getString(R.string.gold_shop_unlock_successful)
                )
                GameHudState.setActivated(true)
                AppContextHolder.eventBus()
                    .post(
                        AppEvent.ShopUnlock(
                            ShopUnlockEvent(false)
                        )
                    )
            },
            failure = {
                setLoading(false)
            }
        )
    }
}

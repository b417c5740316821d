/*
 * Loads and submits the daily sign-in through the game API, tracking the result in a SignInUiState
 * held as Compose State. dispatch fetches the sign-in info on Idle and posts a sign-in for the
 * given index on SignIn. Both requests run through BaseViewModel.launch, setting isLoading in
 * onStart and clearing it in the callbacks. A successful sign-in also updates shared app state:
 * the MainUiStates flag and signInTip, and the assets in GameHudState.
 */
package com.dordator.robotblast.ui.sign.viewmodel

import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import com.dordator.robotblast.base.viewmodel.BaseViewModel
import com.dordator.robotblast.http.param.RequestParam
import unnamed.MainUiStates
import unnamed.setState
import unnamed.SignInState
import com.dordator.robotblast.ui.sign.state.SignInUiState
import com.dordator.robotblast.util.AudioManager
import unnamed.ApiClient
import unnamed.CommonParams
import unnamed.GameHudState

class SignInViewModel : BaseViewModel() {

    val state: State<SignInUiState> get() = stateHolder
    private val stateHolder by lazy {
        mutableStateOf(
            SignInUiState()
        )
    }

    private fun setLoading(loading: Boolean) {
        stateHolder.value = stateHolder.value.copy(isLoading = loading)
    }

    fun dispatch(action: SignInState) {
        when (action) {
            is SignInState.Idle -> {
                fetchSignInInfo()
            }

            is SignInState.SignIn -> {
                signIn(action.index)
            }
        }
    }

    /**
     * If the response data is null, only the loading flag is cleared and nothing else changes.
     */
    private fun signIn(index: Int) {
        launch(
            block = {
                ApiClient.gameApi().signIn(
                    RequestParam.requestSignInParam(index),
                    CommonParams.build()
                ).apiResult().data
            },
            onStart = {
                setLoading(true)
            },
            success = { data ->
                data?.let {
                    // Shows the reward flag with type 1 and the amount returned by the server.
                    MainUiStates.flagState.setState(shown = true, type = 1, amount = it.signReward, reset = true)
                    // Updates the stored bean locally instead of refetching it: signInInfo goes up
                    // by one (3 becomes 4, for example) and signStatus becomes true.
                    stateHolder.value = stateHolder.value.copy(signInBean = stateHolder.value.signInBean.copy(signInInfo = stateHolder.value.signInBean.signInInfo + 1, signStatus = true))
                    AudioManager.playReward()
                    GameHudState.applyAssets(it.assetsVO)
                    // Hides the sign-in tip, since signStatus is now true, matching the rule used
                    // after a fetch.
                    MainUiStates.signInTip.value = false
                }
                setLoading(false)
            },
            failure = {
                setLoading(false)
            }
        )
    }

    private fun fetchSignInInfo() {
        launch(
            block = {
                ApiClient.gameApi()
                    .signInInfo(CommonParams.build())
                    .apiResult()
                    .data
            },
            onStart = {
                setLoading(true)
            },
            success = { data ->
                data?.let {
                    stateHolder.value = stateHolder.value.copy(signInBean = it)
                    // The tip shows only while the fetched signStatus is false, meaning the
                    // sign-in has not been done yet.
                    MainUiStates.signInTip.value = !it.signStatus
                }
                setLoading(false)
            }
        )
    }
}

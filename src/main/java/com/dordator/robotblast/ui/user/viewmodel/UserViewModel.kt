/*
 * Holds the user screen's Compose state and runs the login request. onAction sends each UI action
 * to either setLoading or login. login builds a request parameter string and common parameters,
 * calls the game API through BaseViewModel's launch, and merges the returned bean into state.
 * After each successful response it also reads the global view model's current user and sends that
 * user's token as a TokenChanged event. Every change to state replaces the whole UserState with a
 * copy.
 */
package com.dordator.robotblast.ui.user.viewmodel

import androidx.compose.runtime.mutableStateOf

import com.dordator.robotblast.base.bean.goldshop.LoginBean
import com.dordator.robotblast.base.result.ApiResult
import com.dordator.robotblast.base.viewmodel.BaseViewModel
import com.dordator.robotblast.http.param.RequestParam

import unnamed.AppContextHolder
import unnamed.CommonParams
import unnamed.GlobalEvent
import unnamed.ApiClient
import unnamed.UserAction
import unnamed.UserProfilePrefs
import unnamed.UserState

class UserViewModel : BaseViewModel() {

    /**
     * The UI reads this single observable value, so assigning a new copy triggers recomposition
     * where changing the object in place would not.
     */
    val state = mutableStateOf(UserState())

    fun onAction(action: UserAction) {
        when (action) {
            is UserAction.Loading -> setLoading(action.loading)
            is UserAction.Login -> login(
                action.username,
                action.password,
                action.code,
                action.loginType,
            )
        }
    }

    fun setLoading(loading: Boolean) {
        // Only the loading flag changes; loggedIn and every other field are carried over from the
        // current state.
        state.value = state.value.copy(loading = loading)
    }

    fun login(
        account: String,
        avatar: String,
        userName: String,
        accountType: Int,
    ) {
        // Loading is set in onStart and cleared in failure; on success it is cleared only when the
        // response carries data, since a null bean skips the state update.
        launch(
            block = {
                val param: String = RequestParam.requestLoginParam(
                    account,
                    avatar,
                    userName,
                    accountType,
                )
                val params = CommonParams.build()

                val result: ApiResult<LoginBean> =
                    ApiClient.gameApi().login(param, params)

                result.apiResult().data
            },
            onStart = { setLoading(true) },
            success = { bean ->
                bean?.let {
                    // The profile is saved before the state changes, so anything that reacts to
                    // the new state can already read the stored user info.
                    UserProfilePrefs.setUserInfo(it.userInfo)
                    // loggedIn is true only when userInfo exists and its status equals 1; a null
                    // userInfo or any other status gives false.
                    state.value = state.value.copy(
                        loading = false,
                        loggedIn = it.userInfo?.status == 1
                    )
                }

                // Notify the global store of the current user's token.
                val vm = AppContextHolder.globalViewModel()
                val user = vm.observeState.value.user

                vm.send(GlobalEvent.TokenChanged(user?.token))

                if (vm.observeState.value.user != null) {
                    vm.send(GlobalEvent.Logout(null))
                }
            },
            failure = { setLoading(false) }
        )
    }

}

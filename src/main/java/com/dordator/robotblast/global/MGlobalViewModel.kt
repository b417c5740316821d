/*
 * Keeps app-wide UI state in a single Compose MutableState<UiState> and changes it by copying the
 * current value with only the changed fields replaced. Callers send ViewActions, directly or
 * wrapped in a GlobalEvent, through dispatchAction, which maps each one to a setter or to a
 * network flow. authDevice is the main flow. It authenticates the device and saves the token and
 * profile. It records update info, asks for an ad if none has been requested yet, and then decides
 * what to do with incoming data: bind web and game, hold it as a payload, open a dialog or show
 * the login prompt. The other network methods each run one API call through the base launch helper
 * with success and failure handlers.
 */
package com.dordator.robotblast.global

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import com.dordator.robotblast.base.viewmodel.BaseViewModel
import com.dordator.robotblast.http.param.RequestParam
import com.dordator.robotblast.unity.callback.ReplayCallback
import kotlinx.coroutines.delay
import unnamed.ApiClient
import unnamed.AuthError
import unnamed.DialogState
import unnamed.ErrorState
import unnamed.GlobalEvent
import unnamed.GameHudState
import unnamed.LanguageUtils
import unnamed.Logger
import unnamed.MainUiStates
import unnamed.Payload
import unnamed.PolicyGate
import unnamed.PrefsConfig
import unnamed.ReplayTracker
import unnamed.CommonParams
import unnamed.UiState
import unnamed.UpdateInfo
import unnamed.UserProfilePrefs
import unnamed.ViewAction

class MGlobalViewModel() : BaseViewModel() {
    /**
     * The state is built by InitialStateFactory on the first read of mutableState, and every later
     * read returns that same instance.
     */
    private val stateLazy = lazy(InitialStateFactory)

    val mutableState: MutableState<UiState>
        get() = stateLazy.value
    /**
     * This exposes the same object as mutableState, read-only, so observers see every copy written
     * through mutableState.
     */
    val observeState: State<UiState>
        get() {
            return mutableState
        }

    /**
     * The flag is saved to PrefsConfig before it is mirrored into the state.
     */
    fun setPrivacyAgreed(agreed: Boolean) {
        PrefsConfig.setAgreePrivacyPolicy(agreed)
        mutableState.value = mutableState.value.copy(privacyAgreed = agreed)
    }

    fun clearError() {
        mutableState.value = mutableState.value.copy(errorCode = ErrorState())
    }

    fun clearDialog() {
        mutableState.value = mutableState.value.copy(update = null)
    }

    /**
     * Each action calls exactly one method. Reset also starts a new authDevice request.
     */
    fun dispatchAction(action: ViewAction) {
        when (action) {
            ViewAction.Reset -> resetState()
            ViewAction.ClearDialog -> clearDialog()
            ViewAction.ClearError -> clearError()
            is ViewAction.AuthDevice -> authDevice(action.value)
            is ViewAction.OnNewIntent -> onNewIntent(action.value)
            is ViewAction.CheckLanguage -> checkLanguage(action.value)
            is ViewAction.SetErrorCode -> setErrorCode(action.value)
            is ViewAction.SetPrivacyAgreed -> setPrivacyAgreed(action.value)
            is ViewAction.SetDialogState -> setDialogState(action.value)
            is ViewAction.SetPayload -> setPayload(action.value)
        }
    }

    /**
     * The event is unwrapped, and its action follows the same path as dispatchAction.
     */
    fun send(event: GlobalEvent) = dispatchAction(event.action)


    /**
     * A missing or empty token, or a user status of 2, sends the data through authDevice, which
     * may bind later. Otherwise it binds at once. Example: token "abc" and status 1 go to
     * bindWebAndGame, while a null token goes to authDevice.
     */
    fun onNewIntent(data: String?) {
        val hasToken = !PrefsConfig.getUserToken().isNullOrEmpty()
        val isLoggedIn = PrefsConfig.getUserStatus() != 2
        if (!hasToken || !isLoggedIn) {
            Logger.log("onNewIntent   --------> handlerBindWeb authDevice")
            authDevice(data)
        } else {
            Logger.log("onNewIntent   --------> bindWebAndGame")
            bindWebAndGame(data)
        }
    }


    fun setPayload(payload:Payload?) {
        mutableState.value = mutableState.value.copy(payload = payload)
    }
    /**
     * authError is cleared before the new request starts, so the old error does not stay shown.
     * Passing null data means no binding step runs after success.
     */
    fun resetState() {
        mutableState.value = mutableState.value.copy(authError = null)
        authDevice(null)
    }

    fun setErrorCode(code: Int) {
        mutableState.value = mutableState.value.copy(errorCode = ErrorState(code))
    }
    fun setDialogState(state: DialogState?) {
        mutableState.value = mutableState.value.copy(dialog = state)
    }







    /**
     * When the system language string does not contain "CN" (ignoring case), error 3 is set now if
     * the policy is not yet accepted. It is also registered to be set through
     * PolicyGate.runWhenAccepted. Authentication runs only while no payload is held.
     */
    fun checkLanguage(data: String?) {
        val isChinese = LanguageUtils.getSystemLanguage().toString().contains("CN", true)
        when {
            !isChinese -> {
                if (!PolicyGate.isAccepted()) {
                    setErrorCode(3)
                }
                PolicyGate.runWhenAccepted {
                    setErrorCode(3)
                }
            }
        }
        if (observeState.value.payload == null) {
            authDevice(data)
        }
    }
    /**
     * A function object given to lazy, which creates the initial state holder.
     */
    private object InitialStateFactory : () -> MutableState<UiState> {
        override fun invoke(): MutableState<UiState> {
            return mutableStateOf(UiState())
        }
    }
    fun authDevice(
        data: String?,
    ) {
        // onStart turns loading on, and the block keeps only the data from the result. On failure,
        // loading is cleared and an AuthError is stored with the error code, or -1 when it has
        // none. The toast is turned off.
        launch(
            block = {
                ApiClient.gameApi().authDevice(
                    RequestParam.requestAuthDeviceParam(),
                    CommonParams.build()
                ).apiResult().data
            },
            onStart = {
                mutableState.value = mutableState.value.copy(loading = true)
            },
            success = { userBean ->
                if (userBean?.userInfo?.status != 2) {
                    // Any status other than 2 takes this branch, and so does a null userBean,
                    // which stores nulls. The token, user info and app info are saved, and any
                    // props are applied to the HUD.
                    PrefsConfig.setUserToken(userBean?.token)
                    UserProfilePrefs.setUserInfo(userBean?.userInfo)
                    UserProfilePrefs.setAppInfo(userBean?.appInfo)
                    userBean?.appInfo?.userPropVO?.let { GameHudState.applyProps(it) }
                    // update is set only when hasUpdate is true and is null otherwise. The
                    // previous authError is cleared.
                    mutableState.value = mutableState.value.copy(
                        loading = false,
                        update = when {
                            userBean?.hasUpdate == true ->
                                UpdateInfo(force = userBean.force, url = userBean.updateUrl)
                            else -> null
                        },
                        authError = null,
                        user = userBean?.userInfo,
                    )
                    // adRequested is checked before it is set, so getGameAd runs only on a success
                    // that finds the flag still false.
                    MainUiStates.reAuthDone.value = true
                    if (!MainUiStates.adRequested.value) getGameAd()
                    MainUiStates.adRequested.value = true
                    // With null data, the flow ends here.
                    if (data != null) {
                        if (GameHudState.webId.value == -1) {
                            // When webId is -1, a status other than 0 binds at once. Status 0
                            // keeps the data as payload instead.
                            if (userBean?.userInfo?.status != 0) bindWebAndGame(data)
                            else mutableState.value = mutableState.value.copy(payload = Payload(data))
                        } else if (GameHudState.isActivated.value) {
                            // When webId is not -1 and the HUD is activated, a success dialog
                            // opens. Otherwise the login prompt is shown.
                            mutableState.value = mutableState.value.copy(
                                dialog = DialogState(openFailed = false)
                            )
                        } else MainUiStates.showLoginPrompt.value = true
                    }
                }else {
                    // Status 2 sets error 5 and clears the stored profile.
                    mutableState.value = mutableState.value.copy(
                        errorCode = ErrorState(5)
                    )
                    UserProfilePrefs.clear()
                }
            },
            failure = { error ->
                mutableState.value = mutableState.value.copy(
                    loading = false,
                    authError = AuthError(
                        true,
                        error.message,
                        error.code ?: -1
                    ),
                )
            },
            showToast = false
        )
    }

    fun bindWebAndGame(
        data: String?,
    ) {
        // Null data is sent as an empty string. Every branch, failure included, turns loading off.
        launch(
            block = {
                ApiClient.gameApi().bindWebAndGame(
                    RequestParam.requestBindWebAndGame(data.orEmpty()),
                    CommonParams.build()
                ).apiResult()
            },

            onStart = {
                mutableState.value = mutableState.value.copy(loading = true)
            },

            success = { resp ->
                if (resp?.code == 1) {
                    // Code 1 means the bind succeeded, and the returned user info replaces the
                    // stored one.
                    UserProfilePrefs.setUserInfo(resp.data?.userInfo)
                    if (GameHudState.isActivated.value) {
                        mutableState.value = mutableState.value.copy(
                            loading = false,
                            dialog = DialogState(openFailed = false)
                        )
                    } else {
                        mutableState.value = mutableState.value.copy(loading = false)
                        MainUiStates.showLoginPrompt.value = true
                    }
                } else {
                    // Any other code, or a null response, opens a failure dialog that carries the
                    // returned uid.
                    mutableState.value = mutableState.value.copy(
                        loading = false,
                        dialog = DialogState(
                            openFailed = true,
                            code = resp?.data?.uid,
                        )
                    )
                }
            },

            failure = {
                mutableState.value = mutableState.value.copy(loading = false)
            },
        )
    }

    fun getGameAd() {
        // No loading state is set here. Only a non-null result replaces the ad in the state.
        launch(
            block = {
                ApiClient.gameApi().fetchAd(
                    CommonParams.build()
                ).apiResult().data
            },
            success = { adBean ->
                if (adBean != null) {
                    mutableState.value = mutableState.value.copy(ad = adBean.ad)
                }
            },
        )
    }
    /**
     * current counts the attempts left. With the default of 5, failures retry at 4, 3, 2 and 1.
     * The call made with 1 stops after failing, so there are five attempts in all.
     */
    fun recoveryStamina(current: Int = 5) {
        launch(
            block = { ApiClient.gameApi().recoverPhysicalStrength(CommonParams.build()).apiResult().data },
            success  = { data ->
                UserProfilePrefs.setPhysicalStrengthInfo(data?.physicalStrengthInfo)
            },
            failure    = { _ ->
                val retry = current - 1
                if (retry > 0) {
                    // The 2 second wait separates attempts. Each retry starts a new launch rather
                    // than looping inside this one.
                    delay(2000)
                    recoveryStamina(retry)
                }
            },
        )
    }
    /**
     * ReplayTracker starts before the request, and each outcome ends in exactly one callback call.
     */
    fun replayGame(level: Int, playNum: Int, callback: ReplayCallback) {
        launch(
            block = {
                ApiClient.gameApi().playEntrance(
                    RequestParam.requestPlayEntranceParam(level, playNum, null),
                    CommonParams.build()
                ).apiResult()
            },
            onStart = {
                ReplayTracker.start()
            },
            success = { response ->
                when (response?.code) {
                    // Code 1 saves the app info, applies props and reports success.
                    1 -> {
                        UserProfilePrefs.setAppInfo(response?.data)
                        response?.data?.userPropVO?.let { GameHudState.applyProps(it) }
                        callback.Success()
                    }
                    // Code 2 reports failure and saves the next play number from the data, if
                    // there is any.
                    2 -> {
                        callback.OnFail(response?.message)
                        response?.data?.let { PrefsConfig.setSpNextPlayNum(it.nextPlayNum) }
                    }
                    3 -> {
                        callback.OnFail(response?.message)
                    }
                    else -> {
                        // Any other code, including a null response, reports failure but still
                        // applies any props the response carries.
                        callback.OnFail(response?.message)
                        response?.data?.userPropVO?.let { GameHudState.applyProps(it) }
                    }
                }
            },
            failure = { error ->
                callback.OnFail(error.message)
            },
            showToast = false
        )
    }

}

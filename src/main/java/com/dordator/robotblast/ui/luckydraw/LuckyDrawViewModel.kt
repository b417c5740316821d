/*
 * Drives a lucky-draw screen through three Compose states: UI flags, draw pool data and a
 * countdown. UI events enter through onAction and are dispatched to private methods. Network calls
 * run through the base class's launch with start, success and failure callbacks, which replace
 * state by copying. Each completed draw updates the used count, recomputes whether another draw is
 * allowed and mirrors that flag into MainUiStates. One CountDownTimer is replaced on each start
 * and cancelled when the view model is cleared.
 */
package com.dordator.robotblast.ui.luckydraw

import android.os.CountDownTimer

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

import com.dordator.robotblast.base.bean.luckydraw.LuckyDrawBean
import com.dordator.robotblast.base.viewmodel.BaseViewModel
import com.dordator.robotblast.http.param.RequestParam

import unnamed.ApiClient
import unnamed.CommonParams
import unnamed.CountdownState
import unnamed.ErrorEvent
import unnamed.GameHudState
import unnamed.LuckyDrawAction
import unnamed.LuckyDrawUiState
import unnamed.MainUiStates

class LuckyDrawViewModel : BaseViewModel() {

    /**
     * Each factory runs only on first access through the delegated properties below, so a state
     * object is built only when it is first read or written.
     */
    private val uiStateLazy = lazy { UiStateFactory() }
    private val luckyDrawStateLazy = lazy { LuckyDrawStateFactory() }
    private val countdownStateLazy = lazy { CountdownStateFactory() }
    private val uiMutableState: MutableState<LuckyDrawUiState> by uiStateLazy
    private val luckyDrawMutableState: MutableState<LuckyDrawBean> by luckyDrawStateLazy
    private val countdownMutableState: MutableState<CountdownState> by countdownStateLazy
    /**
     * Read-only views of the private mutable states, so screens can observe the values but only
     * this class writes them.
     */
    val uiState: State<LuckyDrawUiState> get() = uiMutableState
    val countdownState: State<CountdownState> get() = countdownMutableState
    val luckyDrawState: State<LuckyDrawBean> get() = luckyDrawMutableState
    /**
     * Shared between startCountdown's timer callbacks and onCleared; remainingMillis is the
     * counter the displayed seconds are taken from.
     */
    private var countDownTimer: CountDownTimer? = null
    private var remainingMillis = 0L

    /**
     * Single entry point for UI events; each action maps to exactly one private handler.
     */
    fun onAction(action: LuckyDrawAction) {
        when (action) {
            is LuckyDrawAction.Load -> {
                loadLuckyDrawInfo()
            }

            is LuckyDrawAction.StartCountdown -> {
                startCountdown()
            }

            is LuckyDrawAction.Draw -> {
                requestReward(action.poolId, action.count)
            }

            is LuckyDrawAction.ClearReward -> {
                clearRewardState()
            }

            is LuckyDrawAction.CanDraw -> {
                setCanDraw(action.canDraw)
            }

            is LuckyDrawAction.Result -> {
                updateRewardResult(action.showReward, action.itemId)
            }
        }
    }

    private fun setLoading(loading: Boolean) {
        uiMutableState.value = uiMutableState.value.copy(loading = loading)
    }

    private fun setCanDraw(canDraw: Boolean) {
        uiMutableState.value = uiMutableState.value.copy(canDraw = canDraw)
    }

    private fun updateRewardResult(showReward: Boolean, itemId: Int) {
        uiMutableState.value = uiMutableState.value.copy(
            showReward = showReward,
            rewardItemId = itemId
        )
    }

    /**
     * Resets only the error field; showReward and rewardItemId are left unchanged.
     */
    private fun clearRewardState() {
        uiMutableState.value = uiMutableState.value.copy(error = null)
    }

    // Counts down 21 seconds, updating the remaining seconds once per second.
    private fun startCountdown() {
        // Marks the countdown active before the timer starts; seconds keeps its old value until
        // the first tick.
        countdownMutableState.value = countdownMutableState.value.copy(active = true)
        remainingMillis = 21_000L

        // Cancelling the previous timer keeps two timers from both decrementing the shared
        // remainingMillis.
        countDownTimer?.cancel()
        countDownTimer = object : CountDownTimer(remainingMillis, 1000L) {
            override fun onTick(millisUntilFinished: Long) {
                // Seconds come from this counter, not from millisUntilFinished, so they follow the
                // number of ticks delivered: after three ticks 21000 - 3000 = 18000 gives 18.
                remainingMillis -= 1000L
                countdownMutableState.value = countdownMutableState.value.copy(
                    seconds = (remainingMillis / 1000).toInt()
                )
            }

            override fun onFinish() {
                countdownMutableState.value = countdownMutableState.value.copy(active = false)
                // Clearing the field leaves the next start and onCleared with nothing to cancel.
                countDownTimer?.cancel()
                countDownTimer = null
            }
        }.also { it.start() }
    }

    private fun loadLuckyDrawInfo() {
        launch(
            block = {
                ApiClient.gameApi()
                    .bigTurntableItems(CommonParams.build())
                    .apiResult()
                    .data
            },
            onStart = {
                setLoading(true)
            },
            success = { res ->
                if (res != null) {
                    luckyDrawMutableState.value = res
                    // A draw is allowed while the used count is below the limit: num 2 and
                    // maxCount 3 gives true, while 3 and 3 gives false.
                    val canDraw = res.num < res.maxCount
                    setCanDraw(canDraw)
                    // Mirrors the flag into shared state so other screens see the same value.
                    MainUiStates.canDrawState().value = canDraw
                }
                setLoading(false)
            },
            failure = { setLoading(false) }
        )
    }

    private fun requestReward(poolId: Int, count: Int) {
        launch(
            block = {
                ApiClient.gameApi()
                    .bigTurntableReward(
                        params = RequestParam.requestLuckyDrawRewardParam(poolId, count),
                        queryMap = CommonParams.build()
                    )
                    .apiResult()
                    .data
            },
            onStart = {
                setLoading(true)
                clearRewardState()
            },
            success = { res ->
                res?.let {
                    // Loading, visibility and item are changed in one copy, so observers see a
                    // single state change.
                    uiMutableState.value = uiMutableState.value.copy(
                        loading = false,
                        showReward = true,
                        rewardItemId = it.itemId
                    )
                    // Only the used count changes; the rest of the pool data is kept.
                    luckyDrawMutableState.value = luckyDrawMutableState.value.copy(num = it.todayNum)
                    GameHudState.apply {
                        applyAssets(it.assetsVO)
                        it.userPropVO?.let { props -> applyProps(props) }
                    }
                    // Reads the state written just above, so the check uses the count after this
                    // draw.
                    val canDraw = luckyDrawState.value.num < luckyDrawState.value.maxCount
                    MainUiStates.canDrawState().value = canDraw
                    setCanDraw(canDraw)
                }
            },
            failure = { err ->
                // Codes -100 and 502 are passed to the UI as an error event; others only stop loading.
                if (err.code == -100 || err.code == 502) {
                    // Loading and the error event are set in one copy, so they change together.
                    uiMutableState.value = uiMutableState.value.copy(
                        loading = false,
                        error = ErrorEvent(err.code)
                    )
                } else {
                    setLoading(false)
                }
            }
        )
    }

    override fun onCleared() {
        // Stops ticks from writing countdown state after the view model is cleared.
        countDownTimer?.cancel()
    }
}

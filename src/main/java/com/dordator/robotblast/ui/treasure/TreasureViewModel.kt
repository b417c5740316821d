/*
 * Holds the treasure chest screen state and a countdown text for the chest cooldown. onAction
 * sends the idle action to onInit, the loaded action to openTreasureChest, and the error action to
 * clearing the stored error. Both requests turn the returned remaining time into an absolute
 * endMillis and mark the chest ready when that time is zero or less. They then call
 * updateChestState, which starts a one-second CountDownTimer that writes the formatted remaining
 * time into message until the deadline. When the timer finishes the chest is marked ready, and
 * onCleared cancels any running timer.
 */
package com.dordator.robotblast.ui.treasure

import android.os.CountDownTimer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import com.dordator.robotblast.base.viewmodel.BaseViewModel
import unnamed.ChestOpenNotifier
import unnamed.ApiClient
import unnamed.GameHudState
import unnamed.MainUiStates
import unnamed.setState
import unnamed.RequestError
import unnamed.TimeFormatter
import unnamed.TreasureChestUiState
import unnamed.TreasureChestAction
import unnamed.CommonParams

class TreasureViewModel : BaseViewModel() {
    private val uiState: MutableState<TreasureChestUiState> = mutableStateOf(TreasureChestUiState())
    private val message = mutableStateOf("")
    /**
     * At most one timer is kept, because updateChestState cancels the previous one before it
     * creates another.
     */
    private var countDownTimer: CountDownTimer? = null

    fun getMessage(): State<String> = message

    fun getUiState(): State<TreasureChestUiState> = uiState

    /**
     * Passing false with a future endMillis restarts the countdown. Passing true, or a deadline
     * already past, only stores the flag. For example, an endMillis 3500 ms ahead gives a timer of
     * 3500 ms that ticks about every second.
     */
    fun updateChestState(isLoading: Boolean) {
        uiState.value = uiState.value.copy(isLoading = isLoading)
        val endTime = uiState.value.endMillis
        if (!isLoading && endTime > System.currentTimeMillis()) {
            countDownTimer?.let {
                it.cancel()
                countDownTimer = null
            }
            countDownTimer =
                object : CountDownTimer(uiState.value.endMillis - System.currentTimeMillis(), 1000L) {
                    override fun onTick(lastTime: Long) {
                        // Recomputes from endMillis instead of using lastTime, so the text follows
                        // the stored deadline.
                        val time = uiState.value.endMillis - System.currentTimeMillis()
                        setMessage(TimeFormatter.format(time))
                    }

                    override fun onFinish() {
                        // Marks the chest ready without starting a new timer.
                        updateChestState(true)
                    }
                }.also {
                    it.start()
                }
        }
    }

    private fun clearChestState() {
        uiState.value = uiState.value.copy(error = null)
    }

    fun setMessage(message: String) {
        this.message.value = message
    }

    fun setDialogVisible(isDialogVisible: Boolean) {
        uiState.value = uiState.value.copy(isDialogVisible = isDialogVisible)
    }

    fun onAction(action: TreasureChestAction) {
        if (action == TreasureChestAction.IdleState) {
            onInit()
        } else if (action == TreasureChestAction.LoadedState) {
            openTreasureChest()
        } else if (action == TreasureChestAction.ErrorState) {
            clearChestState()
        }
    }

    fun onInit() {
        launch({
            ApiClient.gameApi().boxCoolingTime(CommonParams.build()).apiResult().data
        }, {
            setDialogVisible(true)
        }, {
            it?.run {
                // For example, a remainTime of 5000 gives endMillis now + 5000 and isLoading
                // false, which starts a 5 s countdown. A remainTime of 0 or less gives isLoading
                // true and no timer.
                val endTimestamp = this.remainTime
                uiState.value = uiState.value.copy(
                    endMillis = System.currentTimeMillis() + endTimestamp,
                    isLoading = endTimestamp <= 0,
                    isDialogVisible = false
                )
                updateChestState(uiState.value.isLoading)
                MainUiStates.treasureTip.value = uiState.value.isLoading
            }
        }, {
            setDialogVisible(false)
        })
    }

    fun openTreasureChest() {
        launch({
            ApiClient.gameApi().fetchBoxReward(CommonParams.build()).apiResult().data
        }, {
            setDialogVisible(true)
            clearChestState()
        }, {
            it?.let {
                val endTimestamp = it.remainTime
                uiState.value = uiState.value.copy(
                    endMillis = System.currentTimeMillis() + endTimestamp,
                    isLoading = endTimestamp <= 0,
                    isDialogVisible = false
                )
                updateChestState(uiState.value.isLoading)
                MainUiStates.treasureTip.value = uiState.value.isLoading
            }
            // These calls run even when the response data is null, and the reward then defaults to
            // 0.
            ChestOpenNotifier.instance.notifyOpened()
            MainUiStates.flagState.setState(true, 1, it?.reward ?: 0)
            it?.run {
                // Gold and diamond totals are updated only when the response carries assetsVO.
                assetsVO?.let {
                    GameHudState.setGold(it.goldNum)
                    GameHudState.setDiamond(it.diamondNum)
                }
            }
        }, {
            setDialogVisible(false)
            // Only the error codes -100 and 502 are kept in the state
            if (it.code == -100 || it.code == 502) {
                uiState.value = uiState.value.copy(
                    error = RequestError(it.code)
                )
            }
        })
    }

    override fun onCleared() {
        countDownTimer?.cancel()
    }
}

/*
 * Runs a six-second countdown for the cheat error dialog: the Default action starts a
 * CountDownTimer whose ticks lower cheatErrorNum in the observable state, and when the timer
 * finishes the whole process exits.
 */
package com.dordator.robotblast.ui.common.dialog.cheat

import android.os.CountDownTimer
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import com.dordator.robotblast.base.viewmodel.BaseViewModel
import unnamed.CheatErrorState
import unnamed.Logger
import unnamed.StableBase

class CountdownViewModel : BaseViewModel() {
    private val _state = mutableStateOf(CheatErrorState())
    val state: State<CheatErrorState> = _state
    var timer: CountDownTimer? = null

    fun onAction(action: StableBase) {
        when (action) {
            is StableBase.Default -> {
                //倒计时
                startCountdown()
            }
        }
    }

    fun startCountdown() {
        timer = object : CountDownTimer(6000L, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                Logger.debug("CheatErrorDialog   ------> cheatErrorNum:${state.value.cheatErrorNum}")
                // Each tick takes 1000 from the current value, so a dialog showing 5000 would read
                // 4000 after the next tick.
                _state.value = _state.value.copy(cheatErrorNum = state.value.cheatErrorNum - 1000)
            }

            override fun onFinish() {
                System.exit(0)
            }
        }.start()
    }
}

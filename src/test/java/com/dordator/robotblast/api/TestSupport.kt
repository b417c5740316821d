package com.dordator.robotblast.api

import android.os.Looper
import java.time.Duration
import org.robolectric.Shadows.shadowOf
import unnamed.AppContextHolder
import unnamed.FlagState
import unnamed.MainUiStates
import unnamed.PrefsConfig
import unnamed.ViewAction

/** Runs the main looper, moving its clock on by [stepMillis] a round, until the server's answers have arrived. */
fun await(stepMillis: Long = 0, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    while (!condition()) {
        check(System.currentTimeMillis() < end) { "timed out" }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(stepMillis))
        Thread.sleep(10)
    }
}

/** Signs this device in with the (fresh) stand-in server, as the app does on start, and closes any reward popup. */
fun signInDevice() {
    AppContextHolder.globalViewModel().dispatchAction(ViewAction.AuthDevice(null))
    await { !PrefsConfig.getUserToken().isNullOrEmpty() }
    MainUiStates.flagState.value = FlagState()
}

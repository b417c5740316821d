/*
 * Tests SignInViewModel's daily sign-in after a device sign-in. Opening the dialog loads the
 * reward config, signing in pays day one's reward once, and a second try the same day is refused
 * without paying. opened builds a model, sends Idle and waits for the config. The checks read the
 * model's state, GameHudState.gold and the shared MainUiStates flags.
 */
package com.dordator.robotblast.pages

import com.dordator.robotblast.api.await
import com.dordator.robotblast.api.signInDevice
import com.dordator.robotblast.api.GameServerRule
import com.dordator.robotblast.server.GameServer
import com.dordator.robotblast.ui.sign.viewmodel.SignInViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import unnamed.FlagState
import unnamed.GameHudState
import unnamed.MainUiStates
import unnamed.SignInState

@RunWith(RobolectricTestRunner::class)
class SignInTest {
    @get:Rule
    val server = GameServerRule()

    /**
     * Waits for both the end of loading and a non-empty config list, so the sign-in bean holds the
     * server's data.
     */
    private fun opened(): SignInViewModel = SignInViewModel().apply {
        dispatch(SignInState.Idle)
        await { !state.value.isLoading && state.value.signInBean.signInCfgVos.isNotEmpty() }
    }

    @Before
    fun setUp() = signInDevice()

    @Test
    fun signingInTodayPaysOnceAndASecondTryIsRefused() {
        val model = opened()
        val gold = GameHudState.gold.value
        assertFalse(model.state.value.signInBean.signStatus)
        // Before signing in, today is unsigned and the tip is on.
        assertTrue(MainUiStates.signInTip.value)

        // Sends the current signInInfo; after success it reads 1 and day one's reward is paid.
        model.dispatch(SignInState.SignIn(model.state.value.signInBean.signInInfo))
        await { model.state.value.signInBean.signStatus && !model.state.value.isLoading }
        // Gold must rise by day one's configured reward; for example, 1000 gold and a reward of
        // 100 must give 1100.
        val day1 = model.state.value.signInBean.signInCfgVos.first().signReward
        assertEquals(1, model.state.value.signInBean.signInInfo)
        assertEquals(gold + day1, GameHudState.gold.value)
        assertTrue(MainUiStates.flagState.value.isSet())
        assertEquals(day1, MainUiStates.flagState.value.rewardAmount())
        assertFalse(MainUiStates.signInTip.value)

        // The flag is reset so the refused try below can be seen not to set it.
        MainUiStates.flagState.value = FlagState()
        // The server answers only after loading is read, as in AwardTest.send.
        synchronized(GameServer) {
            model.dispatch(SignInState.SignIn(model.state.value.signInBean.signInInfo))
            assertTrue(model.state.value.isLoading)
        }
        await { !model.state.value.isLoading }
        // Gold is still the earlier gold plus day one, and the flag stays unset, so the second try
        // paid nothing.
        assertEquals(gold + day1, GameHudState.gold.value)
        assertFalse(MainUiStates.flagState.value.isSet())

        // Opening the dialog again shows today as signed.
        val again = opened()
        assertTrue(again.state.value.signInBean.signStatus)
        assertEquals(1, again.state.value.signInBean.signInInfo)
    }
}

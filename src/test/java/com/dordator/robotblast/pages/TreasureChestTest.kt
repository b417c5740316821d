/*
 * Exercises the treasure chest against the game server run by the rule. Before each test the
 * device signs in, a fresh view model gets the idle action, and the test waits until its dialog is
 * hidden. The first test pays for the chest through a rewarded ad whose callback sends the loaded
 * action. It then checks gold, the flag state, the tip and the cooldown text. The second test
 * stops the server and checks that the failure surfaces as an error which the error action clears.
 */
package com.dordator.robotblast.pages

import com.dordator.robotblast.api.await
import com.dordator.robotblast.api.signInDevice
import android.app.Activity
import android.os.Looper
import com.dordator.robotblast.api.GameServerRule
import com.dordator.robotblast.server.GameServer
import com.dordator.robotblast.ui.treasure.TreasureViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.AdDialogs
import unnamed.GameHudState
import unnamed.MainUiStates
import unnamed.RewardAdManager
import unnamed.TreasureChestAction

@RunWith(RobolectricTestRunner::class)
class TreasureChestTest {
    @get:Rule
    val server = GameServerRule()

    private lateinit var chest: TreasureViewModel

    @Before
    fun openTheChestDialog() {
        // Sign-in comes first so that the view model and its idle action below start on a
        // signed-in device.
        signInDevice()
        chest = TreasureViewModel()
        chest.onAction(TreasureChestAction.IdleState)
        // Waiting until the dialog is hidden gives the idle action time to settle before any test
        // reads the state.
        await { !chest.getUiState().value.isDialogVisible }
    }

    @Test
    fun aReadyChestOpensAfterTheRewardedAdThenCoolsDown() {
        // A new player's chest is ready at once.
        assertTrue(chest.getUiState().value.isLoading)
        assertTrue(MainUiStates.treasureTip.value)
        // Gold is captured before the ad so the payout can be checked as a difference below.
        val gold = GameHudState.gold.value

        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        RewardAdManager.instance.preloadAds(activity)
        // Idling the main looper runs what the preload posted there, so show below has an ad and
        // is asserted to return true.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(AdDialogs.show(activity, onRewarded = { chest.onAction(TreasureChestAction.LoadedState) }))
        // Both conditions are awaited because the gold can change before the dialog is hidden.
        await { GameHudState.gold.value != gold && !chest.getUiState().value.isDialogVisible }

        val reward = MainUiStates.flagState.value.rewardAmount()
        assertTrue(MainUiStates.flagState.value.isSet())
        // For example, 100 gold before and a reward of 50 must leave exactly 150.
        assertEquals(gold + reward, GameHudState.gold.value)
        // The cooldown runs: not claimable, and the button counts down the two hours.
        assertFalse(chest.getUiState().value.isLoading)
        assertFalse(MainUiStates.treasureTip.value)
        // The countdown must look like HH:MM:SS with hours 01 or 02, for example "01:59:58". The
        // message is also passed as the assertion text, so a failure prints it.
        assertTrue(chest.getMessage().value, chest.getMessage().value.matches(Regex("0[12]:[0-5]\\d:[0-5]\\d")))

        // Opening it again during the cooldown is refused and pays nothing.
        chest.onAction(TreasureChestAction.LoadedState)
        await { !chest.getUiState().value.isDialogVisible }
        // The second loaded action during the cooldown leaves the gold where the first payout put
        // it.
        assertEquals(gold + reward, GameHudState.gold.value)
        assertFalse(chest.getUiState().value.isLoading)
    }

    @Test
    fun aNetworkFailureOffersARetryThatCancels() {
        // The server is stopped before any chest request, so the next request cannot succeed.
        GameServer.stop()
        // A failed cooldown request ends its loading.
        chest.onAction(TreasureChestAction.IdleState)
        await { !chest.getUiState().value.isDialogVisible }
        chest.onAction(TreasureChestAction.LoadedState)
        await { chest.getUiState().value.error != null }
        // The failure is pinned to the exact code -100.
        assertEquals(-100, chest.getUiState().value.error!!.code)
        chest.onAction(TreasureChestAction.ErrorState)
        assertNull(chest.getUiState().value.error)
    }
}

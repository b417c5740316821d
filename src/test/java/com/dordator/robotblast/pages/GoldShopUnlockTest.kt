/*
 * Checks that UnlockGoldShopViewModel reports the three unlock conditions from the server, and
 * unlocks the gold shop only once all of them hold. The run extension dispatches an action and
 * waits for loading to end, so each step sees the server's answer. The conditions are met by
 * direct game API calls made between two view models, and GameHudState.isActivated follows the
 * unlock.
 */
package com.dordator.robotblast.pages

import com.dordator.robotblast.api.await
import com.dordator.robotblast.api.signInDevice
import com.dordator.robotblast.api.GameServerRule
import com.dordator.robotblast.http.param.RequestParam
import com.dordator.robotblast.server.GameServer
import com.dordator.robotblast.ui.goldShop.UnlockGoldShopViewModel
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import unnamed.ApiClient
import unnamed.CommonParams
import unnamed.GameHudState
import unnamed.UnlockGoldShopAction

@RunWith(RobolectricTestRunner::class)
class GoldShopUnlockTest {
    @get:Rule
    val server = GameServerRule()

    /**
     * Returns the view model itself, so Init can be chained onto the constructor and the result
     * kept.
     */
    private fun UnlockGoldShopViewModel.run(action: UnlockGoldShopAction) = apply {
        dispatch(action)
        await { !uiState.value.isLoading }
    }

    @Test
    fun theShopStaysLockedUntilItsThreeTasksAreDone() {
        signInDevice()
        // Cleared first because the HUD state is shared across tests; only a successful unlock
        // should set it.
        GameHudState.setActivated(false)
        val dialog = UnlockGoldShopViewModel().run(UnlockGoldShopAction.Init)
        with(dialog.uiState.value) {
            assertFalse(isLogin || bigTurntableDone || passLevelDone)
            // The server requires six spins, the number the loop below makes.
            assertEquals(6, unlockBean.requireBigTurntable)
        }
        dialog.run(UnlockGoldShopAction.Unlock)
        // Unlock with open tasks fails and leaves the HUD not activated.
        assertFalse(dialog.uiState.value.isUnlocked)
        assertFalse(GameHudState.isActivated.value)

        // The three tasks: a Google login, six wheel spins, level 10 passed.
        runBlocking {
            val api = ApiClient.gameApi()
            api.login(RequestParam.requestLoginParam("player@example.com", "", "Player", 2), CommonParams.build()).apiResult()
            repeat(6) { api.bigTurntableReward(RequestParam.requestLuckyDrawRewardParam(it, 1), CommonParams.build()).apiResult() }
            api.playEntrance(RequestParam.requestPlayEntranceParam(11, 1), CommonParams.build())
        }
        // A new view model reads the conditions again after the direct calls.
        val again = UnlockGoldShopViewModel().run(UnlockGoldShopAction.Init)
        with(again.uiState.value) { assertTrue(isLogin && bigTurntableDone && passLevelDone) }
        again.run(UnlockGoldShopAction.Unlock)
        assertTrue(again.uiState.value.isUnlocked)
        assertTrue(GameHudState.isActivated.value)
    }

    @Test
    fun withTheServerGoneLoadingEnds() {
        GameServer.stop()
        // run waits for the loading to end
        UnlockGoldShopViewModel().run(UnlockGoldShopAction.Init)
    }
}

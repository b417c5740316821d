/*
 * Drives LuckyDrawViewModel through a signed-in device session. The setup dispatches a device
 * sign-in and waits for a token and 1000 gold, then loads the wheel and waits for its items. Each
 * test then sends LuckyDrawAction values and polls the model's luckyDrawState, uiState and
 * countdownState with await. It compares them with the HUD counters in GameHudState. The server
 * rule answers the calls, and GameServer.stop makes them fail.
 */
package com.dordator.robotblast.home

import com.dordator.robotblast.api.await
import com.dordator.robotblast.api.GameServerRule
import com.dordator.robotblast.server.GameServer
import com.dordator.robotblast.ui.luckydraw.LuckyDrawViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import unnamed.AppContextHolder
import unnamed.GameHudState
import unnamed.LuckyDrawAction
import unnamed.PrefsConfig
import unnamed.ViewAction

@RunWith(RobolectricTestRunner::class)
class LuckyDrawTest {
    @get:Rule
    val server = GameServerRule()

    private lateinit var wheel: LuckyDrawViewModel

    @Before
    fun signInAndLoadTheWheel() {
        AppContextHolder.globalViewModel().dispatchAction(ViewAction.AuthDevice(null))
        // Waiting for the gold as well as the token means the HUD counters read later in the tests
        // are already filled from the sign-in.
        await { !PrefsConfig.getUserToken().isNullOrEmpty() && GameHudState.gold.value == 1000 }
        wheel = LuckyDrawViewModel()
        wheel.onAction(LuckyDrawAction.Load)
        // Waits for both the items and the end of loading, so draw() and the tests start from a
        // settled state.
        await { wheel.luckyDrawState.value.items.isNotEmpty() && !wheel.uiState.value.loading }
    }

    /**
     * Spins once with the current count and returns only after num has gone up by one and loading
     * is over. For example, from num 3 it sends Draw(3, 1) and returns once num reads 4.
     */
    private fun draw() {
        val before = wheel.luckyDrawState.value.num
        wheel.onAction(LuckyDrawAction.Draw(before, 1))
        await { wheel.luckyDrawState.value.num == before + 1 && !wheel.uiState.value.loading }
    }

    /**
     * Maps an item type to the HUD counter it adds to: 1 is gold, 2 is diamond, 10001 and 10002
     * are their prop counts, and any other type is the 10003 count.
     */
    private fun hud(type: Int) = when (type) {
        1 -> GameHudState.gold
        2 -> GameHudState.diamond
        10001 -> GameHudState.prop10001Count
        10002 -> GameHudState.prop10002Count
        else -> GameHudState.prop10003Count
    }.value

    @Test
    fun aDrawSpinsToTheServersItemAndShowsTheNewAssets() {
        assertTrue(wheel.uiState.value.canDrawLuckyDraw())
        // Snapshots every counter before the draw, so the won item can be checked as a difference
        // whatever its type.
        val before = (listOf(1, 2, 10001, 10002, 10003)).associateWith { hud(it) }
        draw()
        val state = wheel.uiState.value
        assertTrue(state.showReward)
        // The reward id from uiState picks the item out of the loaded list; first throws if the id
        // is not among them.
        val item = wheel.luckyDrawState.value.items.first { it.itemId == state.rewardItemId }
        // For example, with 1000 gold before and a won item of type 1 and number 50, gold must
        // read 1050.
        assertEquals(before.getValue(item.type) + item.number, hud(item.type))
        // The spin's end (HomePage) starts the cooldown and clears the reward.
        wheel.onAction(LuckyDrawAction.StartCountdown)
        assertTrue(wheel.countdownState.value.isRunning())
        wheel.onAction(LuckyDrawAction.Result(false, -1))
        assertFalse(wheel.uiState.value.isGettingLuckyDraw())
    }

    @Test
    fun atTheDailyLimitDrawingStaysOff() {
        // Each draw waits for its count before the next starts, so the calls run strictly one
        // after another.
        repeat(GameServer.WHEEL_DAILY_LIMIT) { draw() }
        assertFalse(wheel.uiState.value.canDrawLuckyDraw())
        // A later visit reads today's count from the server and keeps the button off.
        val again = LuckyDrawViewModel()
        again.onAction(LuckyDrawAction.Load)
        // Waiting for num to equal the limit shows the fresh model took today's count from the
        // server rather than starting at zero.
        await { again.luckyDrawState.value.num == GameServer.WHEEL_DAILY_LIMIT && !again.uiState.value.loading }
        assertFalse(again.uiState.value.canDrawLuckyDraw())
    }

    @Test
    fun aFailedDrawOffersARetryThatClears() {
        GameServer.stop()
        wheel.onAction(LuckyDrawAction.Draw(0, 1))
        await { wheel.uiState.value.error != null }
        // The test expects code -100 for a request the stopped server never answered, and loading
        // off again so the screen is not left busy.
        assertEquals(-100, wheel.uiState.value.error!!.code)
        assertFalse(wheel.uiState.value.loading)
        // ClearReward is the action that removes the error.
        wheel.onAction(LuckyDrawAction.ClearReward)
        assertNull(wheel.uiState.value.error)
    }
}

/*
 * Tests AwardViewModel's task list against the server rule after a device sign-in. send dispatches
 * an AwardEvent and waits for loading to end, holding the GameServer monitor while it dispatches.
 * The tests compare the task map, the claimable flags, the reward item, the HUD gold, and the
 * shared red dot and reward flag before and after each claim.
 */
package com.dordator.robotblast.pages

import com.dordator.robotblast.api.await
import com.dordator.robotblast.api.signInDevice
import com.dordator.robotblast.api.GameServerRule
import com.dordator.robotblast.http.param.RequestParam
import com.dordator.robotblast.server.GameServer
import com.dordator.robotblast.ui.award.viewmodel.AwardViewModel
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import unnamed.ApiClient
import unnamed.AwardEvent
import unnamed.CommonParams
import unnamed.GameHudState
import unnamed.MainUiStates

@RunWith(RobolectricTestRunner::class)
class AwardTest {
    @get:Rule
    val server = GameServerRule()

    /**
     * Created on first use, so it is built only after setUp's sign-in.
     */
    private val award by lazy { AwardViewModel() }

    private fun send(event: AwardEvent) {
        // The server answers only after loading is read: a claim answered before its coroutine
        // suspends would end loading within onAction.
        synchronized(GameServer) {
            award.onAction(event)
            assertTrue(award.getUiState().value.isLoading)
        }
        await { !award.getUiState().value.isLoading }
    }

    /**
     * The tasks under key 1 of the task map, or an empty list when that key is missing.
     */
    private fun daily() = award.getTaskMap()[1].orEmpty()

    @Before
    fun setUp() {
        signInDevice()
        // The red dot is shared between tests, so it is reset here and the test then checks that
        // Init sets it.
        MainUiStates.awardRedDot.value = false
    }

    @Test
    fun aFinishedTaskPaysAndGoesAwayAnUnfinishedOneCannotBeClaimed() {
        // Today's sign-in finishes the daily task "Sign in today".
        val signReward = runBlocking {
            // Called on the API directly rather than through the view model; the reward is kept to
            // add to the expected gold below.
            ApiClient.gameApi().signIn(RequestParam.requestSignInParam(0), CommonParams.build()).apiResult().data!!.signReward
        }
        send(AwardEvent.Init)
        // single fails unless exactly one daily task is complete at this point.
        val done = daily().single { it.currentNum >= it.taskCondition }
        val open = daily().first { it.currentNum < it.taskCondition }
        assertTrue(award.getUiState().value.dayClaimable)
        assertFalse(award.getUiState().value.achievementClaimable)
        assertTrue(MainUiStates.awardRedDot.value)

        val gold = GameHudState.gold.value
        // Claiming an unfinished task changes nothing: the gold, the task list, the reward item
        // and the red dot all stay as they were.
        send(AwardEvent.ClaimTaskAction(open.taskBigType, open.taskId, open.taskRewardGold))
        assertEquals(gold, GameHudState.gold.value)
        assertTrue(daily().any { it.taskId == open.taskId })
        assertNull(award.getUiState().value.rewardItem)
        assertTrue(MainUiStates.awardRedDot.value)

        send(AwardEvent.ClaimTaskAction(done.taskBigType, done.taskId, done.taskRewardGold))
        // The server's assets also hold the sign-in's gold, which the HUD had not seen yet.
        assertEquals(gold + signReward + done.taskRewardGold, GameHudState.gold.value)
        // The reward flag carries the claimed task's gold for the popup.
        assertEquals(done.taskRewardGold, MainUiStates.flagState.value.rewardAmount())
        assertFalse(daily().any { it.taskId == done.taskId })
        // With the only finished daily task claimed, nothing daily is claimable and the red dot
        // goes off.
        assertFalse(award.getUiState().value.dayClaimable)
        assertFalse(MainUiStates.awardRedDot.value)
    }

    @Test
    fun withTheServerGoneLoadingEndsAndAFailedClaimWaitsForItsRetry() {
        GameServer.stop()
        // send returns only once loading ends, so a failed Init must still clear it.
        send(AwardEvent.Init)
        send(AwardEvent.ClaimTaskAction(1, 101, 50))
        // The failed claim keeps its 1, 101 and 50 next to -100 in rewardItem, and it stays there
        // until DismissReward drops it.
        assertEquals(unnamed.AwardItemState(-100, 1, 101, 50), award.getUiState().value.rewardItem)
        award.onAction(AwardEvent.DismissReward)
        assertNull(award.getUiState().value.rewardItem)
    }
}

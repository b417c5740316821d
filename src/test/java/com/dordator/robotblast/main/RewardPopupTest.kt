/*
 * Shows CongratulationDialog in a bare ComponentActivity and drives it only through the shared
 * MainUiStates.flagState. Setting the flag with an amount opens the popup, and pressing OK must
 * lead to the flag being cleared and the popup gone. Both waits use compose.waitUntil with a
 * five-second limit.
 */
package com.dordator.robotblast.main

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import unnamed.CongratulationDialog
import unnamed.MainUiStates
import unnamed.isFlagSet
import unnamed.setState

@RunWith(RobolectricTestRunner::class)
class RewardPopupTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun theRewardPopupShowsTheAmountAndClosesWithOk() {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup()
        activity.get().setContent { CongratulationDialog() }
        // Sets the shared flag with the amount 150, which the popup must show as +150.
        MainUiStates.flagState.setState(true, 1, 150)
        compose.waitUntil(5_000) { compose.onAllNodes(hasText("OK")).fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("+150").assertExists()
        compose.onNodeWithText("OK").performClick()
        // The flag is reset once the fade-out has ended, which takes the popup away.
        compose.waitUntil(5_000) { !MainUiStates.flagState.isFlagSet() }
        compose.onNodeWithText("+150").assertDoesNotExist()
        // The activity was built by hand rather than through an ActivityScenario, so it is torn
        // down here.
        activity.pause().stop().destroy()
    }
}

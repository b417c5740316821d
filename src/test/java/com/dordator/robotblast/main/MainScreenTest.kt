package com.dordator.robotblast.main

import android.app.Application
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Looper
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.dordator.robotblast.R
import com.dordator.robotblast.api.GameServerRule
import com.dordator.robotblast.server.GameServer
import com.dordator.robotblast.ui.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.GameHudState
import unnamed.MainUiStates
import unnamed.PrefsConfig

/**
 * MainActivity against the stand-in server. Launching it starts the anti-cheat check, whose dialog
 * exits the process after 6 s of looper time: these tests never advance the looper clock.
 */
@RunWith(RobolectricTestRunner::class)
class MainScreenTest {
    @get:Rule(order = 0)
    val server = GameServerRule()

    @get:Rule(order = 1)
    val compose = createEmptyComposeRule()

    private val context: Context = ApplicationProvider.getApplicationContext()

    @Before
    fun freshSession() {
        // Shared UI state outlives a test's App, so only a sign-in can fill it; the privacy
        // consent is given so that the start signs in without the consent dialog.
        MainUiStates.reAuthDone.value = false
        GameHudState.setGold(0)
        GameHudState.setDiamond(0)
        MainUiStates.adRequested.value = false
        MainUiStates.showLoginPrompt.value = false
        PrefsConfig.setAgreePrivacyPolicy(true)
    }

    private var scenario: ActivityScenario<MainActivity>? = null

    private fun launch(intent: Intent = Intent(context, MainActivity::class.java)) {
        scenario = ActivityScenario.launch(intent)
    }

    /** A MainActivity left running would keep its composition busy in the next test. */
    @After
    fun closeActivity() {
        scenario?.close()
    }

    private fun text(id: Int) = context.getString(id)

    /** Runs the main looper (its clock stays put) until the condition holds. */
    private fun waitFor(condition: () -> Boolean) = compose.waitUntil(TIMEOUT) {
        shadowOf(Looper.getMainLooper()).idle()
        condition()
    }

    private fun waitForText(text: String, substring: Boolean = false) = waitFor {
        compose.onAllNodes(hasText(text, substring)).fetchSemanticsNodes().isNotEmpty()
    }

    private fun waitSignedIn() = waitFor { MainUiStates.reAuthDone.value }

    @Test
    fun signInShowsTheServersAssetsInTheTopBar() {
        launch()
        waitSignedIn()
        // A new player on the stand-in server has 1000 gold and 20 diamonds.
        waitForText("1000")
        compose.onNodeWithText("20").assertExists()
        assertEquals(1000, GameHudState.gold.value)
    }

    @Test
    fun bottomTabsAndTheAddButtonsOpenTheirPages() {
        launch()
        waitSignedIn()
        compose.onNodeWithText(text(R.string.award)).performClick()
        waitForText("Sign in today", substring = true)
        compose.onNodeWithText(text(R.string.shop)).performClick()
        waitForText("X5000")
        compose.onNodeWithText(text(R.string.home)).performClick()
        waitForText("Lv.", substring = true)
        // The diamond counter of the top bar opens the shop on its diamond tab: its one item (no
        // Play goods without the store) is the video item, 5 diamonds, no gold or energy goods.
        waitForText("20")
        compose.onNodeWithText("20").performClick()
        waitForText("X5")
        compose.onNodeWithText("X5000").assertDoesNotExist()
        compose.onNodeWithText("30min").assertDoesNotExist()
    }

    @Test
    fun anIntentWithAWebIdBindsItAfterTheSignIn() {
        launch(Intent(Intent.ACTION_VIEW, Uri.parse("robotblast://bind?wid=4321"), context, MainActivity::class.java))
        waitFor { GameHudState.webId.value == 4321 }
        // A guest without the gold shop is asked to log in.
        waitFor { MainUiStates.showLoginPrompt.value }
        waitForText(text(R.string.user_login))
    }

    @Test
    fun eachHomeTileOpensItsDialog() {
        // tile -> what its dialog shows (the wheel's count, the 7-day grid's rewards, the chest's claim)
        listOf("Lucky Spin" to "0/10", "Sign In" to "+100", "Chest" to text(R.string.get_offline_coin)).forEach { (tile, shown) ->
            launch()
            waitSignedIn()
            compose.onNodeWithText(shown).assertDoesNotExist()
            compose.onNodeWithText(tile).performClick()
            waitForText(shown)
            closeActivity()
        }
    }

    @Test
    fun theUpdatePromptOpensTheStore() {
        val latest = GameServer.latestAppVersion
        GameServer.latestAppVersion = Long.MAX_VALUE
        try {
            launch()
            waitForText(text(R.string.upgrade_message))
            compose.onNodeWithText(text(R.string.upgrade_button)).performClick()
            val started = shadowOf(ApplicationProvider.getApplicationContext<Application>()).nextStartedActivity
            assertEquals(context.packageName, started.data?.getQueryParameter("id"))
        } finally {
            GameServer.latestAppVersion = latest
        }
    }

    @Test
    fun theAuthErrorDialogRetriesTheSignIn() {
        GameServer.stop()
        launch()
        waitForText(text(R.string.server_error_RTY02))
        GameServer.start()
        compose.onNodeWithText(text(R.string.button_retry)).performClick()
        waitSignedIn()
        waitForText("1000")
        compose.onNodeWithText(text(R.string.button_retry)).assertDoesNotExist()
    }

    private companion object {
        const val TIMEOUT = 15_000L
    }
}

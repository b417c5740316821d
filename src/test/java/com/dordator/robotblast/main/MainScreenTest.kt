package com.dordator.robotblast.main

import android.app.Application
import android.content.Context
import android.content.Intent
import android.net.Uri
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
        // Shared UI state outlives a test's App; the privacy consent is given so that the start
        // signs in without the consent dialog.
        MainUiStates.reAuthDone.value = false
        MainUiStates.adRequested.value = false
        MainUiStates.showLoginPrompt.value = false
        PrefsConfig.setAgreePrivacyPolicy(true)
    }

    private fun launch(intent: Intent = Intent(context, MainActivity::class.java)) =
        ActivityScenario.launch<MainActivity>(intent)

    private fun text(id: Int) = context.getString(id)

    private fun waitForText(text: String, substring: Boolean = false) = compose.waitUntil(TIMEOUT) {
        compose.onAllNodes(hasText(text, substring)).fetchSemanticsNodes().isNotEmpty()
    }

    private fun waitSignedIn() = compose.waitUntil(TIMEOUT) { MainUiStates.reAuthDone.value }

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
        // The diamond counter of the top bar opens the shop on its diamond tab.
        waitForText("20")
        compose.onNodeWithText("20").performClick()
        waitForText("X300")
    }

    @Test
    fun anIntentWithAWebIdBindsItAfterTheSignIn() {
        launch(Intent(Intent.ACTION_VIEW, Uri.parse("robotblast://bind?wid=4321"), context, MainActivity::class.java))
        compose.waitUntil(TIMEOUT) { GameHudState.stage.value == 4321 }
        // A guest without the gold shop is asked to log in.
        compose.waitUntil(TIMEOUT) { MainUiStates.showLoginPrompt.value }
        waitForText(text(R.string.user_login))
    }

    @Test
    fun theUpdatePromptOpensTheStore() {
        GameServer.latestAppVersion = Long.MAX_VALUE
        try {
            launch()
            waitForText(text(R.string.upgrade_message))
            compose.onNodeWithText(text(R.string.upgrade_button)).performClick()
            val started = shadowOf(ApplicationProvider.getApplicationContext<Application>()).nextStartedActivity
            assertEquals(context.packageName, started.data?.getQueryParameter("id"))
        } finally {
            GameServer.latestAppVersion = 1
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

/*
 * Tests the user dialog's Google sign-in under Robolectric, with the game server run by a rule.
 * openDialog signs the device in through the API, stores the token, hosts the dialog, and advances
 * the Compose clock past the button's entrance. tapGoogleSignIn clicks the button, checks that
 * loading started, and returns the intent started for a result. Each test then feeds a result back
 * through the activity shadow, built by signInResult from an account carrying a chosen id token. A
 * token must end in a server login; a cancel or a missing token must end in a toast with loading
 * cleared.
 */
package com.dordator.robotblast.settings

import android.app.Activity
import android.content.Intent
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import com.dordator.robotblast.R
import com.dordator.robotblast.api.GameServerRule
import com.dordator.robotblast.http.param.RequestParam
import com.dordator.robotblast.ui.user.viewmodel.UserViewModel
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import unnamed.ApiClient
import unnamed.CommonParams
import unnamed.PrefsConfig
import unnamed.UserDialog

@RunWith(RobolectricTestRunner::class)
class UserLoginTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    @get:Rule
    val server = GameServerRule()

    private val app = ApplicationProvider.getApplicationContext<android.app.Application>()
    /**
     * The model is lazy and first read inside setContent, so it is built only after openDialog has
     * stored the token.
     */
    private val model by lazy { UserViewModel() }
    private lateinit var activity: ComponentActivity

    /** Signs the device in and opens the user dialog. */
    private fun openDialog() {
        // runBlocking holds the test until the token is stored, so the dialog composes for a
        // signed-in device.
        runBlocking {
            // The !! makes the test fail at once if the server answers without user data.
            val user = ApiClient.gameApi().authDevice(RequestParam.requestAuthDeviceParam(), CommonParams.build()).apiResult().data!!
            PrefsConfig.setUserToken(user.token)
        }
        activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent { UserDialog(model = model, onDismissRequest = {}) }
        compose.waitForIdle()
        // The Google button slides in 200 ms after the dialog opens.
        compose.mainClock.advanceTimeBy(1_000)
    }

    /** Taps the Google button (the clickable without the dialog button's label); returns the sign-in intent. */
    private fun tapGoogleSignIn(): Intent {
        // The matcher picks the one clickable node that lacks the login label; it throws if none
        // or several match.
        compose.onNode(hasClickAction() and !hasText(app.getString(R.string.user_login))).performClick()
        assertTrue(model.state.value.loading)
        // The returned intent is the key that receiveResult later uses to route the result back to
        // this launch.
        return shadowOf(activity).nextStartedActivityForResult.intent
    }

    /**
     * The account goes under the "googleSignInAccount" extra, and the id token is the second
     * argument of zaa, so passing null yields the tokenless case.
     */
    private fun signInResult(idToken: String?) = Intent().putExtra(
        "googleSignInAccount",
        GoogleSignInAccount.zaa("1", idToken, "ann@example.com", "Ann", "Ann", null, null, 0L, "ann", emptySet())
    )

    @Test
    fun anIdTokenLogsInOnTheServer() {
        openDialog()
        val intent = tapGoogleSignIn()
        shadowOf(activity).receiveResult(intent, Activity.RESULT_OK, signInResult("google-id-token"))
        // The server answers on OkHttp's thread; its result comes back through the main looper.
        repeat(50) {
            if (model.state.value.loggedIn) return@repeat
            Thread.sleep(100)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertTrue(model.state.value.loggedIn)
        assertEquals(1, PrefsConfig.getUserStatus())
        assertFalse(model.state.value.loading)
        // The re-sign-in that the login starts keeps Compose busy: step the clock by hand.
        compose.mainClock.autoAdvance = false
        // Two seconds of manual clock let the dialog recompose into its logged-in layout before
        // the lookups below.
        compose.mainClock.advanceTimeBy(2_000)
        compose.onNodeWithText(app.getString(R.string.user_logout)).assertExists()
        // The UID label is built from the stored user id, so it also proves the id written during
        // login is the one shown.
        compose.onNodeWithText("UID:${PrefsConfig.getUserId()}").assertExists()
    }

    @Test
    fun aCancelledOrTokenlessSignInShowsItsToast() {
        openDialog()
        // A cancel arrives with RESULT_CANCELED and no data intent.
        shadowOf(activity).receiveResult(tapGoogleSignIn(), Activity.RESULT_CANCELED, null)
        assertEquals(app.getString(R.string.user_login_cancel), ShadowToast.getTextOfLatestToast())
        assertFalse(model.state.value.loading)

        // A second tap in the same dialog asserts loading again inside tapGoogleSignIn, which only
        // passes because the cancel reset it.
        shadowOf(activity).receiveResult(tapGoogleSignIn(), Activity.RESULT_OK, signInResult(null))
        assertEquals(app.getString(R.string.user_login_fail), ShadowToast.getTextOfLatestToast())
        assertFalse(model.state.value.loggedIn || model.state.value.loading)
    }
}

/*
 * Tests the settings dialog and its view model under Robolectric. Sound and music toggles are
 * dispatched straight to the view model and checked against stored preferences and the HUD music
 * flag. The language choice and the rate and privacy links are driven by clicks in the composed
 * dialog. showDialog hosts SettingDialog in a new ComponentActivity, waits for Compose to settle,
 * and returns the activity so that started intents can be read from its shadow.
 */
package com.dordator.robotblast.settings

import android.content.Intent
import android.net.Uri
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import com.dordator.robotblast.R
import com.dordator.robotblast.ui.setting.viewmodel.SettingViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.AppConstant
import unnamed.ContextHelper
import unnamed.GameHudState
import unnamed.PrefsConfig
import unnamed.SettingAction
import unnamed.SettingDialog
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private val app = ApplicationProvider.getApplicationContext<android.app.Application>()

    /**
     * Labels are resolved from the app's resources, so each node lookup uses the same text the
     * dialog renders.
     */
    private fun text(id: Int) = app.getString(id)

    private fun showDialog(model: SettingViewModel): ComponentActivity {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        // The dismiss callback does nothing, so the dialog stays up through every click in a test.
        activity.setContent { SettingDialog(viewModel = model, onDismissRequest = {}) }
        compose.waitForIdle()
        return activity
    }

    @Test
    fun soundAndMusicTogglesAreStoredAndAudioFollows() {
        val model = SettingViewModel()
        // A new model is expected to start with both sound and music on before any toggle is
        // stored.
        assertTrue(model.state.value.isSoundOn && model.state.value.isMusicOn)
        model.dispatch(SettingAction.ToggleSound)
        assertFalse(PrefsConfig.isSoundEnabled())
        model.dispatch(SettingAction.ToggleMusic)
        assertFalse(PrefsConfig.isMusicEnable())
        // Music also drives the HUD flag, while sound is checked only in preferences.
        assertFalse(GameHudState.isMusicOn.value)
        // A dialog opened later starts from what is stored.
        val reopened = SettingViewModel().state.value
        // A second view model reads the stored values, so both come back off.
        assertFalse(reopened.isSoundOn || reopened.isMusicOn)
        model.dispatch(SettingAction.ToggleMusic)
        // Toggling music again restores both the stored value and the HUD flag.
        assertTrue(PrefsConfig.isMusicEnable() && GameHudState.isMusicOn.value)
    }

    @Test
    fun choosingALanguageStoresAndAppliesIt() {
        val model = SettingViewModel()
        showDialog(model)
        // The vi label is tapped first and the ja label second. Afterwards index 2 is expected to
        // be stored, held in the state and set as the default locale.
        compose.onNodeWithText(text(R.string.btn_text_language_indicator_vi)).performClick()
        compose.onNodeWithText(text(R.string.btn_text_language_indicator_ja)).performClick()
        compose.waitForIdle()
        // The stored value is an index into AppConstant.LANGUAGE_CODES, which is why index 2 is
        // compared against that list below.
        assertEquals(2, PrefsConfig.getLanguageConfig())
        assertEquals(2, model.state.value.languageCode())
        assertEquals(AppConstant.LANGUAGE_CODES[2], Locale.getDefault())
        // Screens made from now on get the stored language.
        assertEquals(AppConstant.LANGUAGE_CODES[2], ContextHelper.wrap(app).resources.configuration.locales[0])
    }

    @Test
    fun rateDialogOpensTheStoreAndThePrivacyLinkItsPage() {
        val activity = showDialog(SettingViewModel())
        // The rate entry is not on screen before the settings item is tapped.
        compose.onNodeWithText(text(R.string.rate_us)).assertDoesNotExist()
        compose.onNodeWithText(text(R.string.settings)).performClick()
        compose.onNodeWithText(text(R.string.rate_it)).performClick()
        // nextStartedActivity removes the intent it returns, so the later read gets the privacy
        // intent and not the store intent again.
        val store = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, store.action)
        // The store link is built from the app's own package name.
        assertEquals(Uri.parse("market://details?id=${app.packageName}"), store.data)

        compose.onNodeWithText(text(R.string.privacy_policy_short_name)).performClick()
        assertEquals("http://policy.example/Policy.html", shadowOf(activity).nextStartedActivity.dataString)
    }
}

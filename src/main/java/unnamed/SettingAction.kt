package unnamed

import android.content.Context

/**
 * What the settings dialog asks of SettingViewModel.
 */
sealed class SettingAction {
    /** Shows (true) or hides the rate dialog. */
    data class SetRateDialogShown(val shown: Boolean) : SettingAction()

    /** Turns music on or off. */
    object ToggleMusic : SettingAction()

    /** Turns sound on or off. */
    object ToggleSound : SettingAction()

    /** Stores and applies a language id (0, 1, 2: see AppConstant.LANGUAGE_CODES). */
    data class SetLanguage(val context: Context, val language: Int) : SettingAction()
}

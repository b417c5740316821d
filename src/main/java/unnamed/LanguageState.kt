package unnamed

/**
 * The settings dialog's state; the switches start from what is stored.
 */
data class LanguageState(
    val language: Int = PrefsConfig.getLanguageConfig(),
    val musicEnabled: Boolean = PrefsConfig.isMusicEnable(),
    val soundEnabled: Boolean = PrefsConfig.isSoundEnabled(),
    /** The rate dialog is shown. */
    val rateDialogShown: Boolean = false
) {
    fun languageCode(): Int = language

    fun selectedLanguage(): Int = language

    val isRateDialogShown: Boolean get() = rateDialogShown

    val isSoundOn: Boolean get() = soundEnabled

    val isMusicOn: Boolean get() = musicEnabled
}

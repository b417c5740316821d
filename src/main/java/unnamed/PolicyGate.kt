package unnamed

/**
 * The privacy-policy consent, stored in PrefsConfig.
 */
object PolicyGate {
    fun isAccepted(): Boolean = PrefsConfig.isAgreePrivacyPolicy()

    /**
     * Runs the action while the policy still waits for the user's acceptance; once accepted the
     * gate is open and nothing runs.
     */
    fun runWhenAccepted(action: () -> Unit) {
        if (!isAccepted()) action()
    }
}

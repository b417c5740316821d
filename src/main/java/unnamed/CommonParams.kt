package unnamed

/**
 * The map every GameApi call sends beside its own values: it tells the server who calls (the stored token).
 */
object CommonParams {
    fun build(): Map<String, String> = mapOf("token" to (PrefsConfig.getUserToken() ?: ""))
}

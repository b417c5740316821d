package unnamed

/**
 * The lucky wheel's cooldown between two draws.
 */
data class CountdownState(
    val active: Boolean = false,
    val seconds: Int = 0
) {
    val remainingSeconds: Int get() = seconds

    fun isRunning(): Boolean = active
}

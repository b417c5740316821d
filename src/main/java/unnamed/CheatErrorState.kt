package unnamed

/**
 * State of the cheat dialog: cheatErrorNum is the time left before the app exits, in ms.
 */
data class CheatErrorState(
    val cheatErrorNum: Long = 6000L
)

package unnamed

/**
 * State of the start-game dialog. loading is true while the PLAY request runs; startEnabled is set
 * once the server lets the level start (code 1), which closes the dialog.
 */
data class StartGameState(
    val targets: List<Int> = emptyList(),
    val option10001: Boolean = false,
    val option10002: Boolean = false,
    val option10003: Boolean = false,
    val loading: Boolean = false,
    val startEnabled: Boolean = false,
    val hasError: Boolean = false
) {
    fun isStartEnabled(): Boolean = startEnabled

    fun isLoading(): Boolean = loading

    fun showOpenStoreButton(): Boolean = hasError

    fun hasProp10001(): Boolean = option10001

    fun hasProp10002(): Boolean = option10002

    fun hasProp10003(): Boolean = option10003

    fun taskIcons(): List<Int> = targets
}

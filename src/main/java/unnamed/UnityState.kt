/*
 * Unity start flags; isRunning reads isUnityStarted, never isUnityPending.
 */
package unnamed

data class UnityState(
    val isUnityStarted: Boolean = false,
    val isUnityPending: Boolean = false
) {
    fun isRunning(): Boolean = isUnityStarted
}

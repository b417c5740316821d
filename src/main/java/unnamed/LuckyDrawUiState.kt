package unnamed

/**
 * Lucky-wheel screen state. showReward stays true while the wheel spins to rewardItemId.
 */
data class LuckyDrawUiState(
    val loading: Boolean = false,
    val canDraw: Boolean = false,
    val showReward: Boolean = false,
    val rewardItemId: Int = -1,
    val error: ErrorEvent? = null
) {
    fun canDrawLuckyDraw(): Boolean = canDraw

    fun isGettingLuckyDraw(): Boolean = showReward

    fun isLoading(): Boolean = loading
}

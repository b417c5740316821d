package unnamed

/**
 * dayClaimable and achievementClaimable mark a tab that has a finished task; rewardItem keeps a
 * failed claim so it can be retried.
 */
data class AwardUiState(
    val dayClaimable: Boolean = false,
    val achievementClaimable: Boolean = false,
    val rewardItem: AwardItemState? = null,
    val isLoading: Boolean = false,
)

data class AwardItemState(
    val code: Int,
    val taskType: Int,
    val taskId: Int,
    val index: Int,
)

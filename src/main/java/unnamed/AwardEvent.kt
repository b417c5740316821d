package unnamed

// 任务页事件
sealed class AwardEvent {
    object Init : AwardEvent()

    /**
     * index is the reward shown in the reward dialog after a successful claim.
     */
    data class ClaimTaskAction(val taskType: Int, val taskId: Int, val index: Int) : AwardEvent()

    object DismissReward : AwardEvent()
}

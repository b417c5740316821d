/*
 * Holds the award screen's task lists and UI state, driven by AwardEvent actions passed to
 * onAction. init fetches day and achievement tasks into taskMap, and getTaskReward claims one
 * task, removes it from its group and updates the shared asset and flag state. After either
 * succeeds, refreshTaskStatus recomputes the per-group claimable flags and the shared award red
 * dot from taskMap. Every state change copies the single AwardUiState, so the loading, reward and
 * claimable fields each change without touching the others.
 */
package com.dordator.robotblast.ui.award.viewmodel

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.runtime.toMutableStateList

import com.dordator.robotblast.base.bean.task.TaskItem
import com.dordator.robotblast.base.viewmodel.BaseViewModel
import com.dordator.robotblast.http.param.RequestParam

import unnamed.ApiClient
import unnamed.AssetSync
import unnamed.AwardEvent
import unnamed.AwardItemState
import unnamed.AwardUiState
import unnamed.CommonParams
import unnamed.GameHudState
import unnamed.MainUiStates
import unnamed.setState

class AwardViewModel : BaseViewModel() {

    /**
     * Every write replaces this value with a copy that changes one field, so the other fields keep
     * their last values.
     */
    private val state: MutableState<AwardUiState> by lazy {
        mutableStateOf(AwardUiState())
    }

    /**
     * Keys are task groups, 1 for day tasks and 2 for achievements; the snapshot lists let
     * removals in getTaskReward be observed through getTaskMap.
     */
    private val taskMap: SnapshotStateMap<Int, SnapshotStateList<TaskItem>> by lazy {
        mutableStateMapOf()
    }

    fun onAction(action: AwardEvent) {
        when (action) {
            is AwardEvent.Init -> init()

            is AwardEvent.ClaimTaskAction -> {
                getTaskReward(action.taskType, action.taskId, action.index)
            }

            is AwardEvent.DismissReward -> {
                dismissReward()
            }
        }
    }


    /**
     * 检查并更新所有任务的可领取状态。
     * 会遍历全部任务组，判断是否有“完成数达到目标条件”的任务，
     * 并据此更新页面上是否显示可领取红点提示。
     */
    fun refreshTaskStatus() {
        val taskMap = getTaskMap()

        // A missing group leaves its state flag unchanged but counts as false for the red dot; for
        // example, with no day list and an achievement task at currentNum 3 with taskCondition 3,
        // achievementClaimable and the red dot become true while dayClaimable keeps its old value.
        val dayTasks = taskMap[1]
        val hasDayClaimable = dayTasks?.any {
            it.currentNum >= it.taskCondition
        } ?: false

        if (dayTasks != null) {
            state.value = state.value.copy(dayClaimable = hasDayClaimable)
        }

        val achievementTasks = taskMap[2]
        val hasAchievementClaimable = achievementTasks?.any {
            it.currentNum >= it.taskCondition
        } ?: false

        if (achievementTasks != null) {
            state.value = state.value.copy(achievementClaimable = hasAchievementClaimable)
        }

        MainUiStates.awardRedDot.value = hasDayClaimable || hasAchievementClaimable
    }

    fun dismissReward() {
        state.value = state.value.copy(rewardItem = null)
    }


    private fun setLoading(isLoading: Boolean) {
        state.value = state.value.copy(isLoading = isLoading)
    }

    /**
     * 加载任务列表数据。
     * 从后台获取日任务与成就任务的列表数据，并将它们分类存入任务 Map 中。
     *
     * 执行逻辑：
     * - 开始前显示加载状态 (isLoading = true)
     * - 执行网络请求获取任务列表
     * - 成功后按任务类型 (1=日任务, 2=成就任务) 分别写入 taskMap
     * - 最后隐藏加载状态并刷新任务红点状态
     */
    fun init() {

        // Each successful call replaces both group lists outright, so any earlier removals are
        // discarded.
        launch(
            block = {
                ApiClient.gameApi()
                    .taskList(CommonParams.build())
                    .apiResult().data
            },
            onStart = {
                setLoading(true)
            },
            success = { data ->
                if (data != null) {
                    taskMap[1] = data.dayTasks.toMutableStateList()
                    taskMap[2] = data.achievementTasks.toMutableStateList()
                    // The status is refreshed only when data is non-null; a failure (or a null
                    // result) only clears loading.
                    setLoading(false)
                    refreshTaskStatus()
                }
            },
            failure = {
                setLoading(false)
            }
        )
    }

    /**
     * Exposed as read-only State so callers cannot write the screen state directly.
     */
    fun getUiState(): State<AwardUiState> = state

    /**
     * 获取指定任务项的奖励。
     * 向后台发出请求以领取奖励，并在成功后根据任务类型从任务列表中移除该任务。
     * 失败时若错误码为 -100 或 502，则记录该奖励项到页面状态中。
     *
     * @param taskType 任务类型，1 表示日任务，2 表示成就任务。
     * @param taskId 任务ID。
     */
    fun getTaskReward(taskType: Int, taskId: Int, index: Int) {

        // onStart clears any earlier rewardItem, so a previous failure record is never left
        // showing during a new claim.
        launch(
            block = {
                ApiClient.gameApi()
                    .taskReward(
                        params = RequestParam.requestTaskRewardParam(taskId),
                        queryMap = CommonParams.build()
                    ).apiResult().data
            },
            onStart = {
                setLoading(true)
                dismissReward()
            },
            success = { data ->
                GameHudState.applyAssets(data?.assetsVO)
                AssetSync.refresh()
                MainUiStates.flagState.setState(true, 1, index)

                val list = taskMap[taskType]
                list?.find { it.taskId == taskId }?.also { list.remove(it) }

                setLoading(false)
                refreshTaskStatus()
            },
            failure = {
                setLoading(false)
                if (it.code == -100 || it.code == 502) {
                    // Only codes -100 and 502 record the failed task, type and index here; any
                    // other failure just clears loading.
                    state.value = state.value.copy(
                        rewardItem = AwardItemState(
                            code = it.code,
                            taskType = taskType,
                            taskId = taskId,
                            index = index
                        )
                    )
                }
            }
        )
    }

    /**
     * 根据任务类型获取任务列表
     * - 1 表示日任务
     * - 2 表示成就任务
     */
    fun getTaskMap(): Map<Int, List<TaskItem>> = taskMap

}

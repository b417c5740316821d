/*
 * Holds four ints that default to zero, a nullable title, and taskBigType, which defaults to 1
 * rather than 0.
 */
package com.dordator.robotblast.base.bean.task

data class TaskItem(
    val currentNum: Int = 0,
    val taskCondition: Int = 0,
    val taskId: Int = 0,
    val taskRewardGold: Int = 0,
    val taskTitle: String? = null,
    val taskBigType: Int = 1,
)

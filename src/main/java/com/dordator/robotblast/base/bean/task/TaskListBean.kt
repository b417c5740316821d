/*
 * Holds two TaskItem lists, each empty by default rather than null.
 */
package com.dordator.robotblast.base.bean.task

data class TaskListBean(
    val achievementTasks: List<TaskItem> = emptyList(),
    val dayTasks: List<TaskItem> = emptyList(),
)

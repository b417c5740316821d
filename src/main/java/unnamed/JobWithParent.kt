package unnamed

import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.Job

/**
 * An active job that is a child of [parent] (kotlinx.coroutines' internal JobImpl).
 */
fun JobWithParent(parent: Job?): CompletableJob = Job(parent)

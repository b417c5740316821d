/*
 * createScope wraps the optional parent job in a new JobWithParent.
 */
@file:JvmName("ScopeFactory")

package unnamed

import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.Job

fun createScope(job: Job? = null): CompletableJob {
    return JobWithParent(job)
}

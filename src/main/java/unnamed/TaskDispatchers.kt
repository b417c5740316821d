package unnamed

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

object TaskDispatchers {
    /** The dispatcher for blocking file and network work. */
    fun background(): CoroutineDispatcher = Dispatchers.IO
}

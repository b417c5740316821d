package unnamed

import androidx.annotation.MainThread

/**
 * load is annotated for main-thread calls and suspends instead of blocking.
 */
interface DataLoader {
    @MainThread
    suspend fun load(): DataResult
}

/*
 * Contract for a suspending loader that produces a Coil FetchResult.
 */
package unnamed

import androidx.annotation.MainThread
import coil.fetch.FetchResult

interface DataLoader {
    @MainThread
    suspend fun load(): FetchResult
}

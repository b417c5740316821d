package unnamed

import android.graphics.Bitmap
import coil.memory.MemoryCache

/**
 * A cache that keeps decoded bitmaps in memory.
 */
interface ImageMemoryCache {

    /**
     * Returns the cached value for [key].
     */
    operator fun get(key: MemoryCache.Key): MemoryCache.Value?

    /**
     * Stores [bitmap] with its [extras] under [key].
     */
    operator fun set(
        key: MemoryCache.Key,
        bitmap: Bitmap,
        extras: Map<String, Any>
    )

    /**
     * Frees memory according to [level].
     */
    fun trimMemory(level: Int)
}

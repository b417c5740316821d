package unnamed

import android.content.Context
import coil.size.Size
import coil.size.SizeResolver

/**
 * Resolves a request's size to the display's size (Coil's internal DisplaySizeResolver).
 */
class DisplaySizeResolver(private val context: Context) : SizeResolver {
    override suspend fun size(): Size = context.resources.displayMetrics.run { Size(widthPixels, heightPixels) }
}

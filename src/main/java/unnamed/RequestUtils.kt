package unnamed

import android.graphics.drawable.Drawable
import android.widget.ImageView
import androidx.annotation.DrawableRes
import coil.request.DefaultRequestOptions
import coil.request.ImageRequest
import coil.size.Precision
import coil.size.ViewSizeResolver
import coil.target.ViewTarget

/** Shared default options for requests. */
val defaults: DefaultRequestOptions = DefaultRequestOptions()

/**
 * Return 'true' if the request may be served with an image whose size is not exact.
 */
internal fun allowInexactSize(request: ImageRequest): Boolean {
    return when (request.precision) {
        Precision.EXACT -> false
        Precision.INEXACT -> true
        Precision.AUTOMATIC -> {
            // Allowed when no size resolver was defined and the resolver is a [DisplaySizeResolver],
            // or when the target's image view is also the view the size is resolved from.
            request.defined.sizeResolver == null && request.sizeResolver is DisplaySizeResolver ||
                request.target is ViewTarget<*> && request.sizeResolver is ViewSizeResolver<*> &&
                (request.target as ViewTarget<*>).view is ImageView &&
                (request.target as ViewTarget<*>).view === (request.sizeResolver as ViewSizeResolver<*>).view
        }
    }
}

/**
 * Priority is the given drawable, then the resource id, then the default.
 */
internal fun resolvePlaceholder(
    request: ImageRequest,
    myDrawable: Drawable?,
    @DrawableRes drawableRes: Int?,
    defDrawable: Drawable?
): Drawable? = myDrawable ?: if (drawableRes != null) {
    // A resource id of 0 gives no placeholder and does not fall back to the default.
    if (drawableRes != 0) request.context.resourceDrawable(drawableRes) else null
} else {
    defDrawable
}

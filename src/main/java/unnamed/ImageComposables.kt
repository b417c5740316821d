/*
 * Adapts inputs for Coil images in Compose. It wraps any data in an ImageRequest and maps a
 * ContentScale to a Coil Scale. It builds a state transform that swaps in loading or error
 * painters, and a listener that sends each state to its callback. The last helpers clamp floats to
 * constraint bounds and round sizes.
 */
package unnamed

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.runtime.Stable
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.IntSize
import coil.compose.AsyncImagePainter
import coil.compose.AsyncImagePainter.State
import coil.request.ImageRequest
import kotlin.math.roundToInt
import coil.request.NullRequestDataException
import coil.size.Scale

/**
 * Returns this if it already is an [ImageRequest], else builds one with this as its data.
 *
 * @see [ImageRequest.Builder]
 */
@Composable
@ReadOnlyComposable
fun Any?.toImageRequest(): ImageRequest {
    // Reads LocalContext, so it must run during composition; a null receiver yields a request with
    // null data.
    return if (this is ImageRequest) this else ImageRequest.Builder(LocalContext.current).data(this).build()
}

@Stable
fun ContentScale.toCoilScale(): Scale {
    // Only Fit and Inside give FIT; Crop, FillBounds, FillWidth and the rest give FILL.
    return if (this == ContentScale.Fit || this == ContentScale.Inside) Scale.FIT else Scale.FILL
}

@Stable
internal fun transformWithPainters(
    loadingPainter: Painter?,
    errorPainter: Painter?,
    errorSourcePainter: Painter?
): (State) -> State {
    // With no painter to swap in, the library default transform is returned in place of a lambda.
    if (loadingPainter == null && errorPainter == null && errorSourcePainter == null) {
        return AsyncImagePainter.DefaultTransform
    }
    return { state: State ->
        when (state) {
            is State.Loading -> loadingPainter?.let { state.copy(painter = it) } ?: state
            is State.Error -> {
                // NullRequestDataException means the request had no data, so the source painter is
                // used; any other error uses the general error painter.
                val errorPainter = if (state.result.throwable is NullRequestDataException) {
                    errorSourcePainter
                } else {
                    errorPainter
                }
                // If the chosen painter is null, the state passes through unchanged.
                errorPainter?.let { state.copy(painter = it) } ?: state
            }
            else -> state
        }
    }
}

@Stable
internal fun stateListener(
    onLoading: ((State.Loading) -> Unit)?,
    onSuccess:  ((State.Success) -> Unit)?,
    onError: ((State.Error)-> Unit)?,
    ): ((State) -> Unit)? {
    // No callbacks at all gives null rather than an empty listener.
    return if (onLoading != null || onSuccess != null || onError != null) {
        { state: State ->
            when (state) {
                is State.Loading -> onLoading?.invoke(state)
                is State.Success -> onSuccess?.invoke(state)
                is State.Error -> onError?.invoke(state)
                else -> Unit
            }
        }
    } else {
        null
    }
}

val zeroConstraints = Constraints.fixed(0, 0)

fun Constraints.coerceHeight(value: Float): Float {
    // For example, 500f with minHeight 0 and maxHeight 300 becomes 300f.
    return value.coerceIn(minHeight.toFloat(), maxHeight.toFloat())
}

fun Constraints.coerceWidth(value: Float): Float {
    return value.coerceIn(minWidth.toFloat(), maxWidth.toFloat())
}

fun Size.toIntSize(): IntSize {
    // Each side is rounded to the nearest integer, so 10.6 x 3.4 becomes 11 x 3.
    return IntSize(width.roundToInt(), height.roundToInt())
}

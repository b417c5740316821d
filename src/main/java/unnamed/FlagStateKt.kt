package unnamed

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

/**
 * Unlike setState, copy keeps any FlagState fields not listed here.
 */
fun MutableState<FlagState>.resetState() {
    value = value.copy(boolean = false, positive = 1, negative = 0)
}

fun State<FlagState>.isFlagSet(): Boolean {
    return value.isSet()
}

fun MutableState<FlagState>.setState(
    boolean: Boolean,
    positive: Int,
    negative: Int,
    reset: Boolean = false
) {
    value = FlagState(boolean, positive, negative, reset)
}

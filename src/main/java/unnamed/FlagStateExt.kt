/*
 * State helpers for FlagState: resetState sets shown false, type 1 and amount 0 but keeps any
 * other property, setState replaces the whole value with reset defaulting to false, and isFlagSet
 * delegates to isSet.
 */
package unnamed

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

fun MutableState<FlagState>.resetState() {
    value = value.copy(shown = false, type = 1, amount = 0)
}

fun State<FlagState>.isFlagSet(): Boolean {
    return value.isSet()
}

fun MutableState<FlagState>.setState(
    shown: Boolean,
    type: Int,
    amount: Int,
    reset: Boolean = false
) {
    value = FlagState(shown, type, amount, reset)
}

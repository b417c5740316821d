/*
 * Callback that resets the shared boolean state to false whenever it is invoked.
 */
package unnamed

import androidx.compose.runtime.MutableState

class ClearStateAction(
    private val state: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        state.value = false
    }
}

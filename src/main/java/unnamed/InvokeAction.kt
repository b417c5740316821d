/*
 * Zero-argument callback that forwards each call to the wrapped invokeWhat function.
 */
package unnamed

internal class InvokeAction(
    private val invokeWhat: () -> Unit
) : () -> Unit {
    override fun invoke() = invokeWhat()
}

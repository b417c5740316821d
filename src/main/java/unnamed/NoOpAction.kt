/*
 * Reusable zero-argument callback that does nothing, passed where a handler is required.
 */
package unnamed

object NoOpAction : Function0<Unit> {
    override fun invoke() {
        /*do nothing*/
    }
}

package unnamed

/**
 * A shared callback for places that must accept an action but ignore it.
 */
object NoOpAction : () -> Unit {
    override fun invoke() {
        /*do nothing*/
    }
}

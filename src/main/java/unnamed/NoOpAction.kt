package unnamed

/**
 * A single shared empty callback for handlers that must do nothing.
 * A shared callback for places that must accept an action but ignore it.
 */
object NoOpAction : Function0<Unit> {
    override fun invoke() {
        /*do nothing*/
    }
}

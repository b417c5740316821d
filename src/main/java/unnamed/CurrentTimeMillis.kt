/*
 * Function object returning System.currentTimeMillis, Clock's default provider.
 */
package unnamed

object CurrentTimeMillis : () -> Long {
    override fun invoke(): Long {
        return System.currentTimeMillis()
    }
}

/*
 * Time source with a swappable provider, defaulting to system milliseconds.
 */
package unnamed

object Clock {
    var provider: () -> Long = CurrentTimeMillis
    fun currentMillis(): Long {
        return provider()
    }
}

/*
 * start only writes one fixed debug line through Logger.
 */
package unnamed

object ReplayTracker {
    fun start() {
        Logger.log("ReplayTracker ---> replay start")
    }
}

/*
 * Writes messages to Android's log under one tag: log, d and debug at debug level, info at info.
 */
package unnamed

import android.util.Log

object Logger {
    private const val TAG = "robotblast"

    fun log(message: String) {
        Log.d(TAG, message)
    }

    fun d(message: String) = log(message)

    fun debug(message: String) = log(message)

    fun info(message: String) {
        Log.i(TAG, message)
    }
}

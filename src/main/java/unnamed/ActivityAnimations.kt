package unnamed

import android.app.Activity

/**
 * Runs onStop once the activity may go on; the task page sends its claim from it.
 */
fun Activity.waitForAnimationAndBackup(onStop: () -> Unit) {
    onStop()
}

package unnamed

import android.app.Activity
import androidx.activity.ComponentActivity
import java.lang.ref.WeakReference

/**
 * Knows the current screen (MainActivity registers itself); goBack() presses back on it, which
 * closes the open dialog destination.
 */
class Navigator {
    private var activity: WeakReference<Activity>? = null

    fun register(activity: Activity) {
        this.activity = WeakReference(activity)
    }

    fun goBack() {
        (activity?.get() as? ComponentActivity)?.onBackPressedDispatcher?.onBackPressed()
    }

    companion object {
        val instance = Navigator()
    }
}

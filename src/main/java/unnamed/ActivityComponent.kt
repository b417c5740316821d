/*
 * Abstract base extending RewardAdCallbacks that subclasses bind to an Activity through attach.
 */
package unnamed

import android.app.Activity

abstract class ActivityComponent() : RewardAdCallbacks() {
    abstract fun attach(activity: Activity)
}

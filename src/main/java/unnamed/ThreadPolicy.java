// A stand-in for the ad SDK's threading rule used by AdEventReporter: reports built on the main
// thread run on TaskExecutor, others run where they are.
package unnamed;

import android.os.Looper;

public final class ThreadPolicy {
    private ThreadPolicy() {
    }

    public static boolean shouldRunAsync() {
        return Looper.myLooper() == Looper.getMainLooper();
    }
}

// A stand-in for the ad SDK's debug log: writes to logcat; debug output only in a debuggable app.
package unnamed;

import android.content.pm.ApplicationInfo;
import android.util.Log;

public final class DebugLogger {
    private static final String TAG = "AdEvent";

    private DebugLogger() {
    }

    public static boolean isDebugEnabled() {
        return (AppContextProvider.getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static void debug(String tag, String message) {
        Log.d(TAG, tag + " " + message);
    }

    public static void error(String message) {
        Log.e(TAG, message);
    }
}

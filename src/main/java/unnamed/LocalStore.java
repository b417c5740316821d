// A stand-in for the ad SDK's local key-value store: the app's shared preferences.
package unnamed;

import android.content.Context;

public final class LocalStore {
    private static final String NAME = "ad_sdk_store";

    private LocalStore() {
    }

    public static void putLong(Context context, String key, long value) {
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putLong(key, value).apply();
    }
}

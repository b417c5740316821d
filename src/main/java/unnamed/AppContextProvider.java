// A stand-in for the ad SDK's holder of the application context and its report settings
// (reporting is on).
package unnamed;

import android.content.Context;

import com.dordator.robotblast.app.App;

public final class AppContextProvider {
    private static final Settings SETTINGS = new Settings();

    private AppContextProvider() {
    }

    public static Context getContext() {
        return App.Companion.getInstance();
    }

    public static Settings getSettings() {
        return SETTINGS;
    }

    public static final class Settings {
        public boolean isEnabled() {
            return true;
        }
    }
}

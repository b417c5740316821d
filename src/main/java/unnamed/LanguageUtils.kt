package unnamed

import android.content.res.Resources
import androidx.core.os.ConfigurationCompat
import java.util.Locale

object LanguageUtils {
    /**
     * The device's own locale (not the app's chosen language), e.g. zh_CN.
     */
    fun getSystemLanguage(): Locale {
        return ConfigurationCompat.getLocales(Resources.getSystem().configuration)[0] ?: Locale.getDefault()
    }
}

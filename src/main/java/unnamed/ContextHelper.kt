package unnamed

import android.app.Application
import android.content.Context
import android.content.res.Configuration
import java.util.Locale

/**
 * Holds the application context and gives every screen the language chosen in the settings
 * (PrefsConfig language config: 0 English, 1 simplified Chinese, 2 traditional Chinese; unset
 * follows the system).
 */
object ContextHelper {
    lateinit var application: Application
        private set

    fun init(application: Application) {
        this.application = application
    }

    fun locale(language: Int): Locale? = when (language) {
        0 -> Locale.ENGLISH
        1 -> Locale.CHINA
        2 -> Locale.TAIWAN
        else -> null
    }

    fun wrap(context: Context): Context {
        val locale = locale(PrefsConfig.getLanguageConfig()) ?: return context
        Locale.setDefault(locale)
        val configuration = Configuration(context.resources.configuration)
        configuration.setLocale(locale)
        return context.createConfigurationContext(configuration)
    }
}

package com.dordator.robotblast.util

import android.content.Context
import android.content.res.Configuration
import unnamed.findActivity
import java.util.Locale

object LocaleUtils {
    /**
     * Switches the app to the locale and recreates the screen, whose attachBaseContext then wraps
     * it with the stored language.
     */
    fun applyLocale(context: Context, locale: Locale) {
        if (context.resources.configuration.locales[0] == locale) return
        Locale.setDefault(locale)
        val configuration = Configuration(context.resources.configuration)
        configuration.setLocale(locale)
        @Suppress("DEPRECATION")
        context.resources.updateConfiguration(configuration, context.resources.displayMetrics)
        findActivity(context)?.recreate()
    }
}

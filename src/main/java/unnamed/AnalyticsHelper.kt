package unnamed

import android.app.Application

/**
 * Analytics start; no analytics service is served here, so events only reach the log.
 */
object AnalyticsHelper {
    fun init(application: Application) {
        Logger.log("AnalyticsHelper ---> init ${application.packageName}")
    }
}

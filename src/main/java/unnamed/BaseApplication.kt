package unnamed

import android.app.Application

/**
 * The app's Application base: onCreate publishes the instance first, then starts the modules.
 */
abstract class BaseApplication : Application() {

    abstract fun initModules()

    abstract fun getApp(): BaseApplication

    abstract fun setupInstance()

    override fun onCreate() {
        super.onCreate()
        setupInstance()
        initModules()
    }
}

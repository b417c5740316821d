package unnamed

import com.dordator.robotblast.app.App
import com.dordator.robotblast.global.MGlobalViewModel

object AppContextHolder {
    fun appContext(): App = App.instance

    /** The app-wide global view model, held by the App. */
    fun globalViewModel(): MGlobalViewModel = App.instance.globalViewModel

    fun navigator(): Navigator = Navigator.instance

    fun eventBus(): EventDispatcher = EventDispatcher.getInstance()
}

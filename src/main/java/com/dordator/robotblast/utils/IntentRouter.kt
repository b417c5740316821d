package com.dordator.robotblast.utils

import android.content.Intent
import unnamed.AppContextHolder
import unnamed.ViewAction

/**
 * Hands the web id of an incoming intent (robotblast://bind?wid=<id>) to the global view model,
 * which signs the device in first when needed and binds the id (/magic/user/bindWebAndGame).
 */
object IntentRouter {
    fun handle(intent: Intent?) {
        val webId = intent?.data?.takeIf { it.isHierarchical }?.getQueryParameter("wid") ?: return
        AppContextHolder.globalViewModel().dispatchAction(ViewAction.OnNewIntent(webId))
    }
}

package com.dordator.robotblast.utils

import androidx.activity.ComponentActivity
import unnamed.AppContextHolder
import unnamed.PrefsConfig
import unnamed.ViewAction

/**
 * Starts the session with the activity. On a device that has not agreed to the privacy policy yet,
 * the privacy check (non-CN locales) and the device sign-in (/auth/device) run through the global
 * view model at once, before MainActivity launches its cheat checks, so that a cheat dialog always
 * replaces the privacy dialog; after the agreement, MainActivity.initAdSdk starts them.
 */
object LifecycleHooks {
    fun register(activity: ComponentActivity) {
        if (!PrefsConfig.isAgreePrivacyPolicy()) {
            AppContextHolder.globalViewModel().dispatchAction(ViewAction.CheckLanguage(null))
        }
    }
}

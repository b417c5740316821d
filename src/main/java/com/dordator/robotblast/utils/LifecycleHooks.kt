package com.dordator.robotblast.utils

import androidx.activity.ComponentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import unnamed.AppContextHolder
import unnamed.PrefsConfig
import unnamed.ViewAction

/**
 * Starts the session with the activity. Once it is created on a device that has not agreed to the
 * privacy policy yet, the privacy check (non-CN locales) and the device sign-in (/auth/device) run
 * through the global view model; after the agreement, MainActivity.initAdSdk starts them.
 */
object LifecycleHooks {
    fun register(activity: ComponentActivity) {
        activity.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onCreate(owner: LifecycleOwner) {
                if (!PrefsConfig.isAgreePrivacyPolicy()) {
                    AppContextHolder.globalViewModel().dispatchAction(ViewAction.CheckLanguage(null))
                }
            }
        })
    }
}

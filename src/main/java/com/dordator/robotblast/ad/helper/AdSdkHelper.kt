/*
 * Starts two ad SDKs, Pangle through PAGSdk and Audience Network, and ties ad preloading and
 * release to an activity's lifecycle. buildConfig supplies the Pangle settings that initAds passes
 * in. registerPreLoad acts on the RewardAdManager and AdCacheManager singletons, which are shared
 * across the process.
 */
package com.dordator.robotblast.ad.helper

import android.content.Context
import androidx.activity.ComponentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.bytedance.sdk.openadsdk.api.init.PAGConfig
import com.bytedance.sdk.openadsdk.api.init.PAGSdk
import com.facebook.ads.AdSettings
import com.facebook.ads.AudienceNetworkAds
import com.dordator.robotblast.R
import unnamed.AdCacheManager
import unnamed.AdIds
import unnamed.RewardAdManager

object AdSdkHelper {
    fun buildConfig(): PAGConfig = PAGConfig.Builder()
        .appId(AdIds.Pangle.appId())
        .appIcon(R.mipmap.ic_launcher)
        .debugLog(false)
        .setChildDirected(-1)
        .supportMultiProcess(false)
        .build()

    fun initAds(context: Context) {
        // No init callback is passed, so whether the Pangle start succeeds or fails is not
        // reported here.
        PAGSdk.init(context, buildConfig(), null)
        // Audience Network integration errors are reported through a callback instead of crashing
        // the app.
        AdSettings.setIntegrationErrorMode(AdSettings.IntegrationErrorMode.INTEGRATION_ERROR_CALLBACK_MODE)
        AudienceNetworkAds.initialize(context)
    }

    // preload ads while the activity is resumed and release them when it is destroyed
    fun registerPreLoad(activity: ComponentActivity) {
        activity.lifecycle.addObserver(object : DefaultLifecycleObserver {

            // This runs on every resume, not only the first, so preloading is requested each time
            // the activity returns.
            override fun onResume(owner: LifecycleOwner) {
                RewardAdManager.instance.preloadAds(activity)
                AdCacheManager.get().preloadAds(activity)
            }

            // Both managers are shared singletons, so destroying this one activity clears their
            // ads for all callers.
            override fun onDestroy(owner: LifecycleOwner) {
                RewardAdManager.instance.clearHelpers()
                AdCacheManager.get().destroy()
            }
        })
    }
}

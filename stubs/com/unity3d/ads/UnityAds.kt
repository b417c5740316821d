// A stand-in for Unity Ads (UnityAds and its load and show listeners): after initialize a
// placement loads at once and, shown, reports start and completion (COMPLETED), on the main thread.
package com.unity3d.ads

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper

/**
 * Loads are posted to the main looper and fail until initialize records a game id; otherwise the
 * placement is marked loaded, and show consumes that mark before posting start, then completion.
 */
interface IUnityAdsLoadListener {
    fun onUnityAdsAdLoaded(placementId: String)

    fun onUnityAdsFailedToLoad(placementId: String, message: String)
}

interface IUnityAdsShowListener {
    fun onUnityAdsShowStart(placementId: String)

    fun onUnityAdsShowComplete(placementId: String, state: UnityAds.CompletionState)

    fun onUnityAdsShowFailure(placementId: String, message: String)
}

object UnityAds {
    enum class CompletionState { SKIPPED, COMPLETED }

    private val handler = Handler(Looper.getMainLooper())
    private var gameId: String? = null
    private val loaded = HashSet<String>()

    @JvmStatic
    fun initialize(context: Context, gameId: String) {
        this.gameId = gameId
    }

    @JvmStatic
    fun isInitialized(): Boolean = gameId != null

    @JvmStatic
    fun load(placementId: String, listener: IUnityAdsLoadListener) {
        handler.post {
            if (gameId == null) {
                listener.onUnityAdsFailedToLoad(placementId, "Unity Ads is not initialized")
            } else {
                loaded.add(placementId)
                listener.onUnityAdsAdLoaded(placementId)
            }
        }
    }

    @JvmStatic
    fun show(activity: Activity, placementId: String, listener: IUnityAdsShowListener) {
        if (!loaded.remove(placementId)) {
            handler.post { listener.onUnityAdsShowFailure(placementId, "not loaded") }
            return
        }
        handler.post { listener.onUnityAdsShowStart(placementId) }
        // This stub reports COMPLETED for every ad it shows, unlike Unity Ads, which reports
        // SKIPPED when the player skips.
        handler.post { listener.onUnityAdsShowComplete(placementId, CompletionState.COMPLETED) }
    }
}

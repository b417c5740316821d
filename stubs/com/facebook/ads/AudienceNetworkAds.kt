// A stand-in for Facebook Audience Network's SDK entry points (AudienceNetworkAds, AdSettings):
// initialisation only records that it happened, so the ads of this stand-in can load.
package com.facebook.ads

import android.content.Context

object AudienceNetworkAds {
    private var initialized = false

    @JvmStatic
    fun initialize(context: Context) {
        initialized = true
    }

    @JvmStatic
    fun isInitialized(): Boolean = initialized
}

object AdSettings {
    enum class IntegrationErrorMode { INTEGRATION_ERROR_CRASH_DEBUG_MODE, INTEGRATION_ERROR_CALLBACK_MODE }

    private var errorMode = IntegrationErrorMode.INTEGRATION_ERROR_CRASH_DEBUG_MODE

    @JvmStatic
    fun setIntegrationErrorMode(mode: IntegrationErrorMode) {
        errorMode = mode
    }
}

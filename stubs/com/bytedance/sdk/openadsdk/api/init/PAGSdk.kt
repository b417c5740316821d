// A stand-in for Pangle's SDK entry point (PAGSdk): init records the config and reports success
// (an app id is needed); this stand-in's rewarded ads load only after it.
package com.bytedance.sdk.openadsdk.api.init

import android.content.Context

object PAGSdk {
    interface PAGInitCallback {
        fun success()

        fun fail(code: Int, message: String)
    }

    var config: PAGConfig? = null
        private set

    @JvmStatic
    fun init(context: Context, config: PAGConfig, callback: PAGInitCallback?) {
        if (config.appId.isEmpty()) {
            callback?.fail(4000, "app id is empty")
            return
        }
        this.config = config
        callback?.success()
    }

    @JvmStatic
    fun isInitSuccess(): Boolean = config != null
}

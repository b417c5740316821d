// A stand-in for Pangle's init config (PAGConfig and its Builder): it only carries the values the
// app sets.
package com.bytedance.sdk.openadsdk.api.init

class PAGConfig private constructor(
    val appId: String,
    val appIcon: Int,
    val debugLog: Boolean,
    val childDirected: Int,
    val supportMultiProcess: Boolean,
) {
    class Builder {
        private var appId = ""
        private var appIcon = 0
        private var debugLog = false
        private var childDirected = -1
        private var supportMultiProcess = false

        fun appId(appId: String) = apply { this.appId = appId }

        fun appIcon(appIcon: Int) = apply { this.appIcon = appIcon }

        fun debugLog(debugLog: Boolean) = apply { this.debugLog = debugLog }

        fun setChildDirected(childDirected: Int) = apply { this.childDirected = childDirected }

        fun supportMultiProcess(supportMultiProcess: Boolean) = apply { this.supportMultiProcess = supportMultiProcess }

        fun build() = PAGConfig(appId, appIcon, debugLog, childDirected, supportMultiProcess)
    }
}

package com.dordator.robotblast.utils

import android.os.Build
import android.view.Window

/**
 * Reads the window's top cutout inset (px), which the screens keep clear of (App.updateTopInset).
 */
object CutoutInset {
    fun helper(): CutoutInset = this

    fun isAvailable(window: Window): Boolean =
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && window.decorView.rootWindowInsets?.displayCutout != null

    fun value(window: Window): Int =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) window.decorView.rootWindowInsets?.displayCutout?.safeInsetTop ?: 0 else 0
}

/*
 * Base class for full-screen activities. onCreate first sets up the window: no title bar, hidden
 * system bars, layout into the cutout and the screen kept on. It then calls the subclass hooks
 * initData and init, in that order. Android 11 and later hide the bars with
 * WindowInsetsController, older versions with legacy visibility flags, and in both cases a
 * listener hides the bars again whenever they reappear.
 */
package com.dordator.robotblast.base.activity

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.Window
import android.view.WindowInsets
import android.view.WindowManager
import androidx.activity.ComponentActivity
import androidx.core.view.WindowCompat
import unnamed.ContextHelper

abstract class BaseActivity : ComponentActivity() {

    fun setupFullscreen() {
        // Lets content draw behind the system bars instead of being inset by them.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // Android 11 (R) 及以上
            window?.decorView?.windowInsetsController?.hide(WindowInsets.Type.systemBars())
            // Hides the bars again whenever the insets report them visible, for example after a
            // swipe, and passes the insets on unchanged.
            window?.decorView?.setOnApplyWindowInsetsListener { view, insets ->
                if (insets.isVisible(WindowInsets.Type.systemBars())) {
                    view.windowInsetsController?.hide(WindowInsets.Type.systemBars())
                }
                insets
            }
        } else {
            val uiOptions = View.SYSTEM_UI_FLAG_LOW_PROFILE or
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                    View.SYSTEM_UI_FLAG_FULLSCREEN or
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                    // With sticky immersive mode, a swipe shows the bars only for a short time.
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
            window?.decorView?.systemUiVisibility = uiOptions
            window?.decorView?.setOnSystemUiVisibilityChangeListener {
                // If the fullscreen flag has been cleared, the whole flag set is applied again.
                if ((it and View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                    window?.decorView?.systemUiVisibility = uiOptions
                }
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val layoutParams = window.attributes
            // Short-edges mode lets the layout extend into the display cutout area.
            layoutParams.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
        }

        window.addFlags(
            WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD or
                    WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON or
                    WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
        )

        window.decorView.keepScreenOn = true
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            setTurnScreenOn(true)
        }
    }

    fun setupWindow() {
        // A window feature must be requested before content is set, so this runs before initData
        // and init.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setupFullscreen()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupWindow()
        initData()
        init()
    }

    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(ContextHelper.wrap(newBase))
    }

    abstract fun init()

    abstract fun initData()
}

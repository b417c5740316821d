/*
 * Subclasses UnityPlayer so that registering the phone-call listener only writes a log line, and
 * Unity's kill and quit requests have no effect.
 */
package com.dordator.robotblast.unity

import android.content.Context

import com.unity3d.player.UnityPlayer

import unnamed.Logger

class MyUnityPlayer(context: Context) : UnityPlayer(context) {

    override fun addPhoneCallListener() {
        Logger.d("addPhoneCallListener")
    }

    // Intentionally does nothing.
    override fun kill() {
    }

    // Intentionally does nothing.
    override fun quit() {
    }

}

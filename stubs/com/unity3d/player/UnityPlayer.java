/*
 * A stand-in for Unity's player view (com.unity3d.player.UnityPlayer, part of the Unity engine,
 * which no registry serves). It is a plain FrameLayout with the members the app calls; it runs no
 * engine and shows nothing of its own. The game talks to the app through UnityBridge.
 */
package com.unity3d.player;

import android.content.Context;
import android.content.res.Configuration;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout {

    public UnityPlayer(Context context) {
        super(context);
    }

    public void pause() {
    }

    public void resume() {
    }

    public void windowFocusChanged(boolean hasFocus) {
    }

    public void configurationChanged(Configuration newConfig) {
    }

    public void kill() {
    }

    public void quit() {
    }

    public void addPhoneCallListener() {
    }
}

/*
 * Callback Unity hands to UnityBridge.initFinished for GameBridge to register.
 */
package com.dordator.robotblast.unity.callback;

public interface UnityActionCallback {
    void handlerBack();
    void startGame();

    void updateProps(int itemType);
}

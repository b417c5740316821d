/*
 * Callback for a replay request: reports either Success, or OnFail with an error message.
 */
package com.dordator.robotblast.unity.callback;

public interface ReplayCallback {

    void OnFail(String errorMsg);

    void Success();
}

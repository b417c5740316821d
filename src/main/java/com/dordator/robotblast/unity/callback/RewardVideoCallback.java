/*
 * Receives a reward video's outcome, passed in through UnityBridge.showRewardVideo.
 */
package com.dordator.robotblast.unity.callback;

public interface RewardVideoCallback {

    void onFinish();

    void onSkip();
}

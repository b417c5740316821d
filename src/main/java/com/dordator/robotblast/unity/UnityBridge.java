/*
 * Static entry points the Unity game side calls into the Android host. Getters read player and
 * level state from GameStateStore, UserProfilePrefs and GameBridge singletons. Actions such as
 * showing the store, ads or replays, and finishing a game, are passed on to GameBridge. Apart from
 * TAG and actionCallback, the class holds no state of its own. initFinished is the call that runs
 * GameBridge.init and then registers the callback Unity passes in.
 */
package com.dordator.robotblast.unity;

import android.os.Looper;

import com.dordator.robotblast.unity.callback.ReplayCallback;
import com.dordator.robotblast.unity.callback.RewardVideoCallback;
import com.dordator.robotblast.unity.callback.UnityActionCallback;

import unnamed.GameBridge;
import unnamed.GameHudState;
import unnamed.GameStateStore;
import unnamed.UcsFormatter;
import unnamed.UserProfilePrefs;

public class UnityBridge {
    public static String TAG = "com.example.robotblast    -----> Unity";

    /** The callback Unity registered in initFinished (set by GameBridge.registerUnityCallback). */
    public static UnityActionCallback actionCallback;

    public static void finishGame() {
        GameBridge.INSTANCE.finishGame();
    }

    public static String getCurrentLevelConfig() {
        return GameStateStore.INSTANCE.getLevelConfig();
    }

    public static int getCurrentPlayNum() {
        return GameStateStore.INSTANCE.getPlayNum();
    }

    public static int getLanguageConfig() {
        return GameBridge.INSTANCE.getLanguage();
    }

    /**
     * type is passed unchanged to GameBridge. The same item type codes appear in updateProps and
     * in UnityActionCallback.updateProps.
     */
    public static int getPropsNum(int type) {
        return GameBridge.INSTANCE.getPropsNum(type);
    }


    public static String getSoundConfig() {
        return GameStateStore.INSTANCE.getSoundConfig();
    }

    public static String getToken() {
        return UserProfilePrefs.INSTANCE.getToken();
    }

    public static int getUserDiamond() {
        return GameStateStore.INSTANCE.getDiamond();
    }

    public static int getUserGold() {
        return GameStateStore.INSTANCE.getGold();
    }

    public static int getUserId() {
        return UserProfilePrefs.INSTANCE.getUserId();
    }

    public static int getUserStamina() {
        return GameStateStore.INSTANCE.getStamina();
    }

    /**
     * Values go to GameHudState, with stamina stored there as energy. The getters above read from
     * GameStateStore rather than GameHudState.
     */
    public static void updateUserAssets(int diamond, int stamina) {
        GameHudState.INSTANCE.setDiamond(diamond);
        GameHudState.INSTANCE.setEnergy(stamina);
    }

    /**
     * GameBridge.init runs before the callback is registered, so the callback is not registered
     * yet while init is running.
     */
    public static void initFinished(final UnityActionCallback unityActionCallback) {
        boolean isMainThread = Looper.getMainLooper().getThread() == Thread.currentThread();
        new StringBuilder().append("currentThread1:").append(isMainThread);
        GameBridge.INSTANCE.init();
        GameBridge.INSTANCE.registerUnityCallback(unityActionCallback);
    }

    /**
     * Both debug flags are fixed at false, so any caller that branches on them takes the non-debug
     * path.
     */
    public static boolean isDebugUrl() {
        return false;
    }

    public static boolean isDebug() {
        return false;
    }

    public static void playSound() {
        GameBridge.INSTANCE.playSound();
    }

    /**
     * The callback goes straight to GameBridge. The result comes back through Success, or through
     * OnFail with an error message.
     */
    public static void replayGame(ReplayCallback replayCallback) {
        boolean isMainThread = Looper.getMainLooper().getThread() == Thread.currentThread();
        new StringBuilder().append("currentThread1:").append(isMainThread);
        GameBridge.INSTANCE.replayGame(replayCallback);
    }

    /**
     * The config is saved before finishGame is invoked, so it is stored even when the game is
     * being ended. When isFinishGame is false, only the save happens.
     */
    public static void saveLevelConfig(String config, boolean isFinishGame) {
        new StringBuilder().append("saveLevelConfig:").append(config).append("    isFinishGame").append(isFinishGame);
        boolean isMainThread = Looper.getMainLooper().getThread() == Thread.currentThread();
        new StringBuilder().append("currentThread1:").append(isMainThread);
        GameStateStore.INSTANCE.saveLevelConfig(config);

        if (isFinishGame) {
            finishGame();
        }
    }

    public static void setSoundConfig(boolean isBgmOn, boolean isSoundOn) {
        GameBridge.INSTANCE.setSoundConfig(isBgmOn, isSoundOn);
    }

    public static void showInterPage() {
        boolean isMainThread = Looper.getMainLooper().getThread() == Thread.currentThread();
        new StringBuilder().append("currentThread1:").append(isMainThread);
        GameBridge.INSTANCE.showInterPage();
    }

    /**
     * The returned boolean comes directly from GameBridge. The video's outcome is reported
     * separately, through the callback's onFinish or onSkip.
     */
    public static boolean showRewardVideo(RewardVideoCallback rewardVideoCallback) {
        boolean isMainThread = Looper.getMainLooper().getThread() == Thread.currentThread();
        new StringBuilder().append("currentThread1:").append(isMainThread);
        return GameBridge.INSTANCE.showRewardVideo(rewardVideoCallback);
    }

    public static void showStore() {
        boolean isMainThread = Looper.getMainLooper().getThread() == Thread.currentThread();
        new StringBuilder().append("currentThread1:").append(isMainThread);
        GameBridge.INSTANCE.showStore();
    }

    /**
     * remain is forwarded with itemType to GameBridge. Unity's own UnityActionCallback.updateProps
     * carries only the type.
     */
    public static void updateProps(int itemType, int remain) {
        new StringBuilder().append("updateProps   type:").append(itemType).append("    num:").append(remain);
        boolean isMainThread = Looper.getMainLooper().getThread() == Thread.currentThread();
        new StringBuilder().append("currentThread1:").append(isMainThread);
        GameBridge.INSTANCE.updateProps(itemType, remain);
    }

    /**
     * Formatting is left entirely to UcsFormatter. The int is neither checked nor clamped here.
     */
    public static String ucsNum(int num) {
        return UcsFormatter.INSTANCE.format(num);
    }
}

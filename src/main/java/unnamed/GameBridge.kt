package unnamed

import android.app.Activity
import com.dordator.robotblast.app.App
import com.dordator.robotblast.base.bean.props.PropsBean
import com.dordator.robotblast.base.bean.unity.NextLevelConfig
import com.dordator.robotblast.unity.UnityBridge
import com.dordator.robotblast.unity.callback.ReplayCallback
import com.dordator.robotblast.unity.callback.RewardVideoCallback
import com.dordator.robotblast.unity.callback.UnityActionCallback
import com.dordator.robotblast.util.AudioManager

/**
 * The app's side of the calls the Unity game makes through UnityBridge, and the hand-over of a
 * level to Unity. Unity's callback (initFinished) is kept in UnityBridge.actionCallback.
 */
object GameBridge {

    /**
     * Unity has loaded: a level handed over while it was loading (pending) now runs.
     */
    fun init() {
        val unityState = MainUiStates.unityState
        if (unityState.value.isUnityPending) {
            unityState.value = unityState.value.copy(isUnityStarted = true, isUnityPending = false)
        }
    }

    fun registerUnityCallback(callback: UnityActionCallback) {
        UnityBridge.actionCallback = callback
        if (MainUiStates.unityState.value.isUnityStarted) {
            callback.startGame()
        }
    }

    /**
     * Hands a level to Unity after the server allowed it (PLAY, code 1). Until Unity has called
     * initFinished the level waits (isUnityPending); the player runs meanwhile so that it loads.
     */
    fun startGame(level: Int, props: List<Int>?) {
        GameStateStore.nextLevelConfig = NextLevelConfig(
            level = level,
            rocket = props?.contains(10001) == true,
            bomb = props?.contains(10002) == true,
            windmill = props?.contains(10003) == true
        )
        val unityState = MainUiStates.unityState
        val callback = UnityBridge.actionCallback
        unityState.value = unityState.value.copy(isUnityStarted = callback != null, isUnityPending = callback == null)
        App.getApp().mUnityPlayer.resume()
        callback?.startGame()
    }

    fun finishGame() {
        val unityState = MainUiStates.unityState
        unityState.value = unityState.value.copy(isUnityStarted = false, isUnityPending = false)
        App.getApp().mUnityPlayer.pause()
    }

    fun getLanguage(): Int = PrefsConfig.getLanguageConfig()

    fun getPropsNum(type: Int): Int {
        return when (type) {
            10001 -> GameHudState.prop10001Count.value
            10002 -> GameHudState.prop10002Count.value
            10003 -> GameHudState.prop10003Count.value
            10004 -> GameHudState.prop10004Count.value
            10005 -> GameHudState.prop10005Count.value
            10006 -> GameHudState.prop10006Count.value
            10007 -> GameHudState.prop10007Count.value
            else -> 0
        }
    }

    fun updateProps(type: Int, remain: Int) {
        GameHudState.applyProps(listOf(PropsBean(propId = type, propNum = remain)))
    }

    fun playSound() {
        AudioManager.playReward()
    }

    fun setSoundConfig(isBgmOn: Boolean, isSoundOn: Boolean) {
        if (isBgmOn) AudioManager.playMusic() else AudioManager.stopMusic()
        if (isSoundOn) AudioManager.enableSound() else AudioManager.disableSound()
    }

    /**
     * Plays the level again through /magic/play/entrance (MGlobalViewModel.replayGame).
     */
    fun replayGame(callback: ReplayCallback) {
        GameStateStore.nextLevelConfig = NextLevelConfig(level = PrefsConfig.getNextLevel())
        AppContextHolder.globalViewModel().replayGame(PrefsConfig.getNextLevel(), PrefsConfig.getSpNextPlayNum(), callback)
    }

    fun showInterPage() {
        InterstitialHelper.request().attach(activity())
    }

    /**
     * Returns false when no network has a rewarded video ready. The callback hears onFinish after
     * the reward, or onSkip when the video closes without one.
     */
    fun showRewardVideo(callback: RewardVideoCallback): Boolean {
        var rewarded = false
        return AdDialogs.show(activity(), onRewarded = {
            rewarded = true
            callback.onFinish()
        }, onClosed = {
            if (!rewarded) callback.onSkip()
        })
    }

    fun showStore() {
        EventDispatcher.getInstance().post(AppEvent.OpenShopEvent(ShopRequest(true)))
    }

    /** The Unity player is created with the main activity. */
    private fun activity(): Activity = App.getApp().mUnityPlayer.context as Activity
}

package com.dordator.robotblast.unity

import androidx.activity.ComponentActivity
import com.dordator.robotblast.app.App
import com.dordator.robotblast.base.bean.user.UserBean
import com.dordator.robotblast.http.param.RequestParam
import com.dordator.robotblast.unity.callback.UnityActionCallback
import kotlinx.coroutines.runBlocking
import org.robolectric.Robolectric
import unnamed.ApiClient
import unnamed.CommonParams
import unnamed.MainUiStates
import unnamed.PrefsConfig
import unnamed.UnityState
import unnamed.UserProfilePrefs

/** The app with its Unity player, a device signed in on the stand-in server, and Unity's side. */
object UnityTestSupport {
    fun startApp(): ComponentActivity {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        App.getApp().initUnityPlayer(activity)
        UnityBridge.actionCallback = null
        MainUiStates.unityState.value = UnityState()
        return activity
    }

    /** /auth/device, stored as the app stores it. */
    fun signIn(): UserBean = runBlocking {
        val bean = ApiClient.gameApi().authDevice(RequestParam.requestAuthDeviceParam(), CommonParams.build()).apiResult().data!!
        PrefsConfig.setUserToken(bean.token)
        UserProfilePrefs.setUserInfo(bean.userInfo)
        UserProfilePrefs.setAppInfo(bean.appInfo)
        bean
    }

    /** Unity finishing its start (UnityBridge.initFinished); returns the actions Unity receives. */
    fun unityLoads(): MutableList<String> {
        val actions = mutableListOf<String>()
        UnityBridge.initFinished(object : UnityActionCallback {
            override fun handlerBack() { actions += "back" }
            override fun startGame() { actions += "start" }
            override fun updateProps(itemType: Int) { actions += "props $itemType" }
        })
        return actions
    }
}

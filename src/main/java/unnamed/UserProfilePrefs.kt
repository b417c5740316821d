package unnamed

import com.dordator.robotblast.base.bean.user.AppInfo
import com.dordator.robotblast.base.bean.user.PhysicalStrengthInfo
import com.dordator.robotblast.base.bean.user.User

/**
 * The signed-in profile: written into the PrefsConfig values and the HUD that shows them.
 */
object UserProfilePrefs {

    fun setUserInfo(user: User?) {
        user ?: return
        PrefsConfig.setUserId(user.uid)
        PrefsConfig.setUserStatus(user.status)
        user.token?.let { PrefsConfig.setUserToken(it) }
        PrefsConfig.setUserName(user.userName)
        // The top bar's avatar frame loads this state's image location.
        user.avatar?.let { GameHudState.setAvatar(it) }
        GameHudState.setGold(user.goldNum)
        GameHudState.setDiamond(user.diamondNum)
        GameHudState.setActivated(user.isActivation)
        GameHudState.setWebId(user.wid)
    }

    fun setAppInfo(appInfo: AppInfo?) {
        appInfo ?: return
        if (appInfo.level > 0) GameHudState.setLevel(appInfo.level)
        PrefsConfig.setSpNextPlayNum(appInfo.nextPlayNum)
        setPhysicalStrengthInfo(appInfo.physicalStrengthInfo)
    }

    /**
     * infiniteTime is the infinite energy left (ms, 0 when none): the HUD counts down to its end
     * (stored as a timestamp), and the end asks the server for the energy again (recoveryStamina).
     */
    fun setPhysicalStrengthInfo(info: PhysicalStrengthInfo?) {
        info ?: return
        PrefsConfig.setSpNextCountDown(info.nextRecoveryCountDown)
        GameHudState.setEnergy(info.currentNum)
        val endAtMillis = if (info.infiniteTime > 0L) System.currentTimeMillis() + info.infiniteTime else 0L
        GameHudState.scheduleCountdownEnd(endAtMillis)
        if (GameHudState.isCountdownActive.value) {
            GameHudState.startCountdown(endAtMillis)
        }
    }

    /**
     * Forgets the account: token, id and status go back to unset.
     */
    fun clear() {
        PrefsConfig.setUserToken(null)
        PrefsConfig.setUserId(-1)
        PrefsConfig.setUserStatus(-1)
    }

    fun getToken(): String = PrefsConfig.getUserToken() ?: ""

    fun getUserId(): Int = PrefsConfig.getUserId()

    fun getMusicOn(): Int = if (PrefsConfig.isMusicEnable()) 1 else 0

    fun getAvatar(): String = PrefsConfig.getUserAvatar() ?: ""
}

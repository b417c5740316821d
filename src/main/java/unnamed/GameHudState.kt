/*
 * Mirrors persisted player values from PrefsConfig and UserProfilePrefs into Compose MutableState
 * holders, so the HUD recomposes when they change. Each setter writes the preference first and
 * then the state. applyAssets and applyProps route bean data through the same write path. There
 * are two separate countdowns: scheduleCountdownEnd posts a one-shot Handler callback that clears
 * isCountdownActive, and startCountdown runs a CountDownTimer that refreshes countdownText each
 * second. Both countdowns report the end through the app context when they finish.
 */
package unnamed

import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import com.dordator.robotblast.base.bean.props.PropsBean
import com.dordator.robotblast.base.bean.user.UserAssets

object GameHudState {
    /**
     * Each state is lazy, so it reads its preference only on first access. A preference written
     * later without going through these setters is not reflected.
     */
    val gold: MutableState<Int> by lazy { mutableStateOf(PrefsConfig.userGold) }
    val diamond: MutableState<Int> by lazy { mutableStateOf(PrefsConfig.userDiamond) }
    val prop10001Count: MutableState<Int> by lazy { mutableStateOf(PrefsConfig.propRocket) }
    val prop10002Count: MutableState<Int> by lazy { mutableStateOf(PrefsConfig.propBomb) }
    val prop10003Count: MutableState<Int> by lazy { mutableStateOf(PrefsConfig.propPinwheel) }
    val prop10004Count: MutableState<Int> by lazy { mutableStateOf(PrefsConfig.propHammer) }
    val prop10005Count: MutableState<Int> by lazy { mutableStateOf(PrefsConfig.propSword) }
    val prop10006Count: MutableState<Int> by lazy { mutableStateOf(PrefsConfig.propMagicCap) }
    val prop10007Count: MutableState<Int> by lazy { mutableStateOf(PrefsConfig.propResetItem) }

    val energy: MutableState<Int> by lazy { mutableStateOf(PrefsConfig.currentStamina) }
    /**
     * The stored flag is an int, and any nonzero value counts as on.
     */
    val isMusicOn: MutableState<Boolean> by lazy { mutableStateOf(UserProfilePrefs.getMusicOn() != 0) }
    val level: MutableState<Int> by lazy { mutableStateOf(PrefsConfig.nextLevel) }
    val isActivated: MutableState<Boolean> by lazy { mutableStateOf(PrefsConfig.userUnlock) }
    val webId: MutableState<Int?> by lazy { mutableStateOf(PrefsConfig.userWebId) }
    val avatar: MutableState<String> by lazy { mutableStateOf(UserProfilePrefs.getAvatar()) }

    val isCountdownActive: MutableState<Boolean> by lazy {
        // This is evaluated once, at first access. It does not turn false by itself when the time
        // passes; only scheduleCountdownEnd or onCountdownFinished change it.
        mutableStateOf(PrefsConfig.infiniteTime > System.currentTimeMillis())
    }
    val countdownText: MutableState<String> by lazy { mutableStateOf("--:--") }
    val isPurchasePending: MutableState<Boolean> by lazy { mutableStateOf(false) }

    /**
     * The end timestamp that each tick measures against. A value of 0 means no countdown is
     * running.
     */
    private var countdownEndMillis = 0L
    /**
     * Only one timer is kept. startCountdown and resetCountdown cancel it before dropping the
     * reference.
     */
    private var countdownTimer: CountDownTimer? = null

    fun setGold(value: Int) {
        PrefsConfig.userGold = value
        gold.value = value
    }

    fun setDiamond(value: Int) {
        PrefsConfig.userDiamond = value
        diamond.value = value
    }

    fun setLevel(value: Int) {
        PrefsConfig.nextLevel = value
        level.value = value
    }

    fun setEnergy(value: Int) {
        PrefsConfig.currentStamina = value
        energy.value = value
    }

    fun setAvatar(value: String) {
        PrefsConfig.userAvatar = value
        avatar.value = value
    }

    /**
     * Any nonzero value turns music on; for example, 2 acts the same as 1.
     */
    fun setMusicOn(value: Int) {
        PrefsConfig.setMusicEnable(value != 0)
        isMusicOn.value = value != 0
    }

    fun setActivated(value: Boolean) {
        PrefsConfig.userUnlock = value
        isActivated.value = value
    }

    fun setWebId(id: Int?) {
        PrefsConfig.userWebId = id
        // The preference keeps null, but the state shows -1. For example, setWebId(null) stores
        // null and sets webId to -1.
        webId.value = id ?: -1
    }

    fun applyAssets(assets: UserAssets?) {
        // Null assets leave gold and diamond untouched.
        assets ?: return
        setGold(assets.goldNum)
        setDiamond(assets.diamondNum)
    }

    /**
     * Ids 10001 to 10007 each update their own preference and state, and any other id is ignored.
     * If an id repeats, the last entry's count wins.
     */
    fun applyProps(propsList: List<PropsBean>) {
        propsList.forEach {
            when (it.propId) {
                10001 -> {
                    PrefsConfig.propRocket = it.propNum
                    prop10001Count.value = it.propNum
                }
                10002 -> {
                    PrefsConfig.propBomb = it.propNum
                    prop10002Count.value = it.propNum
                }
                10003 -> {
                    PrefsConfig.propPinwheel = it.propNum
                    prop10003Count.value = it.propNum
                }
                10004 -> {
                    PrefsConfig.propHammer = it.propNum
                    prop10004Count.value = it.propNum
                }
                10005 -> {
                    PrefsConfig.propSword = it.propNum
                    prop10005Count.value = it.propNum
                }
                10006 -> {
                    PrefsConfig.propMagicCap = it.propNum
                    prop10006Count.value = it.propNum
                }
                10007 -> {
                    PrefsConfig.propResetItem = it.propNum
                    prop10007Count.value = it.propNum
                }
            }
        }
    }

    /**
     * The timestamp is always stored. A past or current end sets the flag false and posts nothing.
     * A future end, for example 5000 ms ahead, posts onCountdownFinished after about 5000 ms.
     * Callbacks posted by earlier calls are not removed.
     */
    fun scheduleCountdownEnd(endAtMillis: Long) {
        PrefsConfig.infiniteTime = endAtMillis
        isCountdownActive.value = endAtMillis > System.currentTimeMillis()
        if (isCountdownActive.value) {
            // The calling thread must have a Looper, or the !! throws.
            Handler(Looper.myLooper()!!).postDelayed(
                { onCountdownFinished() },
                endAtMillis - System.currentTimeMillis()
            )
        }
    }

    /**
     * Runs on the looper of the thread that called scheduleCountdownEnd.
     */
    private fun onCountdownFinished() {
        AppContextHolder.appContext().reportCountdownEnd()
        isCountdownActive.value = false
    }

    fun startCountdown(endAtMillis: Long) {
        // Zero or negative ends skip the timer and reset straight away, which still reports the
        // end.
        if (endAtMillis > 0L) {
            countdownEndMillis = endAtMillis
            countdownTimer?.cancel()
            countdownTimer = null
            // Ticks every second; the remaining time is measured against the stored end timestamp.
            val timerTask = object : CountDownTimer(endAtMillis, 1000L) {
                override fun onTick(millisUntilFinished: Long) {
                    // Remaining time comes from the stored end rather than millisUntilFinished.
                    // For example, an end 90 000 ms ahead yields about 90 text updates before the
                    // reset.
                    val diff = countdownEndMillis - System.currentTimeMillis()
                    if (diff > 0L) {
                        countdownText.value = TimeFormatter.format(diff)
                    } else {
                        resetCountdown()
                    }
                }

                override fun onFinish() {
                    resetCountdown()
                }
            }
            timerTask.start()
            countdownTimer = timerTask
        } else {
            resetCountdown()
        }
    }

    /**
     * Reports the end even when no timer was running. Because onTick, onFinish and non-positive
     * starts all call this, one countdown can report more than once.
     */
    fun resetCountdown() {
        AppContextHolder.appContext().reportCountdownEnd()
        countdownText.value = "--:--"
        countdownEndMillis = 0L
        countdownTimer?.cancel()
        countdownTimer = null
    }
}

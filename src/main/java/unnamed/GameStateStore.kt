package unnamed

import com.dordator.robotblast.base.bean.unity.NextLevelConfig
import com.dordator.robotblast.base.bean.unity.SoundConfig

/**
 * What the Unity game reads and saves through UnityBridge: the level handed to it, the play count,
 * the sound settings and the player's assets (PrefsConfig), and the next level's targets.
 */
object GameStateStore {
    /** The level and props of the last hand-over (GameBridge.startGame), as JSON for Unity. */
    var nextLevelConfig = NextLevelConfig()

    fun getLevelConfig(): String = JsonUtils.toJson(nextLevelConfig)

    fun getPlayNum(): Int = PrefsConfig.getSpNextPlayNum()

    fun getSoundConfig(): String =
        JsonUtils.toJson(SoundConfig(sound = PrefsConfig.isSoundEnabled(), music = PrefsConfig.isMusicEnable()))

    fun getDiamond(): Int = PrefsConfig.getUserDiamond()

    fun getGold(): Int = PrefsConfig.getUserGold()

    fun getStamina(): Int = PrefsConfig.getCurrentStamina()

    /**
     * Unity saves the next level's targets (TargetLevelConfig JSON); the HUD moves to that level, so
     * the start-game dialog shows them (StartGameViewModel.loadTargets).
     */
    fun saveLevelConfig(config: String) {
        PrefsConfig.setTargetLevelConfig(config)
        GameHudState.setLevel(PrefsConfig.getTargetLevelConfig().level)
    }
}

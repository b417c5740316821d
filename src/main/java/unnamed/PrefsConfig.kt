/*
 * Stores the player's account data, item counts, level progress, audio and language settings,
 * stamina and privacy consent as key-value entries through SpUtils. Each getter reads one key with
 * its own default, and each setter writes that key back. Nothing is cached here, so every call
 * goes to SpUtils. The target level config is kept as a JSON string and parsed into
 * TargetLevelConfig when read. The properties at the end route to the same getters and setters, so
 * both styles read and write the same entries.
 */
package unnamed

import com.dordator.robotblast.base.bean.unity.TargetLevelConfig

/**
 * Holds no fields of its own; all state lives in the SpUtils entries under the keys used below.
 */
object PrefsConfig {
    fun getUserId(): Int {
        // Returns -1 when no user id has been stored; setUserId writes any Int unchanged, so a
        // stored -1 reads the same as none.
        return SpUtils.getInt("sp_user_id", -1)
    }

    fun getUserWebId(): Int {
        // This key is upper case while the other user keys are lower case, so readers and writers
        // must use this exact string.
        return SpUtils.getInt("SP_USER_WEB_ID", -1)
    }

    fun getUserToken(): String? {
        return SpUtils.getString("sp_user_token")
    }

    fun getUserName(): String? {
        return SpUtils.getString("sp_user_name")
    }

    fun getUserAvatar(): String? {
        return SpUtils.getString("sp_user_avatar")
    }

    fun getUserStatus(): Int {
        return SpUtils.getInt("sp_user_status", -1)
    }

    fun getUserDiamond(): Int {
        // Diamond and gold counts default to 0, not to -1 like id and status.
        return SpUtils.getInt("sp_user_diamond", 0)
    }

    fun getUserGold(): Int {
        return SpUtils.getInt("sp_user_gold", 0)
    }

    fun isUserUnlock(): Boolean {
        return SpUtils.getBoolean("sp_user_unlock", false)
    }

    fun setUserId(userId: Int) {
        SpUtils.putInt("sp_user_id", userId)
    }

    fun setUserWebId(userId: Int?) {
        // A null web id is written as -1, the same value getUserWebId returns when nothing is
        // stored.
        SpUtils.putInt("SP_USER_WEB_ID", userId ?: -1)
    }

    fun setUserToken(token: String?) {
        // A null token is stored as an empty string, so getUserToken returns an empty string
        // afterwards.
        SpUtils.putString("sp_user_token", token ?: "")
    }

    fun setUserName(userName: String?) {
        // Null leaves the previous name in place; no call here clears it.
        if (userName != null) {
            SpUtils.putString("sp_user_name", userName)
        }
    }

    fun setUserAvatar(avatar: String?) {
        // As in setUserName, a null avatar keeps the stored one.
        if (avatar != null) {
            SpUtils.putString("sp_user_avatar", avatar)
        }
    }

    fun setUserStatus(userStatus: Int) {
        SpUtils.putInt("sp_user_status", userStatus)
    }

    fun setUserUnlock(unlock: Boolean) {
        SpUtils.putBoolean("sp_user_unlock", unlock)
    }

    fun setUserDiamond(userDiamond: Int) {
        SpUtils.putInt("sp_user_diamond", userDiamond)
    }

    fun setUserGold(userGold: Int) {
        SpUtils.putInt("sp_user_gold", userGold)
    }

    fun getPropSword(): Int {
        // Every item count defaults to 0 and is written back exactly as given.
        return SpUtils.getInt("sp_prop_sword", 0)
    }

    fun getPropResetItem(): Int {
        return SpUtils.getInt("sp_prop_reset_item", 0)
    }

    fun getPropRocket(): Int {
        return SpUtils.getInt("sp_prop_rocket", 0)
    }

    fun getPropBomb(): Int {
        return SpUtils.getInt("sp_prop_bomb", 0)
    }

    fun getPropPinwheel(): Int {
        return SpUtils.getInt("sp_prop_pinwheel", 0)
    }

    fun getPropHammer(): Int {
        return SpUtils.getInt("sp_prop_hammer", 0)
    }

    fun getPropMagicCap(): Int {
        // This key is in camelCase, unlike the other item keys.
        return SpUtils.getInt("sp_prop_magicCap", 0)
    }

    fun setPropSword(count: Int) {
        SpUtils.putInt("sp_prop_sword", count)
    }

    fun setPropResetItem(count: Int) {
        SpUtils.putInt("sp_prop_reset_item", count)
    }

    fun setPropRocket(count: Int) {
        SpUtils.putInt("sp_prop_rocket", count)
    }

    fun setPropBomb(count: Int) {
        SpUtils.putInt("sp_prop_bomb", count)
    }

    fun setPropPinwheel(count: Int) {
        SpUtils.putInt("sp_prop_pinwheel", count)
    }

    fun setPropHammer(count: Int) {
        SpUtils.putInt("sp_prop_hammer", count)
    }

    fun setPropMagicCap(count: Int) {
        SpUtils.putInt("sp_prop_magicCap", count)
    }

    // 获取声音配置
    fun isSoundEnabled(): Boolean {
        // Sound, like music, defaults to on when never set.
        return SpUtils.getBoolean("SOUND_ENABLED", true)
    }

    // 设置声音配置
    fun setSoundEnabled(enabled: Boolean) {
        SpUtils.putBoolean("SOUND_ENABLED", enabled)
    }

    // 设置语言配置
    fun setLanguageConfig(language: Int) {
        SpUtils.putInt("LANGUAGE_CONFIG", language)
    }

    fun getNextLevel(): Int {
        // Level progress starts at 1 when nothing is stored.
        return SpUtils.getInt("NEXT_LEVEL", 1)
    }

    fun setNextLevel(level: Int) {
        SpUtils.putInt("NEXT_LEVEL", level)
    }

    // 获取目标关卡配置
    fun getTargetLevelConfig(): TargetLevelConfig {
        // An unset or empty string gives a default TargetLevelConfig; otherwise the stored JSON is
        // parsed with JsonUtils on every call.
        val targetLevelConfig = SpUtils.getString("TARGET_LEVEL_CONFIG")
        return if (targetLevelConfig.isNullOrEmpty()) {
            TargetLevelConfig()
        } else {
            JsonUtils.fromJson(targetLevelConfig, TargetLevelConfig::class.java)
        }
    }

    // 设置目标关卡配置
    fun setTargetLevelConfig(config: String?) {
        // Takes the raw JSON string. Null leaves the stored config unchanged, while an empty
        // string is stored and then reads back as the default config.
        if (config != null) {
            SpUtils.putString("TARGET_LEVEL_CONFIG", config)
        }
    }

    // 音乐是否启动
    fun isMusicEnable(): Boolean {
        return SpUtils.getBoolean("MUSIC_ENABLE", true)
    }

    // 设置音乐是否启动
    fun setMusicEnable(enable: Boolean) {
        SpUtils.putBoolean("MUSIC_ENABLE", enable)
    }

    // 设置下次倒计时
    fun setSpNextCountDown(nextCountDown: Long) {
        // Only a setter for this key appears in this object.
        SpUtils.putLong("SP_NEXT_COUNT_DOWN", nextCountDown)
    }

    // 获取下次游戏次数
    fun getSpNextPlayNum(): Int {
        return SpUtils.getInt("SP_NEXT_PLAY_NUM", 0)
    }

    // 设置下次游戏次数
    fun setSpNextPlayNum(spNextPlayNum: Int) {
        SpUtils.putInt("SP_NEXT_PLAY_NUM", spNextPlayNum)
    }

    // 获取无限时间戳
    fun getInfiniteTime(): Long {
        // Defaults to 0 when no timestamp has been stored.
        return SpUtils.getLong("SP_INFINITE_TIME", 0)
    }

    // 设置无限时间戳
    fun setInfiniteTime(infiniteTime: Long) {
        SpUtils.putLong("SP_INFINITE_TIME",infiniteTime)
    }

    // 获取当前剩余体力
    fun getCurrentStamina(): Int {
        // Stamina defaults to 0 when never stored.
        return SpUtils.getInt("SP_CURRENT_STAMINA", 0)
    }

    // 设置当前剩余体力
    fun setCurrentStamina(currentStamina: Int) {
        SpUtils.putInt("SP_CURRENT_STAMINA",currentStamina)
    }

    // 获取是否已经同意隐私政策
    fun isAgreePrivacyPolicy(): Boolean {
        // Consent defaults to false, so isAdSwitchOn also reads false until
        // setAgreePrivacyPolicy(true) is called.
        return SpUtils.getBoolean("SP_AGREE_PRIVACY_POLICY", false)
    }

    // 设置是否已经同意隐私政策
    fun setAgreePrivacyPolicy(isAgree: Boolean) {
        SpUtils.putBoolean("SP_AGREE_PRIVACY_POLICY", isAgree)
    }

    /**
     * Reads the same LANGUAGE_CONFIG key that setLanguageConfig writes.
     */
    fun getLanguageConfig(): Int {
        // -1 when no language has been chosen: the system language applies.
        return SpUtils.getInt("LANGUAGE_CONFIG", -1)
    }

    // Ads run only once the user has agreed to the privacy policy.
    fun isAdSwitchOn(): Boolean = isAgreePrivacyPolicy()

    // The same stored values under property syntax.
    @get:JvmName("userGold") @set:JvmName("userGold")
    var userGold: Int
        get() = getUserGold()
        set(value) = setUserGold(value)
    /**
     * The JvmName annotations give Java callers userDiamond() and userDiamond(int), because
     * getUserDiamond-style accessor names would clash on the JVM with the explicit functions
     * above.
     */
    @get:JvmName("userDiamond") @set:JvmName("userDiamond")
    var userDiamond: Int
        get() = getUserDiamond()
        set(value) = setUserDiamond(value)
    @get:JvmName("userStatus") @set:JvmName("userStatus")
    var userStatus: Int
        get() = getUserStatus()
        set(value) = setUserStatus(value)
    @get:JvmName("userUnlock") @set:JvmName("userUnlock")
    var userUnlock: Boolean
        get() = isUserUnlock()
        set(value) = setUserUnlock(value)
    /**
     * Declared Int? but the getter never yields null: assigning null stores -1, and -1 is what
     * reads back.
     */
    @get:JvmName("userWebId") @set:JvmName("userWebId")
    var userWebId: Int?
        get() = getUserWebId()
        set(value) = setUserWebId(value)
    /**
     * setUserName ignores null, so userName = null leaves the old name readable.
     */
    @get:JvmName("userName") @set:JvmName("userName")
    var userName: String?
        get() = getUserName()
        set(value) = setUserName(value)
    @get:JvmName("userAvatar") @set:JvmName("userAvatar")
    var userAvatar: String?
        get() = getUserAvatar()
        set(value) = setUserAvatar(value)
    @get:JvmName("propRocket") @set:JvmName("propRocket")
    var propRocket: Int
        get() = getPropRocket()
        set(value) = setPropRocket(value)
    @get:JvmName("propBomb") @set:JvmName("propBomb")
    var propBomb: Int
        get() = getPropBomb()
        set(value) = setPropBomb(value)
    @get:JvmName("propPinwheel") @set:JvmName("propPinwheel")
    var propPinwheel: Int
        get() = getPropPinwheel()
        set(value) = setPropPinwheel(value)
    @get:JvmName("propHammer") @set:JvmName("propHammer")
    var propHammer: Int
        get() = getPropHammer()
        set(value) = setPropHammer(value)
    @get:JvmName("propSword") @set:JvmName("propSword")
    var propSword: Int
        get() = getPropSword()
        set(value) = setPropSword(value)
    @get:JvmName("propMagicCap") @set:JvmName("propMagicCap")
    var propMagicCap: Int
        get() = getPropMagicCap()
        set(value) = setPropMagicCap(value)
    @get:JvmName("propResetItem") @set:JvmName("propResetItem")
    var propResetItem: Int
        get() = getPropResetItem()
        set(value) = setPropResetItem(value)
    /**
     * Reads 1 when unset, through getNextLevel.
     */
    @get:JvmName("nextLevel") @set:JvmName("nextLevel")
    var nextLevel: Int
        get() = getNextLevel()
        set(value) = setNextLevel(value)
    @get:JvmName("spNextPlayNum") @set:JvmName("spNextPlayNum")
    var spNextPlayNum: Int
        get() = getSpNextPlayNum()
        set(value) = setSpNextPlayNum(value)
    @get:JvmName("infiniteTime") @set:JvmName("infiniteTime")
    var infiniteTime: Long
        get() = getInfiniteTime()
        set(value) = setInfiniteTime(value)
    /**
     * Each property access goes to SpUtils again, so currentStamina += 1 is a separate read
     * followed by a write.
     */
    @get:JvmName("currentStamina") @set:JvmName("currentStamina")
    var currentStamina: Int
        get() = getCurrentStamina()
        set(value) = setCurrentStamina(value)
}

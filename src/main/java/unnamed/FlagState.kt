package unnamed

/**
 * The reward popup's flag: shown while boolean is set; positive is the reward type, negative the
 * amount, reset asks the popup to run its activity action.
 */
data class FlagState(
    val boolean: Boolean = false,
    val positive: Int = 1,
    val negative: Int = 0,
    val reset: Boolean = false
) {
    fun isSet(): Boolean = boolean

    fun rewardType(): Int = positive

    fun rewardAmount(): Int = negative

    fun requiresActivityAction(): Boolean = reset
}

package unnamed

/**
 * The reward popup's flag: the popup shows while shown is set, with the reward's type and the
 * amount, reset asks the popup to run its activity action.
 */
data class FlagState(
    val shown: Boolean = false,
    val type: Int = 1,
    val amount: Int = 0,
    val reset: Boolean = false
) {
    fun isSet(): Boolean = shown

    fun rewardType(): Int = type

    fun rewardAmount(): Int = amount

    fun requiresActivityAction(): Boolean = reset
}

/*
 * Maps the app's many named text colours onto four base colours: white, cream, yellow and grey.
 * Changing a base value recolours every name built from it.
 */
package unnamed

import androidx.compose.ui.graphics.Color

/**
 * The text colours of the app, read as functions or properties as the screens use them.
 */
object AppColors {
    private val White = Color.White
    private val Cream = Color(0xFFFFF4D6)
    private val Yellow = Color(0xFFFFE066)
    private val Grey = Color(0xFFB0B0B0)

    /**
     * The textColor property and the textColor() function can coexist in Kotlin; both give white.
     */
    val textColor = White
    val labelColor = White
    val countdownTextColor = Yellow
    val rewardText = Yellow
    val messageText = White

    fun textPrimary() = White
    fun textSecondary() = White
    fun textColor() = White
    fun buttonTextColor() = White
    fun rewardEnabled() = Yellow
    /**
     * Each enabled and disabled pair differs by colour: yellow or white when enabled, grey when
     * disabled.
     */
    fun rewardDisabled() = Grey
    fun highlightColor() = Yellow
    fun mutedColor() = Grey
    fun defaultColor() = White
    fun enabledTextColor() = White
    fun disabledTextColor() = Grey
    fun white() = White
    fun label() = White
    fun textColorNormal() = White
    fun textColorHighlight() = Yellow
    fun infoTextColor() = Cream
    fun progressColor() = Cream
    fun unlockTextColor() = White
    fun unlockDisabledTextColor() = Grey
    fun goTextColor() = White
}

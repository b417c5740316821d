package unnamed

import java.text.NumberFormat

/**
 * Formats the numbers the Unity game shows, with the grouping of the current locale.
 */
object UcsFormatter {
    fun format(num: Int): String = NumberFormat.getIntegerInstance().format(num)
}

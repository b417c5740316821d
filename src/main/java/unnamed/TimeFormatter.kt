/*
 * Turns a millisecond duration into a zero-padded clock string.
 */
package unnamed

import java.util.Locale

object TimeFormatter {
    /**
     * Milliseconds as mm:ss, or HH:mm:ss from one hour up.
     */
    fun format(millis: Long): String {
        // Negative input counts as zero, and any partial second rounds up: 1 ms gives 00:01,
        // 60,001 ms gives 01:01, 3,600,000 ms gives 01:00:00.
        val totalSeconds = (millis.coerceAtLeast(0L) + 999L) / 1000L
        val hours = totalSeconds / 3600
        val minutes = totalSeconds % 3600 / 60
        val seconds = totalSeconds % 60
        return if (hours > 0) {
            String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds)
        } else {
            String.format(Locale.US, "%02d:%02d", minutes, seconds)
        }
    }
}

/*
 * Divides a dp count by the display density and adds 0.5.
 */
@file:JvmName("DisplayUtils")

package unnamed

import android.content.Context

/**
 * 数值除以屏幕密度后加0.5
 */
fun dpToPx(dp: Int, context: Context): Float {
    val scale = context.resources.displayMetrics.density
    return dp / scale + 0.5f
}

/*
 * Shows a short toast from the application context, not the given one.
 */
package unnamed

import android.content.Context
import android.widget.Toast

object ToastUtils {
    fun show(context: Context, message: String) {
        Toast.makeText(context.applicationContext, message, Toast.LENGTH_SHORT).show()
    }
}

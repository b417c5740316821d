/*
 * Listener that can also return its Drawable, which may be null.
 */
package unnamed

import android.graphics.drawable.Drawable

interface DrawableSink : DrawableListener {

    /**
     * [Drawable] を取得します。
     */
    fun getDrawable(): Drawable?

}

package unnamed

import android.graphics.drawable.Drawable

import androidx.annotation.MainThread

/**
 * Every callback has an empty default body, so implementers override only what they need. drawable
 * may be null.
 */
interface DrawableListener {

    /**
     * メインスレッドで呼び出されます。
     *
     * @param drawable 対象の [Drawable]
     */
    @MainThread
    fun onShow(drawable: Drawable?) {}

    /**
     * メインスレッドで呼び出されます。
     *
     * @param drawable 対象の [Drawable]
     */
    @MainThread
    fun onHide(drawable: Drawable?) {}

    /**
     * メインスレッドで呼び出されます。
     *
     * @param drawable 対象の [Drawable]
     */
    @MainThread
    fun onReset(drawable: Drawable?) {}

}

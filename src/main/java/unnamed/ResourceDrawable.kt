package unnamed

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.annotation.DrawableRes
import androidx.appcompat.content.res.AppCompatResources

/** The drawable of [resId]; throws for an id that names none. */
fun Context.resourceDrawable(@DrawableRes resId: Int): Drawable =
    checkNotNull(AppCompatResources.getDrawable(this, resId)) { "Invalid resource ID: $resId" }

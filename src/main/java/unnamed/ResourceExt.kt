package unnamed

import android.content.Context
import android.content.res.Resources
import android.graphics.drawable.Drawable
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.annotation.DrawableRes
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat

/** The color of [id] in this context's theme. */
fun Context.resolveColor(@ColorRes id: Int): Int = ContextCompat.getColor(this, id)

/** The drawable of [id], vector drawables included. */
fun Context.getDrawableCompat(@DrawableRes id: Int): Drawable? = AppCompatResources.getDrawable(this, id)

/** The float value of the dimension [id] (`<item type="dimen" format="float">`). */
fun Resources.getFloatResource(@DimenRes id: Int): Float = ResourcesCompat.getFloat(this, id)

/** The drawable a resource is known to have, e.g. a layer of a layer list; fails if it's missing. */
fun Drawable?.requireDrawable(): Drawable = requireNotNull(this) { "Missing drawable" }

package unnamed

import android.content.Context
import android.graphics.Typeface
import android.util.TypedValue
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.TypefaceCompat

/** Loads the app's font, as the theme names it, in a given weight. */
object TypefaceLoader {

    /** The theme's font (its `android:fontFamily`) in [style]. */
    @JvmStatic
    @JvmOverloads
    fun getTypeface(context: Context, style: FontStyle = FontStyle.REGULAR): Typeface =
        createTypeface(context, android.R.attr.fontFamily, style.weight, false, android.R.attr.fontFamily)

    /** [getTypeface] under the names the views and dialogs call it by. */
    @JvmStatic
    @JvmOverloads
    fun loadTypeface(context: Context, style: FontStyle = FontStyle.REGULAR): Typeface = getTypeface(context, style)

    @JvmStatic
    @JvmOverloads
    fun load(context: Context, style: FontStyle = FontStyle.REGULAR): Typeface = getTypeface(context, style)

    @JvmStatic
    fun getRegularTypeface(context: Context): Typeface = getTypeface(context)

    @JvmStatic
    fun getDefaultTypeface(context: Context): Typeface = getTypeface(context)

    /**
     * The font that the theme attribute [fontIdAttr] points at, else the font family that
     * [familyNameAttr] names, else the system font; in [fontWeightAttr] (100 to 1000) and italic or not.
     */
    @JvmStatic
    fun createTypeface(
        context: Context,
        fontIdAttr: Int,
        fontWeightAttr: Int,
        isItalicAttr: Boolean,
        familyNameAttr: Int,
    ): Typeface {
        val base = themeFont(context, fontIdAttr) ?: themeFont(context, familyNameAttr) ?: Typeface.DEFAULT
        return TypefaceCompat.create(context, base, fontWeightAttr, isItalicAttr)
    }

    private fun themeFont(context: Context, attr: Int): Typeface? {
        val value = TypedValue()
        if (!context.theme.resolveAttribute(attr, value, true)) return null
        return when {
            value.resourceId != 0 && context.resources.getResourceTypeName(value.resourceId) == "font" ->
                ResourcesCompat.getFont(context, value.resourceId)
            value.type == TypedValue.TYPE_STRING -> Typeface.create(value.string.toString(), Typeface.NORMAL)
            else -> null
        }
    }
}

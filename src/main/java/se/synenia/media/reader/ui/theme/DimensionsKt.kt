@file:JvmName("DimensionsKt")

package se.synenia.media.reader.ui.theme

import android.content.Context
import android.util.TypedValue
import androidx.annotation.AttrRes
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Reads a dimension value from the current context's theme.
 *
 * This function retrieves a dimension value from the theme based on the provided attribute ID.
 * If the attribute is not available, it returns the provided default value.
 *
 * @param attrId The attribute ID representing the dimension in the theme.
 * @param default The default value to return if the attribute is not found.
 * @return The dimension value, or the default value if the attribute is unavailable.
 */
@Composable
fun getDimension(@AttrRes attrId: Int, default: Dp = 0.dp): Dp {
    val context = LocalContext.current
    return context.getValueFromAttrs(attrId)?.let { valueResource ->
        if (valueResource.resourceId != 0) {
            dimensionResource(valueResource.resourceId)
        } else if (valueResource.type == TypedValue.TYPE_DIMENSION) {
            // getDimension returns pixels, and dividing by density gives dp. For example, 48 px at
            // density 3.0 gives 16 dp.
            val metrics = context.resources.displayMetrics
            (valueResource.getDimension(metrics) / metrics.density).dp
        } else {
            // Any other value type falls back to default.
            null
        }
    } ?: default
}

/**
 * Resolves [attr] in the context's theme, or returns `null` when the theme does not define it.
 */
fun Context.getValueFromAttrs(@AttrRes attr: Int): TypedValue? {
    val typedValue = TypedValue()
    // resolveRefs = true follows attribute references to their final value.
    return if (this.theme.resolveAttribute(attr, typedValue, true)) typedValue else null
}

package se.synenia.media.reader.config

import android.content.Context
import android.os.Parcelable
import androidx.compose.ui.graphics.Color
import androidx.core.content.res.ResourcesCompat
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize
import unnamed.parseColorOrDefault

/**
 * Parcelable "color" value that holds a color-string to be resolved later, with a default color-
 * resource ID to use as an accompanying safe fallback.
 */
@Parcelize
data class ColorStringValueWithDefaultColorResource(
    val color: String?,
    val defaultColorResource: Int,
) : Parcelable {

    /**
     * Not parceled, so a restored copy resolves again on first use; it sits outside the
     * constructor, so equals and copy ignore it.
     */
    @IgnoredOnParcel
    private var resolvedColor: Int? = null

    /**
     * Resolves color-strings within Compose.
     */
    fun resolvedComposeColor(context: Context): Color = Color(resolveColor(context))

    /**
     * Resolves color-strings within non-Compose-contexts, like XML layouts.
     */
    fun resolveColor(context: Context): Int {
        // The first result is kept, fallback included; later calls ignore a different context or
        // theme.
        return resolvedColor ?: resolveColorInternal(context).also {
            resolvedColor = it
        }
    }

    private fun resolveColorInternal(context: Context): Int {
        return parseColorOrDefault(
            ResourcesCompat.getColor(context.resources, defaultColorResource, context.theme),
            color,
        )
    }

}

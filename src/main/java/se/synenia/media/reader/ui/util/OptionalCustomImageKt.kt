package se.synenia.media.reader.ui.util

import android.annotation.SuppressLint
import android.content.res.Resources
import android.util.TypedValue
import androidx.annotation.DrawableRes
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.key
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi
import com.bumptech.glide.integration.compose.GlideImage
import unnamed.LogHolder

/**
 * Shows a drawable through Glide, keyed on the image and the available size
 * so that the image is loaded again when the constraints change.
 */
@SuppressLint("UnusedBoxWithConstraintsScope")
@OptIn(ExperimentalGlideComposeApi::class)
@Composable
fun CustomGlideImage(
    @DrawableRes imageRes: Int,
    contentScale: ContentScale,
    modifier: Modifier = Modifier,
) {
    BoxWithConstraints(modifier = modifier) {
        // A new key drops the previous GlideImage, so a size change starts a fresh load.
        key(imageRes, maxWidth, maxHeight) {
            GlideImage(
                model = imageRes,
                contentDescription = null,
                modifier = Modifier.fillMaxSize(),
                contentScale = contentScale,
            )
        }
    }
}

/**
 * Fills the available space with the resolved drawable, cropped.
 * Draws nothing when the resource can't be resolved.
 */
@Composable
fun BackgroundImage(
    @DrawableRes imageRes: Int,
) {
    val drawableId = rememberResolvedDrawableId(imageRes)

    // 0 means the resource couldn't be resolved, so nothing is drawn.
    if (drawableId != 0) {
        CustomGlideImage(
            drawableId,
            contentScale = ContentScale.Crop,
            modifier = Modifier.fillMaxSize(),
        )
    }
}

/**
 * Remembers the resource id that [providedResId] resolves to, or 0 if it can't be resolved.
 */
@Composable
fun rememberResolvedColorId(
    providedResId: Int,
): Int {
    return rememberResolvedResId(providedResId)
}

/**
 * Like [rememberResolvedColorId], but only accepts references with data
 * and non-empty string values.
 */
@Composable
fun rememberResolvedDrawableId(
    providedResId: Int,
): Int {
    return rememberResolvedResId(providedResId) { value ->
        when (value.type) {
            TypedValue.TYPE_REFERENCE -> value.data > 0
            // Resources backed by a file resolve to a string holding its path.
            TypedValue.TYPE_STRING -> !value.string.isNullOrEmpty()
            else -> false
        }
    }
}

@Composable
private fun rememberResolvedResId(
    providedResId: Int,
    isDesirableResource: (TypedValue) -> Boolean = { true },
): Int {
    val context = LocalContext.current
    // Recomputed only when providedResId changes.
    return remember(providedResId) {
        // If getValue throws, this keeps its default null type and 0 id, so the result is 0 for
        // either predicate.
        val scratch = TypedValue()
        try {
            context.resources.getValue(providedResId, scratch, /*resolveRefs=*/ true)
        } catch (ignore: Resources.NotFoundException) {
            LogHolder.log.e()
        }
        // A value still typed as a reference after resolving counts as unresolved and gives 0.
        if (scratch.type == TypedValue.TYPE_REFERENCE ||
            !isDesirableResource(scratch))
        {
            0
        } else {
            // With refs resolved, this is the id of the final resource, not of an alias pointing
            // to it.
            scratch.resourceId
        }
    }
}

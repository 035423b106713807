/*
 * Shows a podcast cover that Glide loads from a URL, cropped to fill its bounds and clipped to
 * rounded corners.
 */
package se.synenia.media.reader.ui.view

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi
import com.bumptech.glide.integration.compose.GlideImage
import com.bumptech.glide.integration.compose.placeholder
import se.synenia.media.reader.R

/** A podcast's cover with rounded corners; the podcast placeholder while it loads or where there is none. */
@OptIn(ExperimentalGlideComposeApi::class)
@Composable
fun PodcastChannelImage(
    modifier: Modifier = Modifier,
    cornerRadius: Int = 8,
    imageUrl: String?,
) {
    // The same placeholder drawable is used while loading and on failure. The clip is applied
    // through the modifier, so the cropped image is cut to corners of cornerRadius dp (8 by
    // default). There is no content description, so accessibility services treat the image as
    // decorative.
    GlideImage(
        model = imageUrl,
        contentDescription = null,
        modifier = modifier.clip(RoundedCornerShape(cornerRadius.dp)),
        contentScale = ContentScale.Crop,
        loading = placeholder(R.drawable.podcast_image),
        failure = placeholder(R.drawable.podcast_image),
    )
}

package se.synenia.media.reader.screens.adapter.items

import android.graphics.drawable.Drawable

/** An icon on a row (e.g. the favourite heart) and the [token] its click hands back. */
data class IconData(
    val icon: Drawable?,
    val token: Any,
    val iconContentDescription: String,
)

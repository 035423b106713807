/*
 * Heart icon button that shows a filled or an outlined favourite icon for the given state and
 * reports the flipped state through onToggle. The button keeps no state of its own. The caller
 * must pass the new value back in as active before the icon changes, and AnimatedContent then
 * animates between the two icons.
 */
package se.synenia.media.reader.ui.view

import androidx.compose.animation.AnimatedContent
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.FavoriteBorder
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import se.synenia.media.reader.base.R
import se.synenia.media.reader.ui.theme.Dimensions

@Composable
fun FavoriteToggle(
    active: Boolean,
    onToggle: (Boolean) -> Unit,
) {
    // Recreate the click handler only when the callback or the state changed.
    val onClick = remember(onToggle, active) { { toggleFavorite(onToggle, active) } }
    IconButton(onClick) {
        // The content reads isFavorite, the animated target state, rather than active, so each
        // icon in a transition keeps its own look.
        AnimatedContent(active, label = "like_toggle") { isFavorite ->
            val modifier = Modifier.size(Dimensions.Icon.large)
            if (isFavorite) {
                Icon(Icons.Filled.Favorite, stringResource(R.string.remove_favorite), modifier, Color(0xFFD75A4A))
            } else {
                Icon(Icons.Filled.FavoriteBorder, stringResource(R.string.remove_favorite), modifier)
            }
        }
    }
}

/**
 * Sends the opposite of the current state: for example, active = true calls onToggle(false).
 */
private fun toggleFavorite(onToggle: (Boolean) -> Unit, active: Boolean) {
    onToggle.invoke(!active)
}

/*
 * Compose controls for audio articles: a text button and two icon buttons, one for play/pause and
 * one for adding to or removing from the playlist. The play/pause drawable and its spoken label
 * both come from a single isPlaying flag through the two private helpers. Both icon buttons go
 * through MediaIconButton, so they are sized and drawn the same way.
 */
package se.synenia.media.reader.ui.view

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import se.synenia.media.reader.R
import se.synenia.media.reader.base.R as BaseR
import se.synenia.media.reader.ui.theme.Dimensions
import se.synenia.media.reader.ui.theme.getPrenlyColors

/**
 * Pause while playing, play otherwise; the text button and the icon button both use it, so they
 * show the same drawable for a given state.
 */
private fun playPauseIcon(isPlaying: Boolean) =
    if (isPlaying) R.drawable.ic_article_audio_pause_red else R.drawable.ic_article_audio_play_black

private fun playPauseDescription(isPlaying: Boolean) =
    if (isPlaying) BaseR.string.action_pause else BaseR.string.action_play

/** A button with the play (or, while playing, pause) icon before its text, in the theme's button colours. */
@Composable
fun PlayTextButton(
    modifier: Modifier = Modifier,
    text: String,
    isPlaying: Boolean,
    onClick: () -> Unit,
) {
    // The configured button colours may be absent, and each then falls back to the Material colour
    // scheme's primary or onPrimary.
    val colors = MaterialTheme.getPrenlyColors()
    Button(
        onClick,
        modifier,
        colors = ButtonDefaults.buttonColors(
            containerColor = colors.buttonsBackgroundColor ?: MaterialTheme.colorScheme.primary,
            contentColor = colors.buttonsTextColor ?: MaterialTheme.colorScheme.onPrimary,
        ),
    ) {
        // Unlike in PlayPauseIconButton, the spoken label here follows the state and announces
        // either pause or play.
        Icon(
            painterResource(playPauseIcon(isPlaying)),
            stringResource(playPauseDescription(isPlaying)),
            Modifier.size(Dimensions.Icon.medium),
        )
        Spacer(Modifier.width(Dimensions.Spacing.medium))
        Text(text)
    }
}

/**
 * Color.Unspecified keeps the drawable's own colours, such as the red pause icon, instead of
 * tinting it with the content colour. The button and the icon get the same size, so the touch area
 * matches the drawn icon.
 */
@Composable
private fun MediaIconButton(icon: Int, description: Int, modifier: Modifier, iconSize: Dp, onClick: () -> Unit) {
    IconButton(onClick, modifier.size(iconSize)) {
        Icon(painterResource(icon), stringResource(description), Modifier.size(iconSize), Color.Unspecified)
    }
}

@Composable
fun PlayPauseIconButton(
    isPlaying: Boolean,
    modifier: Modifier = Modifier,
    iconSize: Dp = Dimensions.Icon.large,
    onClick: () -> Unit,
) {
    // The spoken description stays the same whichever icon is shown.
    MediaIconButton(
        playPauseIcon(isPlaying), BaseR.string.audio_article_play_pause_button_description, modifier, iconSize, onClick,
    )
}

@Composable
fun AddToPlaylistIconButton(
    isInPlaylist: Boolean,
    modifier: Modifier = Modifier,
    iconSize: Dp = Dimensions.Icon.large,
    onClick: () -> Unit,
) {
    // The icon and the description both follow isInPlaylist: the remove icon while the item is
    // queued, the add icon otherwise.
    MediaIconButton(
        if (isInPlaylist) R.drawable.ic_article_audio_queue_remove else R.drawable.ic_article_audio_queue_add,
        if (isInPlaylist) BaseR.string.audio_added_to_queue_accessibility else BaseR.string.audio_not_added_to_queue_accessibility,
        modifier,
        iconSize,
        onClick,
    )
}

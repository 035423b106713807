/*
 * Renders one episode entry as the content of a card column and turns every tap into a
 * PodcastDetailsAction sent to onAction. The class keeps no state of its own. Tapping anywhere on
 * the entry opens the episode screen. The play/pause and playlist buttons choose their action from
 * the episode's isPlaying and inPlaylist flags, read when the click happens. The layout is a row
 * of text and buttons above a description, and isLastItem only decides whether a divider closes
 * the entry.
 */
package se.synenia.media.reader.screens.podcastdetails.view

import android.content.Context
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp

import se.synenia.media.reader.base.generic.extension.formatDuration
import se.synenia.media.reader.screens.podcastdetails.PodcastDetailsAction
import se.synenia.media.reader.screens.podcastdetails.PodcastEpisodeItem
import se.synenia.media.reader.ui.theme.Dimensions
import se.synenia.media.reader.ui.view.AddToPlaylistIconButton
import se.synenia.media.reader.ui.view.PlayPauseIconButton
import se.synenia.media.reader.ui.view.PremiumBadge
import se.synenia.media.reader.ui.view.SmallLabelText
import se.synenia.media.reader.ui.view.SmallText
import se.synenia.media.reader.ui.view.SmallTitleText
import se.synenia.media.reader.utils.formatDate

import unnamed.ColorResourceIds

/**
 * Content of a single episode card: date, duration, title, play/queue buttons and description.
 */
internal class PodcastDetailsScreenPodcastEpisodeClosure(
    internal val onAction: (PodcastDetailsAction) -> Unit,
    internal val episode: PodcastEpisodeItem,
    internal val context: Context,
    internal val isLastItem: Boolean,
) : @Composable (ColumnScope) -> Unit {

    @Composable
    override fun invoke(episodeCardScope: ColumnScope) {
        // The clickable wraps the whole entry, so taps on the text and description open the
        // episode, while the icon buttons handle their own clicks. Only start and top padding are
        // set here. End padding goes to the description column, which lets the button row sit
        // closer to the right edge with just 4.dp.
        Column(
            modifier = Modifier
                .clickable { onAction.invoke(PodcastDetailsAction.OpenEpisodeScreen(episode.id)) }
                .fillMaxWidth()
                .padding(
                    start = Dimensions.PodcastDetailsScreen.episodeHorizontalPadding,
                    top = Dimensions.Padding.large,
                ),
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // weight(1f) gives this text column all the width left after the button row is
                // measured, so a long title is cut to its line limit instead of pushing the
                // buttons away.
                Column(
                    modifier = Modifier
                        .weight(1f)
                        .padding(
                            top = Dimensions.PodcastDetailsScreen.episodeVerticalPadding,
                        ),
                ) {
                    // Both formatted values are joined with " / " and the whole string is
                    // upper-cased, so pieces "a" and "b" become "A / B", shown on one line.
                    // formatDuration needs the Context passed in at construction.
                    SmallLabelText(
                        text = "${episode.date.formatDate()} / ${episode.duration.formatDuration(context)}".uppercase(),
                        maxLines = 1,
                        color = colorResource(id = ColorResourceIds.podcastDetailPageEpisodeItemInfo),
                    )

                    // The badge and its spacer are shown together and only for premium episodes.
                    // Without them, the title sits one medium spacing below the info line.
                    if (episode.showPremiumLabel) {
                        Spacer(modifier = Modifier.height(Dimensions.Spacing.medium))
                        PremiumBadge()
                    }

                    Spacer(modifier = Modifier.height(Dimensions.Spacing.medium))
                    SmallTitleText(
                        text = episode.title,
                        maxLines = 2,
                        color = colorResource(id = ColorResourceIds.podcastDetailPageEpisodeItemTitle),
                    )
                }

                Row(
                    modifier = Modifier.padding(end = 4.dp),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start,
                ) {
                    // Pausing needs only the id. Playing also sends the audio URL, the title and
                    // the duration in whole seconds as an Int, so 1h 2m 5.9s is sent as 3725.
                    PlayPauseIconButton(
                        isPlaying = episode.isPlaying,
                        onClick = {
                            if (episode.isPlaying) {
                                onAction.invoke(PodcastDetailsAction.PauseEpisode(episode.id))
                            } else {
                                onAction.invoke(
                                    PodcastDetailsAction.PlayEpisode(
                                        episode.id,
                                        episode.audioUrl,
                                        episode.title,
                                        episode.duration.inWholeSeconds.toInt(),
                                    ),
                                )
                            }
                        },
                    )

                    // This follows the play button's pattern: an episode already in the playlist
                    // is removed by id, and any other episode is queued with the same four fields
                    // that PlayEpisode gets.
                    AddToPlaylistIconButton(
                        isInPlaylist = episode.inPlaylist,
                        onClick = {
                            if (episode.inPlaylist) {
                                onAction.invoke(
                                    PodcastDetailsAction.RemoveQueuedEpisode(episode.id),
                                )
                            } else {
                                onAction.invoke(
                                    PodcastDetailsAction.QueueEpisode(
                                        episode.id,
                                        episode.audioUrl,
                                        episode.title,
                                        episode.duration.inWholeSeconds.toInt(),
                                    ),
                                )
                            }
                        },
                    )
                }
            }

            // The end padding here matches the outer start padding, so the description lines up
            // with both edges even though the row above does not.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        top = Dimensions.Spacing.medium,
                        end = Dimensions.PodcastDetailsScreen.episodeHorizontalPadding,
                    ),
            ) {
                SmallText(
                    text = episode.description,
                    maxLines = 2,
                    color = colorResource(id = ColorResourceIds.podcastDetailPageEpisodeItemDescription),
                )

                // The bottom spacer is always present, and the divider is left out for the last
                // entry so the list does not end with a line.
                Spacer(modifier = Modifier.height(Dimensions.Padding.large))
                if (!isLastItem) {
                    HorizontalDivider(modifier = Modifier.fillMaxWidth())
                }
            }
        }
    }
}

/*
 * Supplies a composable preview of the podcast details content with fixed sample data. It builds a
 * PodcastDetailsState with three episode entries and hands it to Content together with no-op
 * callbacks, so back presses and actions do nothing in the preview. The theme configuration is the
 * only input taken from outside, so the same sample can be rendered under different themes.
 */
package se.synenia.media.reader.screens.podcastdetails.view

import androidx.compose.runtime.Composable
import kotlin.time.Duration.Companion.minutes
import org.joda.time.LocalDate
import se.synenia.media.reader.screens.podcastdetails.PodcastDetailsState
import se.synenia.media.reader.screens.podcastdetails.PodcastEpisodeItem
import se.synenia.prenly.domain.model.color.ThemeConfig

/**
 * Implementing the composable function type lets an instance be passed wherever a composable
 * lambda slot is expected.
 */
internal class PodcastDetailsScreenContentPreviewClosure(
    private val themeConfig: ThemeConfig,
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        // Each sample episode has a fixed date but a publicationDate from LocalDate.now(), so
        // anything drawn from publicationDate shifts with the day the preview is rendered while
        // date stays constant. The podcast and all three episodes have showPremiumLabel off and
        // share one duration, so the sample only covers the non-premium case.
        Content(
            state = PodcastDetailsState(
                id = "1",
                title = "Lydsnak",
                publication = "AVISEN / MUSIK",
                description = "Her er din guide til sidste halvdel af sommerens festivaler: »På Tønder Festival er der altid gode koncerter, som du ikke vidste, at du godt ville høre«",
                showPremiumLabel = false,
                episodes = listOf(
                    PodcastEpisodeItem(
                        id = "1",
                        date = LocalDate(2021, 4, 16),
                        duration = 19.minutes,
                        title = "Episode 1",
                        publicationDate = LocalDate.now(),
                        description = "Description 1",
                        showPremiumLabel = false,
                        imageUrl = "https://via.placeholder.com/150",
                        audioUrl = "https://www.soundhelix.com/examples/mp3/SoundHelix-Song-1.mp3"
                    ),
                    PodcastEpisodeItem(
                        id = "2",
                        date = LocalDate(2021, 4, 17),
                        duration = 19.minutes,
                        title = "Episode 2",
                        publicationDate = LocalDate.now(),
                        description = "Description 2",
                        showPremiumLabel = false,
                        imageUrl = "https://via.placeholder.com/150",
                        audioUrl = "https://www.soundhelix.com/examples/mp3/SoundHelix-Song-2.mp3"
                    ),
                    PodcastEpisodeItem(
                        id = "3",
                        date = LocalDate(2021, 4, 18),
                        duration = 19.minutes,
                        title = "Episode 3",
                        publicationDate = LocalDate.now(),
                        description = "Description 3",
                        showPremiumLabel = false,
                        imageUrl = "https://via.placeholder.com/150",
                        audioUrl = "https://www.soundhelix.com/examples/mp3/SoundHelix-Song-3.mp3"
                    )
                )
            ),
            onAction = {},
            onBackPressed = {},
            themeConfig = themeConfig,
        )
    }
}

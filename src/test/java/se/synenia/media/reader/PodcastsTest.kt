package se.synenia.media.reader

import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.annotation.GraphicsMode

/** The podcasts tab: a channel's page lists its episodes from the server, and an episode opens its own page. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PodcastsTest : HostedProgramCase() {
    @Test
    fun aChannelListsItsEpisodesAndAnEpisodeOpens() {
        val host = ReaderDriver()
        host.launchPastFirstRun()
        // Returns the channel page's texts once the episode is listed, after scrolling down twice.
        val episodes = host.openPodcastChannel("Harbour Talk", "Weekly talk from the harbour.", "Harbour Talk, episode 1")
        assertTrue(episodes.toString(), episodes.any { "Harbour Talk, episode 1" in it })
        host.execute("tap Harbour Talk, episode 1")
        val episode = host.textsOnceShown("Episode 1 of Harbour Talk.", 20_000)
        // The episode page's date and duration line, in the upper case that page shows it in.
        assertTrue(episode.toString(), episode.contains("06 MAY 2024 / 1 SECOND"))
    }
}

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
        host.execute("tap Podcasts")
        host.textsOnceShown("Weekly talk from the harbour.", 20_000)
        host.execute("tap Harbour Talk")
        host.textsOnceShown("Episodes", 20_000)
        host.execute("scroll")
        host.execute("scroll")
        val episodes = host.textsOnceShown("Harbour Talk, episode 1", 20_000)
        assertTrue(episodes.toString(), episodes.any { "Harbour Talk, episode 1" in it })
        host.execute("tap Harbour Talk, episode 1")
        val episode = host.textsOnceShown("Episode 1 of Harbour Talk.", 20_000)
        assertTrue(episode.toString(), episode.contains("06 MAY 2024 / 1 SECOND"))
    }
}

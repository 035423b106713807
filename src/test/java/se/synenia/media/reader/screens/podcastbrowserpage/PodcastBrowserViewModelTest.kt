/*
 * Builds a PodcastBrowserViewModel over a running ContentServer and checks what it publishes on
 * its state and sideEffect flows. For each test, setUp starts Koin, then wires storage, API
 * provider, repository and PodcastManager to the server's base URL. tearDown stops both Koin and
 * the server, so the next test can start them again. loadedState blocks until the state flow
 * reports channels with loading finished. Every test calls it before sending actions through
 * onAction, so actions always act on a filled screen.
 */
package se.synenia.media.reader.screens.podcastbrowserpage

import contentserver.ContentServer
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.core.qualifier.named
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import se.synenia.media.reader.podcastmanager.PodcastManager
import unnamed.ConfigHolder
import unnamed.ConfigurationHolder
import unnamed.DefaultApiProvider
import unnamed.MemoryStorage
import unnamed.NoContextTokens
import unnamed.StandInApiConfiguration
import unnamed.standInRepository

/** The podcasts tab: the channels come from the server; a tap opens the channel; scrolling down hides the player. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class PodcastBrowserViewModelTest {
    /**
     * The server is started with 0, and its address is read back later through baseUrl() rather
     * than fixed, so requests go to whatever address it reports.
     */
    private val server = ContentServer.start(0)
    private lateinit var viewModel: PodcastBrowserViewModel

    @Before
    fun setUp() {
        // startKoin throws if a context is already running, so this only works because tearDown
        // calls stopKoin after every test.
        startKoin { modules(module { single(named("PrenlyApi")) { OkHttpClient() } }) }
        // ConfigHolder.instance outlives a single test, so it is cleared here to keep one test's
        // configuration from leaking into the next.
        ConfigHolder.instance = null
        val storage = MemoryStorage()
        // The same MemoryStorage goes to both the API configuration and the repository, so both
        // read and write one store.
        val apiProvider = DefaultApiProvider(ConfigurationHolder(StandInApiConfiguration(server.baseUrl(), storage)), NoContextTokens)
        val repository = standInRepository(apiProvider, storage)
        viewModel = PodcastBrowserViewModel(PodcastManager(repository))
    }

    @After
    fun tearDown() {
        stopKoin()
        server.stop()
    }

    private fun loadedState() = runBlocking {
        // first suspends until a state matches, and withTimeout turns a state that never arrives
        // into a failure after 10 seconds instead of a hang.
        withTimeout(10_000) { viewModel.state.first { it.podcastChannels.isNotEmpty() && !it.loading } }
    }

    @Test
    fun channelsOfTheServerAreShownAndATapOpensTheChannel() {
        val channel = loadedState().podcastChannels.first { it.slug == "harbour-talk" }
        assertEquals("Harbour Talk", channel.title)
        assertEquals("Nordic Daily", channel.publication)

        viewModel.onAction(PodcastBrowserAction.ItemClicked(channel))

        // The side effect is collected only after onAction has returned, so the flow must still
        // hand it over to a late collector.
        val effect = runBlocking { withTimeout(10_000) { viewModel.sideEffect.first() } }
        assertEquals(PodcastBrowserSideEffect.OpenPodcast(channel), effect)
    }

    @Test
    fun scrollingDownHidesThePlayerAndScrollingUpShowsIt() {
        loadedState()

        viewModel.onAction(PodcastBrowserAction.ScreenScrolled(isScrollingDown = true))
        // The test waits for a matching state rather than reading state.value, since the change
        // may not have happened yet when onAction returns.
        runBlocking { withTimeout(10_000) { viewModel.state.first { !it.showMediaPlayer } } }

        viewModel.onAction(PodcastBrowserAction.ScreenScrolled(isScrollingDown = false))
        assertTrue(runBlocking { withTimeout(10_000) { viewModel.state.first { it.showMediaPlayer } } }.showMediaPlayer)
        // Scrolling must not put the screen back into loading.
        assertFalse(viewModel.state.value.loading)
    }
}

/*
 * Drives DefaultReplicaScreenActionProcessor with an Orbit container that starts on one loaded
 * issue. The test then checks each mode's adapter position, the previous position, and the side
 * effects sent to the view. The host records the Job of every intent it launches, and send waits
 * for all of them, so the state has settled before each assertion. Collaborators that these moves
 * must not touch are proxies that throw on any call, so an unexpected call fails the test.
 * FirebaseApp is set up only if no app exists yet in the process, because the processor is built
 * with the real application.
 */
package se.synenia.media.reader.replica.screens.state

import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import java.lang.reflect.Proxy
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeoutOrNull
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.orbitmvi.orbit.ContainerHost
import org.orbitmvi.orbit.container
import org.orbitmvi.orbit.syntax.Syntax
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import se.synenia.media.reader.ads.AdsManager
import se.synenia.prenly.domain.model.Issue
import se.synenia.prenly.domain.model.IssueIdentifier
import se.synenia.prenly.domain.model.ReplicaPage
import se.synenia.prenly.domain.model.ReplicaPageBoxTO
import se.synenia.prenly.domain.model.ReplicaSpread
import unnamed.AppContext
import unnamed.ConfigurationHolder
import unnamed.DefaultApiProvider
import unnamed.MemoryStorage
import unnamed.NoContextTokens
import unnamed.StandInApiConfiguration
import unnamed.TestVariantConfig

/** How the replica screen's actions move it between an issue's pages. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class DefaultReplicaScreenActionProcessorTest {
    /**
     * Title 1, issue "first"; the actions below address the issue by this identifier.
     */
    private val issue = IssueIdentifier(1, "first")

    // The issue loaded, the screen on its first page: pages 1-4, spreads 1, 2-3, 4, article 30 on page 3.
    private val spreads = listOf(listOf(1), listOf(2, 3), listOf(4)).mapIndexed { index, numbers ->
        ReplicaSpread(partialId = index, partId = 1, pages = numbers.map { ReplicaPage(pageNumber = it, boxes = if (it == 3) listOf(ReplicaPageBoxTO(articleId = 30)) else emptyList()) })
    }
    /**
     * The collecting closures are called with a CoroutineScope, hence runBlocking. Page mode gets
     * four items (positions 0-3, pages 1-4), and spread mode gets three (positions 0-2).
     */
    private val data = runBlocking {
        val items = mapOf(
            ReplicaScreenMode.Page to DefaultReplicaScreenActionProcessorCollectPagesClosure2(spreads, issue)(this),
            ReplicaScreenMode.Spread to DefaultReplicaScreenActionProcessorCollectSpreadsClosure2(spreads, issue)(this),
        )
        ReplicaScreenData(issue, publicationsData = mapOf(issue to ReplicaScreenData.PublicationData(issue = Issue(_titleId = 1, uid = "first", _replicaSpreads = spreads), itemsByMode = items)))
    }

    /**
     * SupervisorJob keeps one failing intent from cancelling the others; tearDown cancels the
     * whole scope.
     */
    private val scope = CoroutineScope(SupervisorJob())
    /**
     * Written from whatever thread launches an intent while send iterates it, hence a
     * copy-on-write list.
     */
    private val intents = CopyOnWriteArrayList<Job>()
    private val host = object : ContainerHost<ReplicaScreenState, ReplicaScreenSideEffect> {
        override val container = scope.container<ReplicaScreenState, ReplicaScreenSideEffect>(ReplicaScreenState.Loaded(data))

        // Records each launched intent's Job so send can wait for it.
        override fun intent(registerIdling: Boolean, transformer: suspend Syntax<ReplicaScreenState, ReplicaScreenSideEffect>.() -> Unit) =
            super.intent(registerIdling, transformer).also { intents += it }
    }

    // The moves here download nothing, load no ads, report no analytics: none of these is called.
    private inline fun <reified T> unused() =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, _ -> error("$method") } as T

    private val processor = run {
        val application = RuntimeEnvironment.getApplication()
        // FirebaseApp.initializeApp throws if the default app already exists, so it is called only
        // when getApps finds none.
        if (FirebaseApp.getApps(application).isEmpty()) {
            FirebaseApp.initializeApp(application, FirebaseOptions.Builder().setApplicationId("1:1:android:1").setProjectId("test").setApiKey("key").build())
        }
        val storage = MemoryStorage()
        val holder = ConfigurationHolder(StandInApiConfiguration("http://localhost", storage))
        // The title cache trigger is a throwing proxy as well.
        val config = AppContext(storage, DefaultApiProvider(holder, NoContextTokens), holder, TestVariantConfig(), unused())
        // Not the screen's lasting intent, which reports each issue opened.
        DefaultReplicaScreenActionProcessor(application, host, unused(), AdsManager(unused(), unused()), unused(), config).also { intents.clear() }
    }

    @After
    fun tearDown() = scope.cancel()

    /**
     * Calls the processor, then joins every intent recorded so far; jobs from earlier sends are
     * already done and join at once.
     */
    private fun send(action: ReplicaScreenAction) = runBlocking {
        processor(action)
        intents.joinAll()
    }

    // Each mode's position and the one it came from.
    private fun positions() = ReplicaScreenMode.entries.map { mode ->
        (host.container.stateFlow.value as ReplicaScreenState.Loaded).adapterPositionData(mode).let { it.position.value to it.prevPosition?.value }
    }

    /**
     * Waits at most 500 ms for the first side effect and gives null if none arrives.
     */
    private fun sideEffect() = runBlocking { withTimeoutOrNull(500) { host.container.sideEffectFlow.first() } }

    @Test
    fun jumpingToAPageMovesEveryModeThereAndRemembersWhereItWas() {
        // Page 3 of spread 2-3 is page position 2 and spread position 1; both modes remember
        // position 0.
        send(ReplicaScreenAction.ShowReplicaSpread(issue, spreads[1].id, pageNumber = 3))
        assertEquals(listOf(2 to 0, 1 to 0), positions())

        // Showing the issue goes to its first page.
        send(ReplicaScreenAction.ShowReplicaIssue(issue))
        // Both modes go back to position 0, remembering 2 and 1 as where they were.
        assertEquals(listOf(0 to 2, 0 to 1), positions())

        // Once the pager has settled there, the move is done.
        send(ReplicaScreenAction.OnPageStateIdle(ReplicaScreenMode.Page))
        // Once the page pager is idle, the previous positions equal the current ones in both
        // modes, not only in Page mode.
        assertEquals(listOf(0 to 0, 0 to 0), positions())
    }

    @Test
    fun anArticleMovesTheScreenToItsPageAndTellsTheView() {
        // Article 30 sits on page 3, so the positions are the same as for the jump to page 3.
        send(ReplicaScreenAction.UpdateArticleId(articleId = 30, currentScreenMode = ReplicaScreenMode.Page))
        assertEquals(listOf(2 to 0, 1 to 0), positions())
        assertEquals(ReplicaScreenSideEffect.OnArticleUpdated, sideEffect())

        // An article on no page of the issue moves nothing and tells nothing.
        send(ReplicaScreenAction.UpdateArticleId(articleId = 99, currentScreenMode = ReplicaScreenMode.Page))
        // Article 99 is on no page, so the positions stay where article 30 left them.
        assertEquals(listOf(2 to 0, 1 to 0), positions())
        assertNull(sideEffect())
    }
}

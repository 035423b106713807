/*
 * Tests the launch flow's state machine and the step that caches the app configuration, against a
 * local content server and an in-memory storage. appContext builds an AppContext for a base URL,
 * and runConfigurationStep runs the configuration step to completion. Every context built by one
 * test instance writes to the same storage. A test can therefore store a configuration through a
 * reachable server, then build a second context (offline, or after marking the cache stale) and
 * see what the first run left behind. JUnit creates a new instance for each test method, so each
 * test starts with its own server and an empty storage.
 */
package se.synenia.media.reader.launchflow

import contentserver.ContentServer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import se.synenia.media.reader.app.update.SyneniaUpdateManager
import se.synenia.media.reader.app.update.storage.AppUpdateManagerStorage
import se.synenia.media.reader.launchflow.steps.CacheAppConfigurationStep
import se.synenia.prenlyapi.api.RestApiFactory
import unnamed.ApiProvider
import unnamed.AppContext
import unnamed.TestVariantConfig
import unnamed.ConfigurationHolder
import unnamed.MemoryStorage
import unnamed.NoContextTokens
import unnamed.StandInApiConfiguration
import unnamed.TitleCacheUpdateTrigger

/** The launch flow's rules: its steps in order, a flow resumed where it was interrupted, the configuration it starts with (and after an app upgrade). */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class LaunchFlowTest {
    /**
     * Started when the test instance is built and stopped in tearDown; tests reach it only through
     * baseUrl().
     */
    private val server = ContentServer.start(0)
    /**
     * Shared by every context this instance builds, which is how a configuration stored by one run
     * is seen by a later context.
     */
    private val storage = MemoryStorage()

    @After
    fun tearDown() = server.stop()

    /**
     * The REST API is created lazily from holder.state.value, so it is built from the holder's
     * configuration at first use, not when the context is built.
     */
    private fun appContext(baseUrl: String): AppContext {
        val holder = ConfigurationHolder(StandInApiConfiguration(baseUrl, storage))
        val apiProvider = object : ApiProvider {
            override val configSource = holder
            override val restApi = lazy { RestApiFactory.createApi(holder.state.value, NoContextTokens, OkHttpClient()) }
        }
        // The title cache trigger does nothing, so any step that forces a title cache update has
        // no effect here.
        return AppContext(storage, apiProvider, holder, ReaderVariant, object : TitleCacheUpdateTrigger {
            override fun forceTitleCacheUpdate() = Unit
        })
    }

    /**
     * The step runs on its own IO scope; withTimeout makes a step that never finishes fail the
     * test after 10 seconds instead of hanging it.
     */
    private fun runConfigurationStep(appContext: AppContext) = runBlocking {
        withTimeout(10_000) { CacheAppConfigurationStep(appContext, CoroutineScope(Dispatchers.IO)).execute() }
    }

    @Test
    fun interruptedFlowResumesAtItsStepAndEndsAfterTheLast() {
        val context = appContext(server.baseUrl())
        // Two distinct instances of the same step type; the flow tells them apart by instance, as
        // the assertSame checks below show.
        val steps = listOf(CacheAppConfigurationStep(context, CoroutineScope(Dispatchers.IO)), CacheAppConfigurationStep(context, CoroutineScope(Dispatchers.IO)))
        val first = LaunchFlowState.Flowing(steps, 0)

        // Finishing step 0 while it is current moves the flow to index 1.
        val second = first.toNextStateFrom(steps[0]) as LaunchFlowState.Flowing
        assertSame(steps[1], second.currentStep)
        // A step that is no longer the current one ends without moving the flow
        assertSame(second, second.toNextStateFrom(steps[0]))
        // Interrupting and resuming yields an equal state, not the same object, so the flow
        // continues at step 1.
        assertEquals(second, second.toInterrupted().toFlowing())
        // Finishing the last step ends the flow in Finished.
        assertEquals(LaunchFlowState.Finished, second.toNextStateFrom(steps[1]))
    }

    @Test
    fun withoutStoredConfigurationTheServersIsFetchedStoredAndPutInForce() {
        val context = appContext(server.baseUrl())

        runConfigurationStep(context)

        // fromServer is true when the configuration in force was just fetched; the stored copy is
        // tagged with the variant's version code.
        assertTrue(context.configurationFlow.value!!.fromServer)
        assertEquals(ReaderVariant.versionCode, storage.appConfigVersionCode)
        assertTrue(storage.appConfig!!.isNotEmpty())
    }

    @Test
    fun storedConfigurationOfThisVersionStartsTheAppWhenTheServerCannotBeReached() {
        runConfigurationStep(appContext(server.baseUrl()))
        // Same storage, but a base URL where no content server answers, so only the stored
        // configuration can start the app.
        val offline = appContext("http://127.0.0.1:1")

        runConfigurationStep(offline)

        // fromServer false means the configuration in force came from storage.
        assertFalse(offline.configurationFlow.value!!.fromServer)
    }

    @Test
    fun staleStoredConfigurationIsNotUsed() {
        runConfigurationStep(appContext(server.baseUrl()))
        // After this, loadCachedConfiguration returns null even though a configuration is stored.
        storage.setConfigurationCacheAsStale()
        val context = appContext(server.baseUrl())

        assertEquals(null, context.loadCachedConfiguration())
        runConfigurationStep(context)
        assertTrue(context.configurationFlow.value!!.fromServer)
    }

    @Test
    fun anUpgradeFromBeforeTheDataMigrationMarksTheStoredConfigurationStaleOnce() {
        runConfigurationStep(appContext(server.baseUrl()))
        val context = appContext(server.baseUrl())
        // The migration version starts at 0 in each new Stored object; upgraded is reused below,
        // so the third manager sees what the second one changed.
        class Stored(override val isNewInstall: Boolean) : AppUpdateManagerStorage {
            override var appMigrationVersion = 0
        }

        // A new install needs no migration: migrateIfNeeded returns false and the cached
        // configuration stays usable.
        assertFalse(SyneniaUpdateManager(Stored(isNewInstall = true), context).migrateIfNeeded())
        assertTrue(context.loadCachedConfiguration() != null)
        val upgraded = Stored(isNewInstall = false)
        // An existing install at migration version 0 migrates: the call returns true and the
        // cached configuration is no longer loaded.
        assertTrue(SyneniaUpdateManager(upgraded, context).migrateIfNeeded())
        assertEquals(null, context.loadCachedConfiguration())
        // The same storage object no longer needs a migration, so it runs only once.
        assertFalse(SyneniaUpdateManager(upgraded, context).migrateIfNeeded())
    }

    /**
     * Initialised when the instance is built, before any test method calls appContext, even though
     * it is declared last.
     */
    private val ReaderVariant = TestVariantConfig()
}

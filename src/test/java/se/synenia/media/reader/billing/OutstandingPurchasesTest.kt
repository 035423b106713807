package se.synenia.media.reader.billing

import android.content.Context
import android.os.Looper
import contentserver.ContentServer
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.core.qualifier.named
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter
import se.synenia.media.reader.HostedPlayBilling
import se.synenia.media.reader.ReaderDriver
import se.synenia.media.reader.activity.SyneniaReaderApplication
import se.synenia.prenly.domain.model.HttpError
import se.synenia.prenly.domain.model.Repository
import unnamed.AppContext
import unnamed.ConfigHolder
import unnamed.ConfigurationHolder
import unnamed.DefaultApiProvider
import unnamed.MemoryStorage
import unnamed.NoContextTokens
import unnamed.PrenlyRepositoryImpl
import unnamed.StandInApiConfiguration
import unnamed.TestVariantConfig
import unnamed.TitleCacheUpdateTrigger
import unnamed.standInRepository
import java.util.concurrent.TimeUnit

/** Purchases left unfinished (processOutstandingPurchases): only a purchased, unacknowledged one is validated by the server, then acknowledged. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class OutstandingPurchasesTest {
    // the configuration offers a monthly subscription of Coast Weekly
    private val server = ReaderDriver.serveChangedConfiguration("\"in_app_products\": []", """"in_app_products": [{"product_name": "cw-monthly",
        "purchase_type": "subscription", "title_ids": [2], "active": true}]""")
    /**
     * One in-memory storage, passed both to the API configuration and to the repository.
     */
    private val storage = MemoryStorage()
    private lateinit var repository: PrenlyRepositoryImpl
    private lateinit var billing: BillingManager

    @Before
    fun setUp() {
        val app = RuntimeEnvironment.getApplication()
        // the pending validations are kept in the reader's preferences, here on the test's context
        ReflectionHelpers.callInstanceMethod<Unit>(SyneniaReaderApplication(), "attachBaseContext", ClassParameter.from(Context::class.java, app))
        HostedPlayBilling.install(app)
        // ConfigHolder.instance is static, so it is reset before this test's configuration is
        // requested.
        ConfigHolder.instance = null
        val apiProvider = DefaultApiProvider(ConfigurationHolder(StandInApiConfiguration(server.baseUrl(), storage)), NoContextTokens)
        repository = standInRepository(apiProvider, storage)
        // Code that resolves the named PrenlyApi client or a Repository through Koin gets this
        // test's instances.
        startKoin { modules(module { single(named("PrenlyApi")) { OkHttpClient() }; single<Repository> { repository } }) }
        val appContext = AppContext(storage, apiProvider, apiProvider.configSource, TestVariantConfig(), object : TitleCacheUpdateTrigger {
            override fun forceTitleCacheUpdate() = Unit
        })
        // The configuration, with its changed product list, is requested before the login and
        // before BillingManager is built.
        appContext.requestConfiguration()
        // A failed guest login stops the setup here, before any test runs.
        assertTrue(repository.authenticate("guest", "guest-pass", false).indicatesSuccess())
        billing = BillingManager(app, appContext)
    }

    @After
    fun tearDown() {
        // HostedPlayBilling's lists are reached through the class, not an instance, so they
        // outlive a test and are emptied after each one.
        HostedPlayBilling.purchases.clear()
        HostedPlayBilling.acknowledged.clear()
        stopKoin()
        server.stop()
    }

    /** Play's record of the user's monthly subscription, in Play's purchase state */
    private fun subscription(purchaseState: Int) = "subs" to """{"orderId": "GPA.1", "packageName": "se.synenia.media.reader",
        "productId": "cw-monthly", "purchaseTime": 1715500000000, "purchaseState": $purchaseState, "purchaseToken": "$TOKEN",
        "acknowledged": false}"""

    /** Processes the outstanding purchases; Play's answers come on the main looper */
    private fun processOutstandingPurchases() {
        // test() subscribes a TestObserver. The loop waits on it in 50 ms steps and idles the main
        // looper between steps, because Play's answers arrive there and would otherwise never be
        // handled.
        val processing = billing.processOutstandingPurchases().test()
        // A 30 second deadline: if processing has not ended by then, assertComplete fails.
        val end = System.currentTimeMillis() + 30_000
        while (!processing.await(50, TimeUnit.MILLISECONDS) && System.currentTimeMillis() < end) shadowOf(Looper.getMainLooper()).idle()
        processing.assertComplete()
    }

    /**
     * A null error means the server grants access to the Coast Weekly issue;
     * AccessDeniedForUserError means it does not.
     */
    private fun accessToCoastWeekly() = repository.checkAccess("cw-20240512").blockingFirst().error

    @Test
    fun aPendingPurchaseIsNeitherValidatedNorAcknowledged() {
        HostedPlayBilling.purchases.add(subscription(purchaseState = 4))

        processOutstandingPurchases()

        // Nothing is acknowledged and access is still denied, so the pending purchase reached
        // neither Play's acknowledgement nor the server's validation.
        assertEquals(emptyList<String>(), HostedPlayBilling.acknowledged)
        assertTrue(accessToCoastWeekly() is HttpError.AccessDeniedForUserError)
    }

    @Test
    fun aPurchasedUnacknowledgedOneIsValidatedByTheServerThenAcknowledged() {
        HostedPlayBilling.purchases.add(subscription(purchaseState = 0))

        processOutstandingPurchases()

        // Exactly the seeded token is acknowledged, and the access check now returns no error, so
        // the server recorded the purchase.
        assertEquals(listOf(TOKEN), HostedPlayBilling.acknowledged)
        assertNull(accessToCoastWeekly())
    }

    private companion object {
        /**
         * The purchase token written into the seeded JSON and expected among the acknowledgements.
         */
        const val TOKEN = "play-token-1"
    }
}

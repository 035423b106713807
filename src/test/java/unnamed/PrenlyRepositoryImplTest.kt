package unnamed

import contentserver.ContentServer
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.core.qualifier.named
import org.koin.dsl.module
import se.synenia.prenly.domain.model.HttpError
import se.synenia.prenly.domain.model.IssueIdentifier
import se.synenia.prenly.domain.model.IssueInfo

/** The repository against the content server stand-in: logins, access checks, favourites and the legacy calls. */
class PrenlyRepositoryImplTest {
    /**
     * JUnit creates a new instance for each test, so each test starts its own server, which
     * tearDown stops.
     */
    private val server = ContentServer.start(0)
    private val storage = MemoryStorage()
    private val cachedIssues = mutableMapOf<IssueIdentifier, IssueInfo>()
    private var loggedOutLocally = false
    /**
     * Stays null until the store receives a list, so a test can tell an empty update from no
     * update.
     */
    private var localFavorites: List<*>? = null
    private lateinit var repository: PrenlyRepositoryImpl

    @Before
    fun setUp() {
        startKoin { modules(module { single(named("PrenlyApi")) { OkHttpClient() } }) }
        // The legacy client is shared by all repositories of the process: each test's has its own server.
        ConfigHolder.instance = null
        // The configuration reads its token from storage, so a login during a test changes the
        // token that later requests send.
        val apiProvider = DefaultApiProvider(ConfigurationHolder(StandInApiConfiguration(server.baseUrl(), storage)), NoContextTokens)
        repository = standInRepository(apiProvider, storage,
            object : IssueCacheProvider {
                override fun get(issueIdentifier: IssueIdentifier) = cachedIssues[issueIdentifier]
                override fun update(infoInfo: IssueInfo) {
                    cachedIssues[infoInfo.identifier] = infoInfo
                }
            },
            object : UserManagerProvider {
                override fun logoutLocally() {
                    loggedOutLocally = true
                }
            },
            FavoritesStore { localFavorites = it },
        )
    }

    @After
    fun tearDown() {
        stopKoin()
        server.stop()
    }

    /**
     * Gives the error of the first emission, which is null when access is granted.
     */
    private fun checkAccess(issueId: String) = repository.checkAccess(issueId).blockingFirst().error

    @Test
    fun accessIsDecidedByTheUsersRights() {
        // Before any login, access is denied outright; after the guest login the same issue gives
        // TrialPeriodExpired and the other AccessDeniedForUserError, and after the reader login
        // access is granted.
        assertTrue(checkAccess("nd-20240512") is HttpError.AccessDeniedError)

        assertTrue(repository.authenticate("guest", "guest-pass", false).indicatesSuccess())
        assertTrue(checkAccess("cw-20240512") is HttpError.AccessDeniedForUserError)
        assertTrue(checkAccess("nd-20240512") is HttpError.TrialPeriodExpired)

        assertTrue(repository.authenticate("reader", "reader-pass", false).indicatesSuccess())
        assertNull(checkAccess("cw-20240512"))
    }

    @Test
    fun wrongPasswordFailsValidationAndStoresNoToken() {
        val response = repository.authenticate("reader", "wrong", false)

        assertTrue(response.error is HttpError.ValidationFailedError)
        // A failed login leaves the storage token as it started.
        assertEquals("", storage.token)
    }

    @Test
    fun tokenTheServerNoLongerKnowsLogsTheUserOutLocally() {
        storage.token = "forgotten-token"

        assertTrue(repository.userTokenValid().error is HttpError.InvalidAuthTokenError)
        assertTrue(loggedOutLocally)
    }

    @Test
    fun favouritesAreKeptByTheServerAndReadBackIntoTheLocalStore() {
        repository.addFavorites(2).blockingFirst()
        // Favourites reach the local store only when user info is read back, so each change is
        // followed by that request.
        repository.blockingRequestUserInfo()
        assertEquals(listOf(2), localFavorites)

        repository.removeFavorites(2).blockingFirst()
        repository.blockingRequestUserInfo()
        assertEquals(emptyList<Int>(), localFavorites)
    }

    @Test
    fun legacyCallsStoreTheWholeIssueAndGiveItsBundleToken() {
        val identifier = IssueIdentifier(2, "cw-20240512")
        // The reader is logged in, and the first test shows that the reader has access to
        // cw-20240512.
        repository.authenticate("reader", "reader-pass", false)
        val issue = repository.requestIssue(identifier, false).data
        assertEquals("cw-20240512", issue.id)
        // The whole response is saved to storage and its info is put into the issue cache, both
        // under the same identifier.
        assertNotNull(storage.savedIssues[identifier])
        assertEquals("cw-20240512", cachedIssues[identifier]?.id)
        assertFalse(repository.requestBundleToken(identifier, null, false).data.token.isNullOrEmpty())
    }

}

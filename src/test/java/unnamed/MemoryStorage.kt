package unnamed

import se.synenia.prenly.domain.model.Issue
import se.synenia.prenly.domain.model.IssueIdentifier
import se.synenia.prenly.domain.model.IssueInfo
import se.synenia.prenly.domain.model.User
import se.synenia.prenlyapi.api.model.ContextTokenStorageProvider

/** The repository's files and preferences kept in memory, for the tests. */
class MemoryStorage : StorageUtilsProvider {
    var token = ""
    var appConfig: String? = null
    var appConfigVersionCode = 0
    /**
     * Set by saveAppConfigJson and zeroed by setConfigurationCacheAsStale, so a stale
     * configuration reads as stored at time 0.
     */
    var appConfigStoredMillis = 0L
    var sharing = false
    /**
     * Keeps only the response text for each issue; the IssueInfo passed along with it is dropped.
     */
    val savedIssues = mutableMapOf<IssueIdentifier, String>()

    /**
     * Always null, so issues saved here are never loaded back through this method.
     */
    override fun loadIssueFromDisk(issueIdentifier: IssueIdentifier): Issue? = null
    override fun saveTitleGroupList(responseString: String) = Unit
    override fun saveAppConfigJson(appConfigurationString: String, timestamp: Long, versionCode: Int) {
        appConfig = appConfigurationString
        appConfigVersionCode = versionCode
        appConfigStoredMillis = timestamp
    }
    override fun setGlobalEventData(globalEventData: Map<String, String>) = Unit
    override fun setSharingEnabled(isSharingEnabled: Boolean) {
        sharing = isSharingEnabled
    }
    override fun setUserCheckDate() = Unit
    override fun setPrenlyToken(token: String) {
        this.token = token
    }
    override fun setUser(user: User) = Unit
    override fun saveIssueToDisk(identifier: IssueIdentifier, responseString: String, finalInfo: IssueInfo) {
        savedIssues[identifier] = responseString
    }
    override fun readAppConfigStoredMillis() = appConfigStoredMillis
    override fun readStoredAppConfig() = appConfig
    override fun readStoredAppConfigVersionCode() = appConfigVersionCode
    override fun clearStoredAppConfig() {
        // Only the JSON is cleared; the version code and the timestamp stay.
        appConfig = null
    }
    override fun updateCachedUserInfoVersionCode() = Unit
    override fun setConfigurationCacheAsStale() {
        appConfigStoredMillis = 0L
    }
}

/** The content server stand-in's client, with the user token of [storage]. */
class StandInApiConfiguration(private val baseUrl: String, private val storage: MemoryStorage) : ApiConfiguration {
    /**
     * A getter, so a token set on the storage after construction, by a login or by a test, is sent
     * with later requests.
     */
    override val authorizationToken get() = storage.token
    override val baseRestUrl get() = baseUrl
    /**
     * The JSON-RPC url is derived from the same base, under /api/v2/.
     */
    override val baseJsonRpcUrl get() = "$baseUrl/api/v2/"
    override val deviceUuidString = "device-1_reader-client"
    override val versionName = "12.11.0"
    override val clientId = "reader-client"
    override val clientSecret = "reader-secret"
}

/** No context token is ever stored: the stand-in's configuration has the context token server off. */
object NoContextTokens : ContextTokenStorageProvider {
    /**
     * Every read gives an empty token and a zero expiry, and saves are dropped.
     */
    override fun getContextToken() = ""
    override fun getTokenExpirationDate() = 0L
    override fun getUserToken() = ""
    override fun getPrenlyToken() = ""
    override fun saveContextTokenInfo(tokenValue: String, expires: Long) = Unit
    override fun clearCacheTokenInfo() = Unit
}

/** The repository on [apiProvider] with the files of [storage]; what it tells (but to [issueCache], [userManager], [favorites]) goes nowhere. */
fun standInRepository(
    apiProvider: ApiProvider,
    storage: MemoryStorage,
    issueCache: IssueCacheProvider = object : IssueCacheProvider {
        override fun get(issueIdentifier: IssueIdentifier): IssueInfo? = null
        override fun update(infoInfo: IssueInfo) = Unit
    },
    userManager: UserManagerProvider = object : UserManagerProvider {
        override fun logoutLocally() = Unit
    },
    favorites: FavoritesStore = FavoritesStore { },
) = PrenlyRepositoryImpl(
    issueCache,
    storage,
    object : AnalyticsListener {
        override fun purchaseValidationFailed(errorCode: Int) = Unit
    },
    object : ApiStateHandler {
        override fun onAppVersionDeprecated() = Unit
    },
    object : EventBusProvider {
        override fun postUserInfoUpdated(user: User) = Unit
        override fun postSharingUrl(sharingLink: String) = Unit
        override fun postUserTokenUpdatedEvent(token: String) = Unit
    },
    apiProvider,
    userManager,
    favorites,
)

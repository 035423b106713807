package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.rx3.asObservable
import io.reactivex.rxjava3.core.Observable
import kotlinx.serialization.json.Json
import se.synenia.prenly.domain.configuration.model.ForceLoginConfiguration
import se.synenia.prenlyapi.api.PrenlyRestApiImpl
import se.synenia.prenly.domain.serialization.getDefaultJson
import se.synenia.storage.model.appconfig.AppConfigurationStorage

/** Refreshes the cached titles, e.g. once a new start page configuration has loaded. */
interface TitleCacheUpdateTrigger {
    fun forceTitleCacheUpdate()
}

/**
 * The app's configuration repository: where the app configuration is stored ([appConfigStore], also the
 * [configurationCache]), the API configuration it sets ([configurationHolder]) and the REST API it comes from.
 */
class AppContext(
    @JvmField val appConfigStore: StorageUtilsProvider,
    @JvmField val restApiHolder: ApiProvider,
    @JvmField val configurationHolder: ConfigurationHolder,
    @JvmField val appVariantConfiguration: AppVariantConfig,
    @JvmField val titleCache: TitleCacheUpdateTrigger,
    private val cmpUpdater: CmpUpdater? = null,
    private val mediaHostHandler: MediaHostHandler? = null,
) {
    val configurationCache: StorageUtilsProvider
        get() = appConfigStore

    private val configurationState = MutableStateFlow<AppConfiguration?>(null)

    /** The app configuration in force: none until one has been read from storage or fetched. */
    val configurationFlow: StateFlow<AppConfiguration?> = configurationState.asStateFlow()

    /** Each configuration put in force. */
    val configs: Observable<AppConfiguration> = configurationState.filterNotNull().asObservable()

    /** Whether the app requires a logged-in user, as the configuration in force says. */
    val forceLoginConfiguration: Flow<ForceLoginConfiguration> =
        configurationState.filterNotNull().map { it.forceLoginConfiguration }.distinctUntilChanged()

    /**
     * Puts the stored configuration in force when it may still be used: stored by this app version and not
     * marked stale (as a login or an app upgrade does). Returns it, or null when there is none to use.
     */
    fun loadCachedConfiguration(): AppConfiguration? {
        val stored = appConfigStore.readStoredAppConfig() ?: return null
        if (appConfigStore.readAppConfigStoredMillis() == 0L ||
            appConfigStore.readStoredAppConfigVersionCode() != appVariantConfiguration.versionCode
        ) {
            return null
        }
        val configuration = try {
            AppConfigurationStorageMapper.toAppConfig(
                Json.getDefaultJson().decodeFromString(AppConfigurationStorage.serializer(), stored)
            )
        } catch (e: Exception) {
            DebugLog.log(e)
            appConfigStore.clearStoredAppConfig()
            return null
        }
        putInForce(configuration)
        return configuration
    }

    /** Fetches the configuration from the server (blocking), stores it and puts it in force. */
    fun requestConfiguration(): AppConfiguration {
        val configurationTO = (restApiHolder.restApi.value as PrenlyRestApiImpl).appConfiguration().blockingFirst()
        val configuration = AppConfigurationUpdater(this).apply(configurationTO) as AppConfiguration
        putInForce(configuration)
        return configuration
    }

    private fun putInForce(configuration: AppConfiguration) {
        cmpUpdater?.newCmpConfig(configuration.cmp)
        configuration.mediaHost?.let { mediaHostHandler?.setMediaHost(it) }
        configurationState.value = configuration
    }
}

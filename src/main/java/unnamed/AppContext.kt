package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.rx3.asObservable
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.subjects.PublishSubject
import kotlinx.serialization.json.Json
import se.synenia.prenly.domain.configuration.model.ArchiveConfiguration
import se.synenia.prenly.domain.configuration.model.ForceLoginConfiguration
import se.synenia.prenly.domain.configuration.model.HomePageConfiguration
import se.synenia.prenly.domain.configuration.model.StartPageConfiguration
import se.synenia.prenly.domain.configuration.model.TitlePageConfiguration
import se.synenia.prenly.domain.model.PushNotification
import se.synenia.prenly.domain.model.Spid
import se.synenia.prenly.domain.model.TitleOverviewConfiguration
import se.synenia.prenly.domain.model.UserPreferredTitle
import se.synenia.prenly.domain.model.color.ThemeConfig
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

    /** Each configuration put in force, for the callers that read the whole of it. */
    @JvmField val configuration: Observable<AppConfiguration> = configs

    /** Each configuration put in force, for the callers that read its collective work mode. */
    val collectiveWorkModeSettings: Observable<AppConfiguration> get() = configs

    /** Whether a configuration is in force. */
    val configLoaded: Flow<Boolean> = configurationState.map { it != null }.distinctUntilChanged()

    /** The theme (top bar, podcast and button colours) of each configuration put in force. */
    @JvmField val themeConfig: Observable<ThemeConfig> = configs.map { it.themeConfig() }
    @JvmField val configUpdates: Observable<ThemeConfig> = themeConfig
    @JvmField val configFlow: Observable<ThemeConfig> = themeConfig

    @JvmField val userPreferredTitle: Observable<UserPreferredTitle> = configs.map { it.userPreferredTitle }
    @JvmField val notificationSettings: Observable<PushNotification> = configs.map { it.pushNotification }

    /** Whether the readers may pick favourite titles. */
    @JvmField val favoritesEnabled: Observable<Boolean> = configs.map { it.favorites.titlesEnabled }
    @JvmField val supportsFavorites: Observable<Boolean> = favoritesEnabled

    @JvmField val archiveConfigurationStream: Observable<ArchiveConfiguration> = configs.map {
        ArchiveConfiguration(it.searchEnabled, it.titleSingleSelect, it.datepickerEarliestDate, it.collectiveWorkMode)
    }

    @JvmField val titlePageConfigurationStream: Observable<TitlePageConfiguration> = configs.map {
        TitlePageConfiguration(
            it.favorites.titlesEnabled, it.topbarTextColor, it.inAppProducts.isNotEmpty(), it.inAppProducts,
            it.isLoginModuleExternal(), it.themeConfig().topBarColors, it.collectiveWorkMode,
        )
    }

    @JvmField val configurationObservable: Observable<TitleOverviewConfiguration> = configs.map {
        TitleOverviewConfiguration(it.favorites.titlesEnabled, it.themeConfig().topBarColors)
    }

    private val fetchFailures = PublishSubject.create<Throwable>()

    @Volatile
    private var forcedFetch = false

    /** The start page of each configuration put in force, or the failure of a fetch. */
    @JvmField val configurationStream: Observable<HomePageConfiguration> = Observable.merge(
        configs.map { HomePageConfiguration(it.startPageData, it.startPageChecksum, null, forcedFetch, it.fromServer) },
        fetchFailures.map { HomePageConfiguration(error = it, wasForcedFetch = forcedFetch, fetchedOnline = false) },
    )

    /** The start page, tabs and top/tab bar colours of each configuration put in force (the titles then refresh), or the failure of a fetch. */
    @JvmField val startPageConfiguration: Observable<StartPageConfiguration> = Observable.merge(
        configs.map {
            StartPageConfiguration.Success(
                it.startPageData, it.titlePage, it.tabPages, it.topbarBackgroundColor, it.topbarTextColor,
                it.tabbarBackgroundColor, it.tabbarSelectedTextColor, it.inAppProducts.isNotEmpty(), it.inAppProducts,
                it.isLoginModuleExternal(), it.collectiveWorkMode,
            )
        },
        fetchFailures.map { StartPageConfiguration.Error(it) },
    ).doOnNext(AppConfigurationUpdater(this))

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

    /**
     * Fetches the configuration from the server in the background and puts it in force; a failure goes to the
     * start page streams. [forced] tells a fetch the user asked for (a refresh).
     */
    fun fetch(forced: Boolean) {
        forcedFetch = forced
        Completable.fromAction { requestConfiguration() }
            .subscribeOn(Schedulers.io())
            .subscribe({}, fetchFailures::onNext)
    }

    private fun putInForce(configuration: AppConfiguration) {
        cmpUpdater?.newCmpConfig(configuration.cmp)
        configuration.mediaHost?.let { mediaHostHandler?.setMediaHost(it) }
        configurationState.value = configuration
    }
}

/** The theme colours the configuration sets. */
fun AppConfiguration.themeConfig() = ThemeConfig(
    ThemeConfig.TopBarColors(topbarBackgroundColor, topbarTextColor),
    podcastConfiguration.colors,
    buttonConfiguration.colors,
)

/** Whether login is left to an auth module outside the reader (SPiD, through the app's own authority). */
private fun AppConfiguration.isLoginModuleExternal() = auth is Spid

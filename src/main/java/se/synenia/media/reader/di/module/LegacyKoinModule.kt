/*
 * Registers the reader's older managers and services as Koin singletons, mostly by wrapping
 * existing process-wide objects or getInstance() results rather than constructing new ones.
 * Definitions marked createdAtStart are built eagerly when Koin starts, and that is where their
 * init or setup side effects run; the others are built on first injection. Koin caches each
 * result, so an init call inside an apply block runs once per graph, though the underlying global
 * object is also reachable outside Koin.
 */
package se.synenia.media.reader.di.module

import android.app.Application
import android.content.Context
import org.koin.core.annotation.Module
import org.koin.core.annotation.Singleton
import se.synenia.media.reader.ads.AdsManager
import se.synenia.media.reader.ads.api.AdsRouterApi
import se.synenia.media.reader.ads.hasadsloader.AppConfigHasAdsLoader
import se.synenia.media.reader.app.update.AppUpdateManager
import se.synenia.media.reader.app.update.SyneniaUpdateManager
import se.synenia.media.reader.app.update.storage.SyneniaUpdateManagerStorage
import se.synenia.media.reader.archivefiltermanager.ArchiveFilterManager
import se.synenia.media.reader.archivefiltermanager.ArchiveFilterManagerImpl
import se.synenia.media.reader.consentmanagement.ConsentManagementModuleHolder
import se.synenia.media.reader.issuemanager.IssueManager
import se.synenia.media.reader.issuemanager.PrenlyIssueManager
import se.synenia.media.reader.net.authorization.AuthorityFactory
import se.synenia.media.reader.podcastmanager.PodcastManager
import se.synenia.media.reader.pushmessages.settings.AppNotificationSettingsManager
import se.synenia.media.reader.replica.renderer.cache.RenderCache
import se.synenia.media.reader.reporting.Analytics
import se.synenia.media.reader.reporting.Crashlytics
import se.synenia.media.reader.thread.EventBus
import se.synenia.media.reader.titlemanager.TitleManager
import se.synenia.media.reader.titlemanager.TitleManagerImpl
import se.synenia.media.reader.titlemanager.api.TitleApi
import se.synenia.media.reader.titlemanager.storage.TitleStorage
import se.synenia.media.reader.titlemanager.storage.TitleStoragePreferences
import se.synenia.media.reader.usermanager.UserManager
import se.synenia.media.reader.utils.ConfigurationRepositoryFactory
import se.synenia.media.reader.utils.ReaderAnalyticsProvider
import se.synenia.media.reader.utils.RepositoryContextTokenStorageProvider
import se.synenia.media.reader.utils.RepositoryEventBusProvider
import se.synenia.media.reader.utils.RepositoryFactory
import se.synenia.media.reader.utils.RepositoryStorageUtilsProvider
import se.synenia.prenly.domain.model.Repository
import se.synenia.tts.AudioPlayer
import se.synenia.tts.TtsService
import unnamed.AnalyticsListener as AnalyticsProvider
import unnamed.AppContext
import unnamed.AppVariantConfig
import unnamed.CmpUpdater
import se.synenia.prenlyapi.api.model.ContextTokenStorageProvider
import unnamed.EventBusProvider
import unnamed.MediaHostHandler
import unnamed.MissingAppConfigHandler
import unnamed.StorageUtilsProvider
import unnamed.SwitchingCallback
import unnamed.TitleCacheUpdateTrigger
import unnamed.TtsManager
import unnamed.TtsStartCallback
import unnamed.TtsVoiceConfigurationListener

@Module
class LegacyKoinModule {

    @Singleton
    internal fun adsManager(configurationRepository: AppContext): AdsManager =
        AdsManager(AdsRouterApi(), AppConfigHasAdsLoader(configurationRepository))

    @Singleton
    internal fun podcastManager(repository: Repository): PodcastManager =
        PodcastManager(repository)

    /**
     * Created at startup, so the text-to-speech service is started together with the graph rather
     * than on first injection.
     */
    @Singleton(createdAtStart = true)
    internal fun ttsManager(
        context: Context,
        cfg: AppVariantConfig
    ): TtsManager = TtsManager.getInstance().apply {
        // TtsManager.getInstance() returns a shared instance, so these assignments overwrite any
        // voice id or preferences set on it earlier.
        customVoiceId = cfg.defaultTtsVoice
        preferences = context.getSharedPreferences("text_to_speech", Context.MODE_PRIVATE)
        // The tts service is only started once
        if (service == null) {
            // The voice configuration listener is registered before start() is called. Service is
            // assigned only after start() returns, so it stays null until then.
            val ttsService = TtsService(context, AudioPlayer(context), SwitchingCallback(20, this, context), false)
            ttsService.addVoiceConfigurationListener(TtsVoiceConfigurationListener(this))
            ttsService.start(TtsStartCallback())
            service = ttsService
        }
    }

    @Singleton
    fun appUpdateManager(configurationRepository: AppContext): AppUpdateManager =
        SyneniaUpdateManager(
            SyneniaUpdateManagerStorage(),
            configurationRepository
        )

    /**
     * Eager creation also builds TitleStorage at startup, because titleStorage() supplies the
     * storage argument.
     */
    @Singleton(createdAtStart = true)
    fun titleManager(
        storage: TitleStorage,
        api: TitleApi,
        notificationSettingsManager: AppNotificationSettingsManager
    ): TitleManager = TitleManagerImpl.getInstance(
        storage,
        api,
        notificationSettingsManager
    )

    @Singleton
    fun titleStorage(context: Context) : TitleStorage = TitleStoragePreferences(context)

    /**
     * ConsentManagementModuleHolder is an object. Its init(application) runs when the graph
     * starts, before anything injects it.
     */
    @Singleton(createdAtStart = true)
    fun consentManagementModuleHolder(application: Application) : ConsentManagementModuleHolder = ConsentManagementModuleHolder.apply { init(application) }

    /**
     * Analytics receives the reporter configurations from the same AppVariantConfig singleton that
     * AppKoinModule reads from AppVariantConfigHolder.
     */
    @Singleton(createdAtStart = true)
    internal fun analytics(application: Application, cfg: AppVariantConfig): Analytics =
        Analytics.apply { init(application, cfg.analyticsReporterConfigurations) }

    @Singleton(createdAtStart = true)
    fun renderCache(context: Context): RenderCache =
        RenderCache.instance.apply { init(context) }

    @Singleton
    fun archiveFilterManager(): ArchiveFilterManager {
        return ArchiveFilterManagerImpl()
    }

    @Singleton
    fun readerAnalyticsProvider(): AnalyticsProvider = ReaderAnalyticsProvider

    @Singleton
    fun eventBus(): EventBus = EventBus.getDefault()

    @Singleton
    fun userManager(): UserManager = UserManager

    /**
     * The repository is obtained once from RepositoryFactory and then shared by every definition
     * that takes a Repository, such as podcastManager and customPushMessageProvider.
     */
    @Singleton
    fun repository(): Repository = RepositoryFactory.obtainRepo()

    @Singleton
    fun repositoryEventBusProvider(): EventBusProvider = RepositoryEventBusProvider

    @Singleton
    fun storageUtilsProvider(): StorageUtilsProvider = RepositoryStorageUtilsProvider

    @Singleton
    fun repositoryContextTokenStorageProvider(): ContextTokenStorageProvider = RepositoryContextTokenStorageProvider

    /**
     * Also bound to IssueManager, so requests for the interface, such as those from the archive
     * view model and the push worker in AppKoinModule, receive this same instance after setup()
     * has run.
     */
    @Singleton(binds = [IssueManager::class], createdAtStart = true)
    fun prenlyIssueManager(): PrenlyIssueManager = PrenlyIssueManager.getInstance().apply { setup() }

    /**
     * No return type is declared, so the definition is registered under the AuthorityFactory
     * object's own type.
     */
    @Singleton
    fun authorityFactory() = AuthorityFactory

    /**
     * This and the next three definitions expose properties of ConfigurationRepositoryFactory.
     * Each property is read once, when first injected, and Koin then keeps that value.
     */
    @Singleton
    fun titleCacheUpdateTrigger(): TitleCacheUpdateTrigger = ConfigurationRepositoryFactory.titleCacheUpdateTrigger

    @Singleton
    fun missingAppConfigHandler(): MissingAppConfigHandler = ConfigurationRepositoryFactory.missingAppConfigHandler

    @Singleton
    fun cmpUpdater(): CmpUpdater = ConfigurationRepositoryFactory.cmpUpdater

    @Singleton
    fun mediaHostHandler(): MediaHostHandler = ConfigurationRepositoryFactory.mediaHostHandler

    /**
     * Crashlytics is initialised eagerly like Analytics, so init() runs at graph start.
     */
    @Singleton(createdAtStart = true)
    fun crashlytics(): Crashlytics = Crashlytics.apply { init() }


}

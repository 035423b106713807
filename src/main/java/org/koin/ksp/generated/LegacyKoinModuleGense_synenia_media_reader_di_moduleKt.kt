// Koin's @PublishedApi internals are used directly below.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package org.koin.ksp.generated

import android.app.Application
import android.content.Context
import kotlin.reflect.KClass
import org.koin.core.definition.BeanDefinition
import org.koin.core.definition.Kind
import org.koin.core.definition.KoinDefinition
import org.koin.core.instance.SingleInstanceFactory
import org.koin.core.module.Module
import org.koin.core.parameter.ParametersHolder
import org.koin.core.registry.ScopeRegistry
import org.koin.core.scope.Scope
import org.koin.dsl.bind
import org.koin.dsl.binds
import org.koin.dsl.module
import se.synenia.media.reader.ads.AdsManager
import se.synenia.media.reader.app.update.AppUpdateManager
import se.synenia.media.reader.archivefiltermanager.ArchiveFilterManager
import se.synenia.media.reader.consentmanagement.ConsentManagementModuleHolder
import se.synenia.media.reader.di.module.LegacyKoinModule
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
import se.synenia.media.reader.titlemanager.api.TitleApi
import se.synenia.media.reader.titlemanager.storage.TitleStorage
import se.synenia.media.reader.usermanager.UserManager
import se.synenia.prenly.domain.model.Repository
import unnamed.AppContext
import unnamed.AppVariantConfig
import unnamed.CmpUpdater
import unnamed.DefinitionKindHolder
import unnamed.MediaHostHandler
import unnamed.MessageFormat
import unnamed.MissingAppConfigHandler
import unnamed.AnalyticsListener as ReaderAnalyticsProvider
import se.synenia.prenlyapi.api.model.ContextTokenStorageProvider as RepositoryContextTokenStorageProvider
import unnamed.EventBusProvider as RepositoryEventBusProvider
import unnamed.StorageUtilsProvider
import unnamed.TitleCacheUpdateTrigger
import unnamed.TtsManager

/**
 * Built once, when this file's top-level properties are first initialized: Koin's module() creates
 * the Module with _createdAtStart = false and runs buildModule on it straight away, so every
 * definition below is registered before the value is assigned. That false flag is what the `if
 * (koinModule._createdAtStart)` checks in buildModule read, so it decides whether the second group
 * of singletons is created when Koin starts.
 */
val se_synenia_media_reader_di_module_LegacyKoinModule: Module = module(createdAtStart = false) { buildModule(this) }

/**
 * Every LegacyKoinModule receiver yields this same Module object, because the receiver is never
 * consulted. The LegacyKoinModule whose provider methods actually run is a separate instance,
 * created inside buildModule.
 */
val LegacyKoinModule.module: Module
	get() {
		return se_synenia_media_reader_di_module_LegacyKoinModule
	}

/**
 * Describes the Crashlytics singleton in the root scope with no qualifier, so it is found by type
 * alone. The lambda receives the resolving Scope as `this` and the call's ParametersHolder as
 * `it`, and passes both to crashlyticsDefinition. Each builder below has this same shape and
 * differs only in the type and in the provider it forwards to.
 */
private fun crashlyticsBeanDefinition(module: LegacyKoinModule): BeanDefinition<Crashlytics> {
		val beanDefinition: BeanDefinition<Crashlytics> = BeanDefinition(ScopeRegistry.rootScopeQualifier, Crashlytics::class, null, { crashlyticsDefinition(module, this, it) }, Kind.Singleton, DefinitionKindHolder.options)
		return beanDefinition
	}

/**
 * Takes nothing from the scope; the instance is whatever the shared LegacyKoinModule's
 * crashlytics() returns. Because the definition is a singleton held by a SingleInstanceFactory,
 * that first result is reused for later lookups.
 */
private fun crashlyticsDefinition(module: LegacyKoinModule, scope: Scope, `$params`: ParametersHolder): Crashlytics {
		return module.crashlytics()
	}

/**
 * Same shape as crashlyticsBeanDefinition; the only difference is that its provider pulls two
 * dependencies from the scope.
 */
private fun analyticsBeanDefinition(module: LegacyKoinModule): BeanDefinition<Analytics> {
		val beanDefinition: BeanDefinition<Analytics> = BeanDefinition(ScopeRegistry.rootScopeQualifier, Analytics::class, null, { analyticsDefinition(module, this, it) }, Kind.Singleton, DefinitionKindHolder.options)
		return beanDefinition
	}

/**
 * Both arguments are resolved from the scope by type, with no qualifier, before analytics() runs.
 * If Application or AppVariantConfig has no definition in the running Koin instance, scope.get
 * throws Koin's no-definition exception and no Analytics is created. Because buildModule queues
 * Analytics for creation at start, both types must already be resolvable when Koin starts.
 */
private fun analyticsDefinition(module: LegacyKoinModule, scope: Scope, `$params`: ParametersHolder): Analytics {
		return module.analytics(scope.get<Application>(qualifier = null, parameters = null), scope.get<AppVariantConfig>(qualifier = null, parameters = null))
	}

private fun consentManagementModuleHolderBeanDefinition(module: LegacyKoinModule): BeanDefinition<ConsentManagementModuleHolder> {
		val beanDefinition: BeanDefinition<ConsentManagementModuleHolder> = BeanDefinition(ScopeRegistry.rootScopeQualifier, ConsentManagementModuleHolder::class, null, { consentManagementModuleHolderDefinition(module, this, it) }, Kind.Singleton, DefinitionKindHolder.options)
		return beanDefinition
	}

/**
 * Resolves Application the same way analyticsDefinition does, but holds it in a local before the
 * call; a missing Application definition fails here in the same way.
 */
private fun consentManagementModuleHolderDefinition(module: LegacyKoinModule, scope: Scope, `$params`: ParametersHolder): ConsentManagementModuleHolder {
		val application: Application = scope.get<Application>(qualifier = null, parameters = null)
		return module.consentManagementModuleHolder(application)
	}

private fun renderCacheBeanDefinition(module: LegacyKoinModule): BeanDefinition<RenderCache> {
		val beanDefinition: BeanDefinition<RenderCache> = BeanDefinition(ScopeRegistry.rootScopeQualifier, RenderCache::class, null, { renderCacheDefinition(module, this, it) }, Kind.Singleton, DefinitionKindHolder.options)
		return beanDefinition
	}

/**
 * Asks for Context, not Application, so this depends on whatever definition answers a plain
 * Context lookup with no qualifier.
 */
private fun renderCacheDefinition(module: LegacyKoinModule, scope: Scope, `$params`: ParametersHolder): RenderCache {
		return module.renderCache(scope.get<Context>(qualifier = null, parameters = null))
	}

private fun ttsManagerBeanDefinition(module: LegacyKoinModule): BeanDefinition<TtsManager> {
		val beanDefinition: BeanDefinition<TtsManager> = BeanDefinition(ScopeRegistry.rootScopeQualifier, TtsManager::class, null, { ttsManagerDefinition(module, this, it) }, Kind.Singleton, DefinitionKindHolder.options)
		return beanDefinition
	}

/**
 * Context and AppVariantConfig are fetched in argument order, so a failure on Context stops the
 * call before AppVariantConfig is looked up.
 */
private fun ttsManagerDefinition(module: LegacyKoinModule, scope: Scope, `$params`: ParametersHolder): TtsManager {
		return module.ttsManager(scope.get<Context>(qualifier = null, parameters = null), scope.get<AppVariantConfig>(qualifier = null, parameters = null))
	}

private fun titleStorageBeanDefinition(module: LegacyKoinModule): BeanDefinition<TitleStorage> {
		val beanDefinition: BeanDefinition<TitleStorage> = BeanDefinition(ScopeRegistry.rootScopeQualifier, TitleStorage::class, null, { titleStorageDefinition(module, this, it) }, Kind.Singleton, DefinitionKindHolder.options)
		return beanDefinition
	}

/**
 * Only a Context is needed here. In buildModule, however, this definition gets its factory through
 * MessageFormat.toFactory instead of a directly built SingleInstanceFactory.
 */
private fun titleStorageDefinition(module: LegacyKoinModule, scope: Scope, `$params`: ParametersHolder): TitleStorage {
		return module.titleStorage(scope.get<Context>(qualifier = null, parameters = null))
	}

private fun titleManagerBeanDefinition(module: LegacyKoinModule): BeanDefinition<TitleManager> {
		val beanDefinition: BeanDefinition<TitleManager> = BeanDefinition(ScopeRegistry.rootScopeQualifier, TitleManager::class, null, { titleManagerDefinition(module, this, it) }, Kind.Singleton, DefinitionKindHolder.options)
		return beanDefinition
	}

/**
 * TitleStorage is defined in this module, so the first TitleManager lookup also creates the
 * TitleStorage singleton if it does not exist yet. TitleApi and AppNotificationSettingsManager
 * have no definition in this file and must resolve from the scope. Since TitleManager is queued
 * for creation at start, all three are pulled in when Koin starts.
 */
private fun titleManagerDefinition(module: LegacyKoinModule, scope: Scope, `$params`: ParametersHolder): TitleManager {
		return module.titleManager(scope.get<TitleStorage>(qualifier = null, parameters = null), scope.get<TitleApi>(qualifier = null, parameters = null), scope.get<AppNotificationSettingsManager>(qualifier = null, parameters = null))
	}

private fun prenlyIssueManagerBeanDefinition(module: LegacyKoinModule): BeanDefinition<PrenlyIssueManager> {
		val beanDefinition: BeanDefinition<PrenlyIssueManager> = BeanDefinition(ScopeRegistry.rootScopeQualifier, PrenlyIssueManager::class, null, { prenlyIssueManagerDefinition(module, this, it) }, Kind.Singleton, DefinitionKindHolder.options)
		return beanDefinition
	}

/**
 * The singleton built here answers lookups for both PrenlyIssueManager and IssueManager, because
 * buildModule binds both classes to this one factory.
 */
private fun prenlyIssueManagerDefinition(module: LegacyKoinModule, scope: Scope, `$params`: ParametersHolder): PrenlyIssueManager {
		return module.prenlyIssueManager()
	}

/**
 * ReaderAnalyticsProvider is the import alias of unnamed.AnalyticsListener, so the class key
 * registered here is AnalyticsListener's.
 */
private fun readerAnalyticsProviderBeanDefinition(module: LegacyKoinModule): BeanDefinition<ReaderAnalyticsProvider> {
		val beanDefinition: BeanDefinition<ReaderAnalyticsProvider> = BeanDefinition(ScopeRegistry.rootScopeQualifier, ReaderAnalyticsProvider::class, null, { readerAnalyticsProviderDefinition(module, this, it) }, Kind.Singleton, DefinitionKindHolder.options)
		return beanDefinition
	}

private fun readerAnalyticsProviderDefinition(module: LegacyKoinModule, scope: Scope, `$params`: ParametersHolder): ReaderAnalyticsProvider {
		return module.readerAnalyticsProvider()
	}

/**
 * RepositoryEventBusProvider is the alias of unnamed.EventBusProvider. EventBus has its own
 * separate definition further down, so resolving one never creates the other.
 */
private fun repositoryEventBusProviderBeanDefinition(module: LegacyKoinModule): BeanDefinition<RepositoryEventBusProvider> {
		val beanDefinition: BeanDefinition<RepositoryEventBusProvider> = BeanDefinition(ScopeRegistry.rootScopeQualifier, RepositoryEventBusProvider::class, null, { repositoryEventBusProviderDefinition(module, this, it) }, Kind.Singleton, DefinitionKindHolder.options)
		return beanDefinition
	}

private fun repositoryEventBusProviderDefinition(module: LegacyKoinModule, scope: Scope, `$params`: ParametersHolder): RepositoryEventBusProvider {
		return module.repositoryEventBusProvider()
	}

/**
 * The alias stands for se.synenia.prenlyapi.api.model.ContextTokenStorageProvider, which is the
 * class this definition is actually keyed under.
 */
private fun repositoryContextTokenStorageProviderBeanDefinition(module: LegacyKoinModule): BeanDefinition<RepositoryContextTokenStorageProvider> {
		val beanDefinition: BeanDefinition<RepositoryContextTokenStorageProvider> = BeanDefinition(ScopeRegistry.rootScopeQualifier, RepositoryContextTokenStorageProvider::class, null, { repositoryContextTokenStorageProviderDefinition(module, this, it) }, Kind.Singleton, DefinitionKindHolder.options)
		return beanDefinition
	}

private fun repositoryContextTokenStorageProviderDefinition(module: LegacyKoinModule, scope: Scope, `$params`: ParametersHolder): RepositoryContextTokenStorageProvider {
		return module.repositoryContextTokenStorageProvider()
	}

private fun mediaHostHandlerBeanDefinition(module: LegacyKoinModule): BeanDefinition<MediaHostHandler> {
		val beanDefinition: BeanDefinition<MediaHostHandler> = BeanDefinition(ScopeRegistry.rootScopeQualifier, MediaHostHandler::class, null, { mediaHostHandlerDefinition(module, this, it) }, Kind.Singleton, DefinitionKindHolder.options)
		return beanDefinition
	}

/**
 * From here through userManagerDefinition, most providers take no scope arguments. The exceptions
 * are adsManager, podcastManager and appUpdateManager.
 */
private fun mediaHostHandlerDefinition(module: LegacyKoinModule, scope: Scope, `$params`: ParametersHolder): MediaHostHandler {
		return module.mediaHostHandler()
	}

private fun missingAppConfigHandlerBeanDefinition(module: LegacyKoinModule): BeanDefinition<MissingAppConfigHandler> {
		val beanDefinition: BeanDefinition<MissingAppConfigHandler> = BeanDefinition(ScopeRegistry.rootScopeQualifier, MissingAppConfigHandler::class, null, { missingAppConfigHandlerDefinition(module, this, it) }, Kind.Singleton, DefinitionKindHolder.options)
		return beanDefinition
	}

private fun missingAppConfigHandlerDefinition(module: LegacyKoinModule, scope: Scope, `$params`: ParametersHolder): MissingAppConfigHandler {
		return module.missingAppConfigHandler()
	}

private fun cmpUpdaterBeanDefinition(module: LegacyKoinModule): BeanDefinition<CmpUpdater> {
		val beanDefinition: BeanDefinition<CmpUpdater> = BeanDefinition(ScopeRegistry.rootScopeQualifier, CmpUpdater::class, null, { cmpUpdaterDefinition(module, this, it) }, Kind.Singleton, DefinitionKindHolder.options)
		return beanDefinition
	}

/**
 * Like its neighbours, this only forwards to the shared module instance; any state cmpUpdater()
 * relies on lives in that one LegacyKoinModule.
 */
private fun cmpUpdaterDefinition(module: LegacyKoinModule, scope: Scope, `$params`: ParametersHolder): CmpUpdater {
		return module.cmpUpdater()
	}

private fun titleCacheUpdateTriggerBeanDefinition(module: LegacyKoinModule): BeanDefinition<TitleCacheUpdateTrigger> {
		val beanDefinition: BeanDefinition<TitleCacheUpdateTrigger> = BeanDefinition(ScopeRegistry.rootScopeQualifier, TitleCacheUpdateTrigger::class, null, { titleCacheUpdateTriggerDefinition(module, this, it) }, Kind.Singleton, DefinitionKindHolder.options)
		return beanDefinition
	}

private fun titleCacheUpdateTriggerDefinition(module: LegacyKoinModule, scope: Scope, `$params`: ParametersHolder): TitleCacheUpdateTrigger {
		return module.titleCacheUpdateTrigger()
	}

private fun archiveFilterManagerBeanDefinition(module: LegacyKoinModule): BeanDefinition<ArchiveFilterManager> {
		val beanDefinition: BeanDefinition<ArchiveFilterManager> = BeanDefinition(ScopeRegistry.rootScopeQualifier, ArchiveFilterManager::class, null, { archiveFilterManagerDefinition(module, this, it) }, Kind.Singleton, DefinitionKindHolder.options)
		return beanDefinition
	}

private fun archiveFilterManagerDefinition(module: LegacyKoinModule, scope: Scope, `$params`: ParametersHolder): ArchiveFilterManager {
		return module.archiveFilterManager()
	}

private fun storageUtilsProviderBeanDefinition(module: LegacyKoinModule): BeanDefinition<StorageUtilsProvider> {
		val beanDefinition: BeanDefinition<StorageUtilsProvider> = BeanDefinition(ScopeRegistry.rootScopeQualifier, StorageUtilsProvider::class, null, { storageUtilsProviderDefinition(module, this, it) }, Kind.Singleton, DefinitionKindHolder.options)
		return beanDefinition
	}

private fun storageUtilsProviderDefinition(module: LegacyKoinModule, scope: Scope, `$params`: ParametersHolder): StorageUtilsProvider {
		return module.storageUtilsProvider()
	}

private fun repositoryBeanDefinition(module: LegacyKoinModule): BeanDefinition<Repository> {
		val beanDefinition: BeanDefinition<Repository> = BeanDefinition(ScopeRegistry.rootScopeQualifier, Repository::class, null, { repositoryDefinition(module, this, it) }, Kind.Singleton, DefinitionKindHolder.options)
		return beanDefinition
	}

/**
 * Repository is also the dependency that podcastManagerDefinition resolves. Whichever of the two
 * is requested first makes this provider run, and afterwards both share the one resulting
 * instance.
 */
private fun repositoryDefinition(module: LegacyKoinModule, scope: Scope, `$params`: ParametersHolder): Repository {
		return module.repository()
	}

private fun adsManagerBeanDefinition(module: LegacyKoinModule): BeanDefinition<AdsManager> {
		val beanDefinition: BeanDefinition<AdsManager> = BeanDefinition(ScopeRegistry.rootScopeQualifier, AdsManager::class, null, { adsManagerDefinition(module, this, it) }, Kind.Singleton, DefinitionKindHolder.options)
		return beanDefinition
	}

private fun adsManagerDefinition(module: LegacyKoinModule, scope: Scope, `$params`: ParametersHolder): AdsManager {
		// Needs AppContext, a type distinct from the Context and Application used above, resolved
		// from the scope with no qualifier. appUpdateManagerDefinition depends on it in the same
		// way.
		return module.adsManager(scope.get<AppContext>(qualifier = null, parameters = null))
	}

private fun podcastManagerBeanDefinition(module: LegacyKoinModule): BeanDefinition<PodcastManager> {
		val beanDefinition: BeanDefinition<PodcastManager> = BeanDefinition(ScopeRegistry.rootScopeQualifier, PodcastManager::class, null, { podcastManagerDefinition(module, this, it) }, Kind.Singleton, DefinitionKindHolder.options)
		return beanDefinition
	}

private fun podcastManagerDefinition(module: LegacyKoinModule, scope: Scope, `$params`: ParametersHolder): PodcastManager {
		// Pulls Repository from the scope, which is the singleton from repositoryBeanDefinition in
		// this module. While _createdAtStart is false, neither is created at start, so the first
		// PodcastManager lookup builds Repository first and then PodcastManager.
		return module.podcastManager(scope.get<Repository>(qualifier = null, parameters = null))
	}

private fun appUpdateManagerBeanDefinition(module: LegacyKoinModule): BeanDefinition<AppUpdateManager> {
		val beanDefinition: BeanDefinition<AppUpdateManager> = BeanDefinition(ScopeRegistry.rootScopeQualifier, AppUpdateManager::class, null, { appUpdateManagerDefinition(module, this, it) }, Kind.Singleton, DefinitionKindHolder.options)
		return beanDefinition
	}

private fun appUpdateManagerDefinition(module: LegacyKoinModule, scope: Scope, `$params`: ParametersHolder): AppUpdateManager {
		return module.appUpdateManager(scope.get<AppContext>(qualifier = null, parameters = null))
	}

private fun authorityFactoryBeanDefinition(module: LegacyKoinModule): BeanDefinition<AuthorityFactory> {
		val beanDefinition: BeanDefinition<AuthorityFactory> = BeanDefinition(ScopeRegistry.rootScopeQualifier, AuthorityFactory::class, null, { authorityFactoryDefinition(module, this, it) }, Kind.Singleton, DefinitionKindHolder.options)
		return beanDefinition
	}

private fun authorityFactoryDefinition(module: LegacyKoinModule, scope: Scope, `$params`: ParametersHolder): AuthorityFactory {
		return module.authorityFactory()
	}

private fun eventBusBeanDefinition(module: LegacyKoinModule): BeanDefinition<EventBus> {
		val beanDefinition: BeanDefinition<EventBus> = BeanDefinition(ScopeRegistry.rootScopeQualifier, EventBus::class, null, { eventBusDefinition(module, this, it) }, Kind.Singleton, DefinitionKindHolder.options)
		return beanDefinition
	}

private fun eventBusDefinition(module: LegacyKoinModule, scope: Scope, `$params`: ParametersHolder): EventBus {
		return module.eventBus()
	}

private fun userManagerBeanDefinition(module: LegacyKoinModule): BeanDefinition<UserManager> {
		val beanDefinition: BeanDefinition<UserManager> = BeanDefinition(ScopeRegistry.rootScopeQualifier, UserManager::class, null, { userManagerDefinition(module, this, it) }, Kind.Singleton, DefinitionKindHolder.options)
		return beanDefinition
	}

private fun userManagerDefinition(module: LegacyKoinModule, scope: Scope, `$params`: ParametersHolder): UserManager {
		return module.userManager()
	}

/**
 * Registers all twenty-one singletons on the given Module in two patterns: a directly built
 * SingleInstanceFactory that is always queued for eager creation, or a factory from
 * MessageFormat.toFactory that is queued only when the module's _createdAtStart flag is set. Each
 * factory is then wrapped in a KoinDefinition so that one or more classes can be bound to it.
 */
private fun buildModule(koinModule: Module) {
		// One LegacyKoinModule serves the whole module. Every definition lambda captures it, so
		// all providers run on the same instance and any state it keeps is shared among them.
		val module: LegacyKoinModule = LegacyKoinModule()
		// First pattern, used for Crashlytics, Analytics, ConsentManagementModuleHolder,
		// RenderCache, TtsManager, TitleManager and PrenlyIssueManager. The factory is built
		// directly, indexed under its primary type, and added to Koin's eager set without checking
		// _createdAtStart. So these seven are created when Koin starts, even though the module was
		// made with createdAtStart = false.
		val crashlyticsFactory: SingleInstanceFactory<Crashlytics> = SingleInstanceFactory<Crashlytics>(crashlyticsBeanDefinition(module))
		// Registers the factory under the key formed from Crashlytics, the root scope qualifier
		// and no qualifier; a get<Crashlytics>() on the root scope resolves through this entry.
		koinModule.indexPrimaryType(crashlyticsFactory)
		koinModule.prepareForCreationAtStart(crashlyticsFactory)
		// The KoinDefinition pairs the module with the factory so that the bind call that follows
		// can add its mapping to this same module.
		val crashlyticsDefinition: KoinDefinition<Crashlytics> = KoinDefinition<Crashlytics>(module = koinModule, factory = crashlyticsFactory)
		// bind adds the class to the definition's secondary types and maps it to this same
		// factory. Here the class is the primary type itself, so the lookup resolves to the one
		// cached instance.
		crashlyticsDefinition.bind(clazz = Crashlytics::class)
		val analyticsFactory: SingleInstanceFactory<Analytics> = SingleInstanceFactory<Analytics>(analyticsBeanDefinition(module))
		koinModule.indexPrimaryType(analyticsFactory)
		// Unconditional, so building Analytics at start also requires Application and
		// AppVariantConfig to resolve at that moment.
		koinModule.prepareForCreationAtStart(analyticsFactory)
		val analyticsDefinition: KoinDefinition<Analytics> = KoinDefinition<Analytics>(module = koinModule, factory = analyticsFactory)
		analyticsDefinition.bind(clazz = Analytics::class)
		val consentManagementModuleHolderFactory: SingleInstanceFactory<ConsentManagementModuleHolder> = SingleInstanceFactory<ConsentManagementModuleHolder>(consentManagementModuleHolderBeanDefinition(module))
		koinModule.indexPrimaryType(consentManagementModuleHolderFactory)
		koinModule.prepareForCreationAtStart(consentManagementModuleHolderFactory)
		val consentManagementModuleHolderDefinition: KoinDefinition<ConsentManagementModuleHolder> = KoinDefinition<ConsentManagementModuleHolder>(module = koinModule, factory = consentManagementModuleHolderFactory)
		consentManagementModuleHolderDefinition.bind(clazz = ConsentManagementModuleHolder::class)
		val renderCacheFactory: SingleInstanceFactory<RenderCache> = SingleInstanceFactory<RenderCache>(renderCacheBeanDefinition(module))
		koinModule.indexPrimaryType(renderCacheFactory)
		koinModule.prepareForCreationAtStart(renderCacheFactory)
		val renderCacheDefinition: KoinDefinition<RenderCache> = KoinDefinition<RenderCache>(module = koinModule, factory = renderCacheFactory)
		renderCacheDefinition.bind(clazz = RenderCache::class)
		val ttsManagerFactory: SingleInstanceFactory<TtsManager> = SingleInstanceFactory<TtsManager>(ttsManagerBeanDefinition(module))
		koinModule.indexPrimaryType(ttsManagerFactory)
		koinModule.prepareForCreationAtStart(ttsManagerFactory)
		val ttsManagerDefinition: KoinDefinition<TtsManager> = KoinDefinition<TtsManager>(module = koinModule, factory = ttsManagerFactory)
		ttsManagerDefinition.bind(clazz = TtsManager::class)
		// Second pattern: the factory comes from MessageFormat.toFactory, given the bean
		// definition and the module, and no indexPrimaryType call is made here. The factory joins
		// the eager set only when _createdAtStart is true. With module(createdAtStart = false)
		// above, that check fails, so TitleStorage is built on its first lookup, which at startup
		// is the eager TitleManager resolving it.
		var titleStorageFactory: SingleInstanceFactory<TitleStorage> = MessageFormat.toFactory(titleStorageBeanDefinition(module), koinModule)
		if (koinModule._createdAtStart) {
			koinModule.prepareForCreationAtStart(titleStorageFactory)
		}
		val titleStorageDefinition: KoinDefinition<TitleStorage> = KoinDefinition<TitleStorage>(module = koinModule, factory = titleStorageFactory)
		titleStorageDefinition.bind(clazz = TitleStorage::class)
		// Returns to the first pattern, which was interrupted only for TitleStorage. The eager
		// TitleManager resolves TitleStorage in its provider, so startup creates TitleStorage
		// first and then TitleManager.
		val titleManagerFactory: SingleInstanceFactory<TitleManager> = SingleInstanceFactory<TitleManager>(titleManagerBeanDefinition(module))
		koinModule.indexPrimaryType(titleManagerFactory)
		koinModule.prepareForCreationAtStart(titleManagerFactory)
		val titleManagerDefinition: KoinDefinition<TitleManager> = KoinDefinition<TitleManager>(module = koinModule, factory = titleManagerFactory)
		titleManagerDefinition.bind(clazz = TitleManager::class)
		val prenlyIssueManagerFactory: SingleInstanceFactory<PrenlyIssueManager> = SingleInstanceFactory<PrenlyIssueManager>(prenlyIssueManagerBeanDefinition(module))
		koinModule.indexPrimaryType(prenlyIssueManagerFactory)
		koinModule.prepareForCreationAtStart(prenlyIssueManagerFactory)
		val prenlyIssueManagerDefinition: KoinDefinition<PrenlyIssueManager> = KoinDefinition<PrenlyIssueManager>(module = koinModule, factory = prenlyIssueManagerFactory)
		// binds maps both IssueManager and PrenlyIssueManager to the one factory, so
		// get<IssueManager>() and get<PrenlyIssueManager>() return the same instance.
		prenlyIssueManagerDefinition.binds(classes = arrayOf<KClass<*>>(IssueManager::class, PrenlyIssueManager::class))
		// Every remaining definition, through UserManager, uses the second pattern. None of them
		// is created at start while the module's flag is false; each is built on its first lookup
		// instead.
		var readerAnalyticsProviderFactory: SingleInstanceFactory<ReaderAnalyticsProvider> = MessageFormat.toFactory(readerAnalyticsProviderBeanDefinition(module), koinModule)
		if (koinModule._createdAtStart) {
			koinModule.prepareForCreationAtStart(readerAnalyticsProviderFactory)
		}
		val readerAnalyticsProviderDefinition: KoinDefinition<ReaderAnalyticsProvider> = KoinDefinition<ReaderAnalyticsProvider>(module = koinModule, factory = readerAnalyticsProviderFactory)
		readerAnalyticsProviderDefinition.bind(clazz = ReaderAnalyticsProvider::class)
		// This singleton is keyed under the aliased EventBusProvider class. Its factory and
		// instance are separate from the EventBus definition registered later.
		var repositoryEventBusProviderFactory: SingleInstanceFactory<RepositoryEventBusProvider> = MessageFormat.toFactory(repositoryEventBusProviderBeanDefinition(module), koinModule)
		if (koinModule._createdAtStart) {
			koinModule.prepareForCreationAtStart(repositoryEventBusProviderFactory)
		}
		val repositoryEventBusProviderDefinition: KoinDefinition<RepositoryEventBusProvider> = KoinDefinition<RepositoryEventBusProvider>(module = koinModule, factory = repositoryEventBusProviderFactory)
		repositoryEventBusProviderDefinition.bind(clazz = RepositoryEventBusProvider::class)
		var repositoryContextTokenStorageProviderFactory: SingleInstanceFactory<RepositoryContextTokenStorageProvider> = MessageFormat.toFactory(repositoryContextTokenStorageProviderBeanDefinition(module), koinModule)
		if (koinModule._createdAtStart) {
			koinModule.prepareForCreationAtStart(repositoryContextTokenStorageProviderFactory)
		}
		val repositoryContextTokenStorageProviderDefinition: KoinDefinition<RepositoryContextTokenStorageProvider> = KoinDefinition<RepositoryContextTokenStorageProvider>(module = koinModule, factory = repositoryContextTokenStorageProviderFactory)
		repositoryContextTokenStorageProviderDefinition.bind(clazz = RepositoryContextTokenStorageProvider::class)
		var mediaHostHandlerFactory: SingleInstanceFactory<MediaHostHandler> = MessageFormat.toFactory(mediaHostHandlerBeanDefinition(module), koinModule)
		if (koinModule._createdAtStart) {
			koinModule.prepareForCreationAtStart(mediaHostHandlerFactory)
		}
		val mediaHostHandlerDefinition: KoinDefinition<MediaHostHandler> = KoinDefinition<MediaHostHandler>(module = koinModule, factory = mediaHostHandlerFactory)
		mediaHostHandlerDefinition.bind(clazz = MediaHostHandler::class)
		var missingAppConfigHandlerFactory: SingleInstanceFactory<MissingAppConfigHandler> = MessageFormat.toFactory(missingAppConfigHandlerBeanDefinition(module), koinModule)
		if (koinModule._createdAtStart) {
			koinModule.prepareForCreationAtStart(missingAppConfigHandlerFactory)
		}
		val missingAppConfigHandlerDefinition: KoinDefinition<MissingAppConfigHandler> = KoinDefinition<MissingAppConfigHandler>(module = koinModule, factory = missingAppConfigHandlerFactory)
		missingAppConfigHandlerDefinition.bind(clazz = MissingAppConfigHandler::class)
		var cmpUpdaterFactory: SingleInstanceFactory<CmpUpdater> = MessageFormat.toFactory(cmpUpdaterBeanDefinition(module), koinModule)
		if (koinModule._createdAtStart) {
			koinModule.prepareForCreationAtStart(cmpUpdaterFactory)
		}
		val cmpUpdaterDefinition: KoinDefinition<CmpUpdater> = KoinDefinition<CmpUpdater>(module = koinModule, factory = cmpUpdaterFactory)
		cmpUpdaterDefinition.bind(clazz = CmpUpdater::class)
		var titleCacheUpdateTriggerFactory: SingleInstanceFactory<TitleCacheUpdateTrigger> = MessageFormat.toFactory(titleCacheUpdateTriggerBeanDefinition(module), koinModule)
		if (koinModule._createdAtStart) {
			koinModule.prepareForCreationAtStart(titleCacheUpdateTriggerFactory)
		}
		val titleCacheUpdateTriggerDefinition: KoinDefinition<TitleCacheUpdateTrigger> = KoinDefinition<TitleCacheUpdateTrigger>(module = koinModule, factory = titleCacheUpdateTriggerFactory)
		titleCacheUpdateTriggerDefinition.bind(clazz = TitleCacheUpdateTrigger::class)
		var archiveFilterManagerFactory: SingleInstanceFactory<ArchiveFilterManager> = MessageFormat.toFactory(archiveFilterManagerBeanDefinition(module), koinModule)
		if (koinModule._createdAtStart) {
			koinModule.prepareForCreationAtStart(archiveFilterManagerFactory)
		}
		val archiveFilterManagerDefinition: KoinDefinition<ArchiveFilterManager> = KoinDefinition<ArchiveFilterManager>(module = koinModule, factory = archiveFilterManagerFactory)
		archiveFilterManagerDefinition.bind(clazz = ArchiveFilterManager::class)
		var storageUtilsProviderFactory: SingleInstanceFactory<StorageUtilsProvider> = MessageFormat.toFactory(storageUtilsProviderBeanDefinition(module), koinModule)
		if (koinModule._createdAtStart) {
			koinModule.prepareForCreationAtStart(storageUtilsProviderFactory)
		}
		val storageUtilsProviderDefinition: KoinDefinition<StorageUtilsProvider> = KoinDefinition<StorageUtilsProvider>(module = koinModule, factory = storageUtilsProviderFactory)
		storageUtilsProviderDefinition.bind(clazz = StorageUtilsProvider::class)
		// Repository is registered before PodcastManager, but lookup does not depend on this
		// order. podcastManagerDefinition resolves Repository only when PodcastManager is first
		// created, which is after buildModule has finished.
		var repositoryFactory: SingleInstanceFactory<Repository> = MessageFormat.toFactory(repositoryBeanDefinition(module), koinModule)
		if (koinModule._createdAtStart) {
			koinModule.prepareForCreationAtStart(repositoryFactory)
		}
		val repositoryDefinition: KoinDefinition<Repository> = KoinDefinition<Repository>(module = koinModule, factory = repositoryFactory)
		repositoryDefinition.bind(clazz = Repository::class)
		// AdsManager and AppUpdateManager resolve AppContext only on their own first lookup. A
		// missing AppContext definition therefore surfaces at that lookup, not at start.
		var adsManagerFactory: SingleInstanceFactory<AdsManager> = MessageFormat.toFactory(adsManagerBeanDefinition(module), koinModule)
		if (koinModule._createdAtStart) {
			koinModule.prepareForCreationAtStart(adsManagerFactory)
		}
		val adsManagerDefinition: KoinDefinition<AdsManager> = KoinDefinition<AdsManager>(module = koinModule, factory = adsManagerFactory)
		adsManagerDefinition.bind(clazz = AdsManager::class)
		var podcastManagerFactory: SingleInstanceFactory<PodcastManager> = MessageFormat.toFactory(podcastManagerBeanDefinition(module), koinModule)
		if (koinModule._createdAtStart) {
			koinModule.prepareForCreationAtStart(podcastManagerFactory)
		}
		val podcastManagerDefinition: KoinDefinition<PodcastManager> = KoinDefinition<PodcastManager>(module = koinModule, factory = podcastManagerFactory)
		podcastManagerDefinition.bind(clazz = PodcastManager::class)
		var appUpdateManagerFactory: SingleInstanceFactory<AppUpdateManager> = MessageFormat.toFactory(appUpdateManagerBeanDefinition(module), koinModule)
		if (koinModule._createdAtStart) {
			koinModule.prepareForCreationAtStart(appUpdateManagerFactory)
		}
		val appUpdateManagerDefinition: KoinDefinition<AppUpdateManager> = KoinDefinition<AppUpdateManager>(module = koinModule, factory = appUpdateManagerFactory)
		appUpdateManagerDefinition.bind(clazz = AppUpdateManager::class)
		var authorityFactoryFactory: SingleInstanceFactory<AuthorityFactory> = MessageFormat.toFactory(authorityFactoryBeanDefinition(module), koinModule)
		if (koinModule._createdAtStart) {
			koinModule.prepareForCreationAtStart(authorityFactoryFactory)
		}
		val authorityFactoryDefinition: KoinDefinition<AuthorityFactory> = KoinDefinition<AuthorityFactory>(module = koinModule, factory = authorityFactoryFactory)
		authorityFactoryDefinition.bind(clazz = AuthorityFactory::class)
		var eventBusFactory: SingleInstanceFactory<EventBus> = MessageFormat.toFactory(eventBusBeanDefinition(module), koinModule)
		if (koinModule._createdAtStart) {
			koinModule.prepareForCreationAtStart(eventBusFactory)
		}
		val eventBusDefinition: KoinDefinition<EventBus> = KoinDefinition<EventBus>(module = koinModule, factory = eventBusFactory)
		eventBusDefinition.bind(clazz = EventBus::class)
		// UserManager closes the list. Adding a definition takes a provider on LegacyKoinModule, a
		// BeanDefinition builder, a definition function and a block here. Whether it is eager
		// depends on calling prepareForCreationAtStart unconditionally or only under the
		// _createdAtStart check.
		var userManagerFactory: SingleInstanceFactory<UserManager> = MessageFormat.toFactory(userManagerBeanDefinition(module), koinModule)
		if (koinModule._createdAtStart) {
			koinModule.prepareForCreationAtStart(userManagerFactory)
		}
		val userManagerDefinition: KoinDefinition<UserManager> = KoinDefinition<UserManager>(module = koinModule, factory = userManagerFactory)
		userManagerDefinition.bind(clazz = UserManager::class)
	}

// Koin's @PublishedApi internals are used directly below.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package org.koin.ksp.generated

import android.app.Application
import android.content.Context
import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters
import kotlin.reflect.KClass
import kotlinx.coroutines.CoroutineScope
import org.koin.core.definition.BeanDefinition
import org.koin.core.definition.Kind
import org.koin.core.definition.KoinDefinition
import org.koin.core.instance.FactoryInstanceFactory
import org.koin.core.instance.ScopedInstanceFactory
import org.koin.core.instance.SingleInstanceFactory
import org.koin.core.module.Module
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.StringQualifier
import org.koin.core.qualifier.TypeQualifier
import org.koin.core.registry.ScopeRegistry
import org.koin.core.scope.Scope
import org.koin.dsl.bind
import org.koin.dsl.binds
import org.koin.dsl.module
import org.orbitmvi.orbit.ContainerHost
import se.synenia.media.reader.activity.StartPageActivity
import se.synenia.media.reader.app.upgrade.AppUpgradeManager
import se.synenia.media.reader.app.upgrade.SyneniaUpgradeManager
import se.synenia.media.reader.base.ssl.PrenlySSLConfigurationProvider
import se.synenia.media.reader.activity.articlereader.GlobalContextTracker
import se.synenia.media.reader.app.upgrade.AppUpgradeStateStorage
import se.synenia.media.reader.app.upgrade.SyneniaUpgradeStateStorage
import se.synenia.media.reader.account.service.PrenlyUserDataProvider
import se.synenia.media.reader.account.service.PrenlyUserManagerProvider
import se.synenia.media.reader.consentmanagement.di.module.MainCmpKoinModule
import se.synenia.media.reader.device.DeviceUuidFactory
import se.synenia.media.reader.device.PrenlyDeviceUuidFactory
import se.synenia.media.reader.di.module.AppKoinModule
import se.synenia.media.reader.di.module.LegacyKoinModule
import se.synenia.media.reader.forcelogin.ForceLoginViewModel
import se.synenia.media.reader.forcelogin.ForceLoginWatchdog
import se.synenia.media.reader.issuemanager.IssueManager
import se.synenia.media.reader.launchflow.DefaultLaunchFlowContainer
import se.synenia.media.reader.launchflow.LaunchFlowContainer
import se.synenia.media.reader.launchflow.LaunchFlowFactory
import se.synenia.media.reader.launchflow.steps.CacheAppConfigurationStep
import se.synenia.media.reader.launchflow.steps.CustomStringsStep
import se.synenia.media.reader.launchflow.steps.ForceLoginStep
import se.synenia.media.reader.launchflow.steps.ShowCmpIntroStep
import se.synenia.media.reader.launchflow.steps.ShowSplashStep
import se.synenia.media.reader.launchflow.steps.ShowStartPageStep
import se.synenia.media.reader.net.DownloadFromPushWorker
import se.synenia.media.reader.pushmessages.PrenlyNotificationPermissionContract
import se.synenia.media.reader.pushmessages.PrenlyNotificationsPermissionProvider
import se.synenia.media.reader.pushmessages.PushMessagesDispatcher
import se.synenia.media.reader.pushmessages.PushMessagesProvider
import se.synenia.media.reader.app.PrenlyApiStateHandler
import se.synenia.media.reader.audio.AudioPlayerViewModel
import se.synenia.media.reader.audio.DefaultExternalAudioDetailsProvider
import se.synenia.media.reader.audio.PrenlyArticleAudioDetailsProvider
import se.synenia.media.reader.audio.PrenlyAudioAnalyticsProvider
import se.synenia.media.reader.audio.SharedPreferenceAudioQueueStorage
import se.synenia.media.reader.instructions.InstructionsViewModel
import se.synenia.media.reader.podcastmanager.PodcastManager
import se.synenia.media.reader.screens.mycontent.MyContentViewModel
import se.synenia.media.reader.screens.mycontent.downloaded.DownloadedViewModel
import se.synenia.media.reader.screens.mycontent.favorites.FavoritesViewModel
import se.synenia.media.reader.screens.podcastbrowserpage.PodcastBrowserViewModel
import se.synenia.media.reader.screens.replicaoverview.ReplicaOverviewViewModel
import se.synenia.media.reader.screens.settings.SettingsViewModel
import se.synenia.media.reader.widget.startpage.PodcastStartPageViewModel
import unnamed.ArticleAudioDetailsProvider
import unnamed.AudioAnalyticsProvider
import unnamed.AudioQueueStorage
import unnamed.ExternalAudioDetailsProvider
import se.synenia.media.reader.screens.podcastdetails.PodcastDetailsArgs
import se.synenia.media.reader.screens.podcastdetails.PodcastDetailsViewModel
import se.synenia.media.reader.screens.settings.automaticdownload.AutomaticDownloadsViewModel
import se.synenia.media.reader.screens.settings.notifications.NotificationSettingsViewModel
import se.synenia.media.reader.screens.titlepage.TitlePageViewModel
import se.synenia.media.reader.instructions.state.DefaultInstructionsActionProcessor
import se.synenia.media.reader.instructions.state.InstructionsActionProcessor
import se.synenia.media.reader.screens.settings.automaticdownload.state.AutomaticDownloadsActionProcessor
import se.synenia.media.reader.screens.settings.automaticdownload.state.DefaultAutomaticDownloadsActionProcessor
import se.synenia.media.reader.screens.settings.notifications.state.DefaultNotificationSettingsActionProcessor
import se.synenia.media.reader.screens.settings.notifications.state.NotificationSettingsActionProcessor
import se.synenia.media.reader.pushmessages.PrenlyPushMessagesProvider
import se.synenia.media.reader.pushmessages.settings.PrenlyNotificationSettingsManager
import se.synenia.media.reader.screens.startpage.HomePageViewModel
import se.synenia.media.reader.screens.startpage.StartPageViewModel
import se.synenia.media.reader.titlemanager.TitleManager
import se.synenia.media.reader.ui.PrenlyThemeProvider
import se.synenia.prenly.domain.deeplinks.DeepLinkParser
import se.synenia.media.reader.pushmessages.settings.AppNotificationSettingsManager
import se.synenia.media.reader.replica.screens.ReplicaActivity
import se.synenia.media.reader.replica.screens.ReplicaViewModel
import se.synenia.media.reader.replica.screens.state.ReplicaScreenSideEffect
import se.synenia.media.reader.replica.screens.state.ReplicaScreenState
import se.synenia.media.reader.reporting.context.AnalyticContext
import se.synenia.media.reader.reporting.context.AnalyticContextProvider
import se.synenia.media.reader.reporting.context.AnalyticContextProviderManager
import se.synenia.media.reader.reporting.context.AnalyticContextScopeHolder
import se.synenia.media.reader.reporting.context.AnalyticContextStorage
import se.synenia.media.reader.reporting.context.DefaultAnalyticContext
import se.synenia.media.reader.reporting.context.DefaultAnalyticContextProvider
import se.synenia.media.reader.reporting.context.PRENLY_ANALYTICS_CONTEXT_SCOPE_NAME
import se.synenia.media.reader.reporting.context.SharedAnalyticContextStorage
import se.synenia.media.reader.screens.archive.ArchiveViewModel
import se.synenia.media.reader.titlemanager.api.TitleApi
import se.synenia.media.reader.titlemanager.api.TitleApiImpl
import se.synenia.media.reader.ui.ThemeViewModel
import se.synenia.media.reader.usermanager.UserManager
import se.synenia.media.reader.utils.ArticleFragmentStorage
import se.synenia.media.reader.utils.DefaultApiConfiguration
import se.synenia.media.reader.utils.DefaultArticleFragmentStorage
import se.synenia.prenly.domain.di.module.DomainKoinModule
import se.synenia.prenly.domain.model.Repository
import unnamed.ApiConfiguration
import unnamed.ApiStateHandler
import unnamed.AppContext
import unnamed.AppVariantConfig
import unnamed.CacheProvider
import unnamed.CustomContentRepository
import unnamed.DefinitionKindHolder
import unnamed.LocaleProvider
import unnamed.LocalesResolver
import unnamed.MessageFormat
import unnamed.NotificationsPermissionProvider
import unnamed.RepositoryModuleDefinition
import unnamed.ThemeProvider
import unnamed.UiModuleDefinition
import unnamed.UserManagerProvider
import com.google.android.play.core.appupdate.AppUpdateManager
import android.app.Activity
import android.webkit.WebView
import se.synenia.media.reader.activity.ArticleReaderActivity
import se.synenia.media.reader.ads.AdsManager
import se.synenia.media.reader.consentmanagement.ConsentManagementModuleHolder
import se.synenia.media.reader.replica.interstitials.InterstitialAdViewModel
import se.synenia.media.reader.replica.screens.state.DefaultReplicaScreenActionProcessor
import se.synenia.media.reader.replica.screens.state.ReplicaScreenActionProcessor
import se.synenia.media.reader.replica.usecase.DownloadIssueUseCase
import se.synenia.media.reader.replica.usecase.DownloadIssueUseCaseImpl
import se.synenia.media.reader.screens.articlereader.ArticleReaderViewModel
import se.synenia.media.reader.screens.podcastepisode.PodcastEpisodeViewModel
import se.synenia.media.reader.screens.usertitlepicker.UserTitlePickerViewModel
import se.synenia.media.reader.screens.usertitlepicker.state.DefaultUserTitlePickerScreenActionProcessor
import se.synenia.media.reader.screens.usertitlepicker.state.UserTitlePickerScreenActionProcessor
import se.synenia.media.reader.thread.EventBus
import se.synenia.media.reader.web.JavascriptBridge
import se.synenia.prenly.domain.account.service.UserDataProvider
import se.synenia.prenly.domain.model.PodcastEpisode

/**
 * Koin's module builder runs buildModule on the new Module right away, so every definition below
 * is registered once, when this top-level value is first initialised. createdAtStart = false
 * leaves the module's _createdAtStart flag false, so each guarded prepareForCreationAtStart call
 * in buildModule is skipped. Only the definitions that call it without a guard are built when Koin
 * creates its eager instances.
 */
val se_synenia_media_reader_di_module_AppKoinModule: Module = module(createdAtStart = false) { buildModule(this) }

/**
 * The receiver is never read, so every AppKoinModule instance returns the same Module value.
 * AppKoinModule().module therefore refers to one shared set of definitions rather than a fresh
 * copy per instance.
 */
val AppKoinModule.module: Module
	get() {
		return se_synenia_media_reader_di_module_AppKoinModule
	}

/**
 * Root-scope singleton whose value comes from the module's appVariantConfig method. In the
 * definition lambda, this is the Scope doing the lookup and it is the ParametersHolder of that
 * call. Both are handed to the definition function, which here needs neither. The same lambda
 * shape repeats in every bean definition below.
 */
private fun appVariantConfigBeanDefinition(module: AppKoinModule): BeanDefinition<AppVariantConfig> {
		val beanDefinition: BeanDefinition<AppVariantConfig> = BeanDefinition(ScopeRegistry.rootScopeQualifier, AppVariantConfig::class, null, { appVariantConfigDefinition(module, this, it) }, Kind.Singleton, DefinitionKindHolder.options)
		return beanDefinition
	}

/**
 * The module argument is the single AppKoinModule created in buildModule and captured by the
 * lambda, so every provider method runs against that one object for as long as the definitions
 * exist.
 */
private fun appVariantConfigDefinition(module: AppKoinModule, scope: Scope, `$params`: ParametersHolder): AppVariantConfig {
		return module.appVariantConfig()
	}

/**
 * Registered under the string qualifier APP_COROUTINE_SCOPE. Koin keys each definition by type,
 * qualifier and scope, so a plain get<CoroutineScope>() without the qualifier does not reach this
 * one. GlobalContextTracker and CacheAppConfigurationStep both name the qualifier when they ask
 * for it.
 */
private fun applicationCoroutineScopeBeanDefinition(module: AppKoinModule): BeanDefinition<CoroutineScope> {
		val beanDefinition: BeanDefinition<CoroutineScope> = BeanDefinition(ScopeRegistry.rootScopeQualifier, CoroutineScope::class, StringQualifier("APP_COROUTINE_SCOPE"), { applicationCoroutineScopeDefinition(module, this, it) }, Kind.Singleton, DefinitionKindHolder.options)
		return beanDefinition
	}

/**
 * Being a singleton, applicationCoroutineScope() runs at most once per Koin application. Every
 * consumer of the qualified scope shares the returned CoroutineScope, so cancelling it affects all
 * of them at once.
 */
private fun applicationCoroutineScopeDefinition(module: AppKoinModule, scope: Scope, `$params`: ParametersHolder): CoroutineScope {
		return module.applicationCoroutineScope()
	}

/**
 * Root singleton for the Play Core AppUpdateManager, created the first time it is requested. Among
 * these definitions, that happens when SyneniaUpgradeManager is built in a StartPageActivity
 * scope.
 */
private fun appUpdateManagerBeanDefinition(module: AppKoinModule): BeanDefinition<AppUpdateManager> {
		val beanDefinition: BeanDefinition<AppUpdateManager> = BeanDefinition(ScopeRegistry.rootScopeQualifier, AppUpdateManager::class, null, { appUpdateManagerDefinition(module, this, it) }, Kind.Singleton, DefinitionKindHolder.options)
		return beanDefinition
	}

private fun appUpdateManagerDefinition(module: AppKoinModule, scope: Scope, `$params`: ParametersHolder): AppUpdateManager {
		// Context is looked up without a qualifier at the moment the singleton is first created.
		// If no loaded module provides a Context, the lookup throws there rather than when the
		// module is loaded.
		return module.appUpdateManager(scope.get<Context>(qualifier = null, parameters = null))
	}

/**
 * LocaleProvider, CacheProvider and LocalesResolver follow one pattern: root singletons built
 * lazily, with no container dependencies, whose creation is delegated to a method on the module
 * object.
 */
private fun localeProviderBeanDefinition(module: AppKoinModule): BeanDefinition<LocaleProvider> {
		val beanDefinition: BeanDefinition<LocaleProvider> = BeanDefinition(ScopeRegistry.rootScopeQualifier, LocaleProvider::class, null, { localeProviderDefinition(module, this, it) }, Kind.Singleton, DefinitionKindHolder.options)
		return beanDefinition
	}

private fun localeProviderDefinition(module: AppKoinModule, scope: Scope, `$params`: ParametersHolder): LocaleProvider {
		return module.localeProvider()
	}

private fun cacheProviderBeanDefinition(module: AppKoinModule): BeanDefinition<CacheProvider> {
		val beanDefinition: BeanDefinition<CacheProvider> = BeanDefinition(ScopeRegistry.rootScopeQualifier, CacheProvider::class, null, { cacheProviderDefinition(module, this, it) }, Kind.Singleton, DefinitionKindHolder.options)
		return beanDefinition
	}

private fun cacheProviderDefinition(module: AppKoinModule, scope: Scope, `$params`: ParametersHolder): CacheProvider {
		return module.cacheProvider()
	}

/**
 * The provider method is called supportedLocalesResolver, but the definition is keyed and bound
 * only by the LocalesResolver type with no qualifier, so callers find it by that type.
 */
private fun supportedLocalesResolverBeanDefinition(module: AppKoinModule): BeanDefinition<LocalesResolver> {
		val beanDefinition: BeanDefinition<LocalesResolver> = BeanDefinition(ScopeRegistry.rootScopeQualifier, LocalesResolver::class, null, { supportedLocalesResolverDefinition(module, this, it) }, Kind.Singleton, DefinitionKindHolder.options)
		return beanDefinition
	}

private fun supportedLocalesResolverDefinition(module: AppKoinModule, scope: Scope, `$params`: ParametersHolder): LocalesResolver {
		return module.supportedLocalesResolver()
	}

/**
 * Kind.Factory means every lookup runs the definition again and returns a new ArchiveViewModel.
 * The container keeps no reference to the result, so any reuse is up to the caller.
 */
private fun archiveViewModelBeanDefinition(module: AppKoinModule): BeanDefinition<ArchiveViewModel> {
		val beanDefinition: BeanDefinition<ArchiveViewModel> = BeanDefinition(ScopeRegistry.rootScopeQualifier, ArchiveViewModel::class, null, { archiveViewModelDefinition(module, this, it) }, Kind.Factory, DefinitionKindHolder.options)
		return beanDefinition
	}

private fun archiveViewModelDefinition(module: AppKoinModule, scope: Scope, `$params`: ParametersHolder): ArchiveViewModel {
		// Application, IssueManager, UserManager and AppContext are unqualified root lookups,
		// repeated each time a view model is built. A type that no loaded module provides makes
		// this factory throw at that point, not when the module loads.
		return module.archiveViewModel(scope.get<Application>(qualifier = null, parameters = null), scope.get<IssueManager>(qualifier = null, parameters = null), scope.get<UserManager>(qualifier = null, parameters = null), scope.get<AppContext>(qualifier = null, parameters = null))
	}

/**
 * The definition's type is nullable because the module method may return null. It is stored under
 * CUSTOM_PUSH_MESSAGES_PROVIDER, while the Prenly singleton for the same PushMessagesProvider
 * interface uses PRENLY_PUSH_MESSAGES_PROVIDER. With different qualifiers the two never share a
 * key.
 */
private fun customPushMessageProviderBeanDefinition(module: AppKoinModule): BeanDefinition<PushMessagesProvider?> {
		val beanDefinition: BeanDefinition<PushMessagesProvider?> = BeanDefinition(ScopeRegistry.rootScopeQualifier, PushMessagesProvider::class, StringQualifier("CUSTOM_PUSH_MESSAGES_PROVIDER"), { customPushMessageProviderDefinition(module, this, it) }, Kind.Factory, DefinitionKindHolder.options)
		return beanDefinition
	}

private fun customPushMessageProviderDefinition(module: AppKoinModule, scope: Scope, `$params`: ParametersHolder): PushMessagesProvider? {
		// Because this is a factory, customPushMessageProvider runs on every resolution, each time
		// with a fresh Repository lookup. PushMessagesDispatcher, the consumer among these
		// definitions, is a singleton and so triggers it once, when the dispatcher itself is
		// created.
		return module.customPushMessageProvider(scope.get<Repository>(qualifier = null, parameters = null))
	}

private fun downloadFromPushWorkerBeanDefinition(module: AppKoinModule): BeanDefinition<DownloadFromPushWorker> {
		// The qualifier is a TypeQualifier of the worker class, and buildModule binds the
		// definition to ListenableWorker. A ListenableWorker lookup whose qualifier value is this
		// worker's class name therefore resolves here. As a factory, it gives every worker run a
		// new instance.
		val beanDefinition: BeanDefinition<DownloadFromPushWorker> = BeanDefinition(ScopeRegistry.rootScopeQualifier, DownloadFromPushWorker::class, TypeQualifier(DownloadFromPushWorker::class), { downloadFromPushWorkerDefinition(module, this, it) }, Kind.Factory, DefinitionKindHolder.options)
		return beanDefinition
	}

private fun downloadFromPushWorkerDefinition(module: AppKoinModule, scope: Scope, `$params`: ParametersHolder): DownloadFromPushWorker {
		// WorkerParameters does not come from the container; the caller must pass it as a
		// resolution parameter, for example
		// get<ListenableWorker>(TypeQualifier(DownloadFromPushWorker::class)) {
		// parametersOf(workerParameters) }. Without it, $params.get throws before the worker is
		// built. The other three arguments come from the container.
		return module.downloadFromPushWorker(scope.get<Context>(qualifier = null, parameters = null), `$params`.get<WorkerParameters>(), scope.get<AppNotificationSettingsManager>(qualifier = null, parameters = null), scope.get<IssueManager>(qualifier = null, parameters = null))
	}

private fun replicaOrbitHostBeanDefinition(module: AppKoinModule): BeanDefinition<ContainerHost<ReplicaScreenState, ReplicaScreenSideEffect>> {
		// Scoped to the ReplicaViewModel type qualifier, so it can only be resolved from a scope
		// created with that qualifier. Within one such scope, every lookup returns the same
		// ContainerHost until the scope closes. The primary type is the raw ContainerHost class
		// because the state and side-effect type arguments are erased at runtime.
		val beanDefinition: BeanDefinition<ContainerHost<ReplicaScreenState, ReplicaScreenSideEffect>> = BeanDefinition(TypeQualifier(ReplicaViewModel::class), ContainerHost::class, null, { replicaOrbitHostDefinition(module, this, it) }, Kind.Scoped, DefinitionKindHolder.options)
		return beanDefinition
	}

private fun replicaOrbitHostDefinition(module: AppKoinModule, scope: Scope, `$params`: ParametersHolder): ContainerHost<ReplicaScreenState, ReplicaScreenSideEffect> {
		// The ReplicaViewModel is fetched through the resolving scope. Its own definition sits
		// under the ReplicaActivity scope qualifier, not this one, so here it has to be reached
		// through the scope's source object or a linked scope.
		return module.replicaOrbitHost(scope.get<ReplicaViewModel>(qualifier = null, parameters = null))
	}

private fun analyticContextScopeHolderBeanDefinition(): BeanDefinition<AnalyticContextScopeHolder> {
		// This root factory calls the constructor directly rather than a module method. That is
		// why this definition, and those after it, take no module argument.
		val beanDefinition: BeanDefinition<AnalyticContextScopeHolder> = BeanDefinition(ScopeRegistry.rootScopeQualifier, AnalyticContextScopeHolder::class, null, { analyticContextScopeHolderDefinition(this, it) }, Kind.Factory, DefinitionKindHolder.options)
		return beanDefinition
	}

private fun analyticContextScopeHolderDefinition(scope: Scope, `$params`: ParametersHolder): AnalyticContextScopeHolder {
		// SavedStateHandle must be passed with each lookup, for example parametersOf(handle);
		// $params.get throws when no parameter of that type is present. Each lookup wraps the
		// given handle in a new holder.
		return AnalyticContextScopeHolder(`$params`.get<SavedStateHandle>())
	}

private fun defaultAnalyticContextBeanDefinition(): BeanDefinition<DefaultAnalyticContext> {
		// Scoped under the StringQualifier PRENLY_ANALYTICS_CONTEXT_SCOPE_NAME. Each scope opened
		// with that qualifier gets its own DefaultAnalyticContext, kept until the scope closes.
		// Outside such a scope, this definition is not found.
		val beanDefinition: BeanDefinition<DefaultAnalyticContext> = BeanDefinition(StringQualifier(PRENLY_ANALYTICS_CONTEXT_SCOPE_NAME), DefaultAnalyticContext::class, null, { defaultAnalyticContextDefinition(this, it) }, Kind.Scoped, DefinitionKindHolder.options)
		return beanDefinition
	}

private fun defaultAnalyticContextDefinition(scope: Scope, `$params`: ParametersHolder): DefaultAnalyticContext {
		// The instance is cached per scope, so only the String passed with the first lookup in a
		// scope is used. Example: a get with parametersOf("a"), then one with parametersOf("b") in
		// the same scope, both return the context built from "a". A second scope first resolved
		// with "b" gets its own.
		return DefaultAnalyticContext(`$params`.get<String>())
	}

private fun sharedAnalyticContextStorageBeanDefinition(): BeanDefinition<SharedAnalyticContextStorage> {
		// Root singleton bound as AnalyticContextStorage. The provider in every analytics-context
		// scope receives this one storage object, which outlives each individual scope.
		val beanDefinition: BeanDefinition<SharedAnalyticContextStorage> = BeanDefinition(ScopeRegistry.rootScopeQualifier, SharedAnalyticContextStorage::class, null, { sharedAnalyticContextStorageDefinition(this, it) }, Kind.Singleton, DefinitionKindHolder.options)
		return beanDefinition
	}

private fun sharedAnalyticContextStorageDefinition(scope: Scope, `$params`: ParametersHolder): SharedAnalyticContextStorage {
		return SharedAnalyticContextStorage()
	}

private fun defaultAnalyticContextProviderBeanDefinition(): BeanDefinition<DefaultAnalyticContextProvider> {
		// Scoped in the same analytics-context scope as DefaultAnalyticContext. buildModule binds
		// it to both AnalyticContextProvider and AnalyticContextProviderManager. Because a scoped
		// factory caches per scope, asking for either type in one scope returns the same provider
		// object.
		val beanDefinition: BeanDefinition<DefaultAnalyticContextProvider> = BeanDefinition(StringQualifier(PRENLY_ANALYTICS_CONTEXT_SCOPE_NAME), DefaultAnalyticContextProvider::class, null, { defaultAnalyticContextProviderDefinition(this, it) }, Kind.Scoped, DefinitionKindHolder.options)
		return beanDefinition
	}

private fun defaultAnalyticContextProviderDefinition(scope: Scope, `$params`: ParametersHolder): DefaultAnalyticContextProvider {
		// The Bundle is optional: getOrNull yields null when no Bundle parameter was passed, and
		// the provider is still built. As with the context above, parameters count only on the
		// first lookup in a scope; later lookups reuse the cached provider.
		return DefaultAnalyticContextProvider(scope.get<AnalyticContextStorage>(qualifier = null, parameters = null), `$params`.getOrNull<Bundle>())
	}

private fun globalContextTrackerBeanDefinition(): BeanDefinition<GlobalContextTracker> {
		// Root singleton that buildModule marks for start-up creation without checking the module
		// flag. It is built when Koin creates its eager instances, not on first lookup, together
		// with the Application and the APP_COROUTINE_SCOPE CoroutineScope it needs.
		val beanDefinition: BeanDefinition<GlobalContextTracker> = BeanDefinition(ScopeRegistry.rootScopeQualifier, GlobalContextTracker::class, null, { globalContextTrackerDefinition(this, it) }, Kind.Singleton, DefinitionKindHolder.options)
		return beanDefinition
	}

private fun globalContextTrackerDefinition(scope: Scope, `$params`: ParametersHolder): GlobalContextTracker {
		// The qualifier here must match the one on the coroutine scope's bean definition, or this
		// lookup would not find that CoroutineScope. The Application is an unqualified lookup.
		return GlobalContextTracker(scope.get<Application>(qualifier = null, parameters = null), scope.get<CoroutineScope>(qualifier = StringQualifier("APP_COROUTINE_SCOPE"), parameters = null))
	}

private fun forceLoginWatchdogBeanDefinition(): BeanDefinition<ForceLoginWatchdog> {
		// Unlike GlobalContextTracker, this singleton takes the flag-guarded start-up path. Since
		// the flag is false, it is first built when some code asks for ForceLoginWatchdog.
		val beanDefinition: BeanDefinition<ForceLoginWatchdog> = BeanDefinition(ScopeRegistry.rootScopeQualifier, ForceLoginWatchdog::class, null, { forceLoginWatchdogDefinition(this, it) }, Kind.Singleton, DefinitionKindHolder.options)
		return beanDefinition
	}

private fun forceLoginWatchdogDefinition(scope: Scope, `$params`: ParametersHolder): ForceLoginWatchdog {
		return ForceLoginWatchdog(scope.get<Application>(qualifier = null, parameters = null))
	}

private fun forceLoginViewModelBeanDefinition(): BeanDefinition<ForceLoginViewModel> {
		// A factory, so each lookup builds a new ForceLoginViewModel from the shared Application
		// and AppContext.
		val beanDefinition: BeanDefinition<ForceLoginViewModel> = BeanDefinition(ScopeRegistry.rootScopeQualifier, ForceLoginViewModel::class, null, { forceLoginViewModelDefinition(this, it) }, Kind.Factory, DefinitionKindHolder.options)
		return beanDefinition
	}

private fun forceLoginViewModelDefinition(scope: Scope, `$params`: ParametersHolder): ForceLoginViewModel {
		return ForceLoginViewModel(scope.get<Application>(qualifier = null, parameters = null), scope.get<AppContext>(qualifier = null, parameters = null))
	}

private fun prenlyPushMessagesProviderBeanDefinition(): BeanDefinition<PrenlyPushMessagesProvider> {
		// A singleton keyed by the PRENLY_PUSH_MESSAGES_PROVIDER qualifier and bound to
		// PushMessagesProvider under that same qualifier. PushMessagesDispatcher requires it
		// through get, so a failure to build it fails the dispatcher. The custom provider, by
		// contrast, is fetched with getOrNull.
		val beanDefinition: BeanDefinition<PrenlyPushMessagesProvider> = BeanDefinition(ScopeRegistry.rootScopeQualifier, PrenlyPushMessagesProvider::class, StringQualifier("PRENLY_PUSH_MESSAGES_PROVIDER"), { prenlyPushMessagesProviderDefinition(this, it) }, Kind.Singleton, DefinitionKindHolder.options)
		return beanDefinition
	}

private fun prenlyPushMessagesProviderDefinition(scope: Scope, `$params`: ParametersHolder): PrenlyPushMessagesProvider {
		return PrenlyPushMessagesProvider()
	}

private fun prenlyNotificationSettingsManagerBeanDefinition(): BeanDefinition<PrenlyNotificationSettingsManager> {
		// Root singleton that buildModule creates at start and binds as
		// AppNotificationSettingsManager. The unqualified AppNotificationSettingsManager lookups
		// here resolve to this one instance. They come from the start page and settings view
		// models, the notification and download action processors, the permission contract, the
		// push worker and the dispatcher.
		val beanDefinition: BeanDefinition<PrenlyNotificationSettingsManager> = BeanDefinition(ScopeRegistry.rootScopeQualifier, PrenlyNotificationSettingsManager::class, null, { prenlyNotificationSettingsManagerDefinition(this, it) }, Kind.Singleton, DefinitionKindHolder.options)
		return beanDefinition
	}

private fun prenlyNotificationSettingsManagerDefinition(scope: Scope, `$params`: ParametersHolder): PrenlyNotificationSettingsManager {
		// Named arguments tie Context and Repository to the constructor's parameter names. Both
		// are resolved once, because this runs only when the singleton is first created during
		// start-up.
		return PrenlyNotificationSettingsManager(context = scope.get<Context>(qualifier = null, parameters = null), repository = scope.get<Repository>(qualifier = null, parameters = null))
	}

private fun prenlyThemeProviderBeanDefinition(): BeanDefinition<PrenlyThemeProvider> {
		// Bound as ThemeProvider, the type ThemeViewModel asks for, so every ThemeViewModel shares
		// this one provider.
		val beanDefinition: BeanDefinition<PrenlyThemeProvider> = BeanDefinition(ScopeRegistry.rootScopeQualifier, PrenlyThemeProvider::class, null, { prenlyThemeProviderDefinition(this, it) }, Kind.Singleton, DefinitionKindHolder.options)
		return beanDefinition
	}

private fun prenlyThemeProviderDefinition(scope: Scope, `$params`: ParametersHolder): PrenlyThemeProvider {
		return PrenlyThemeProvider(configurationRepository = scope.get<AppContext>(qualifier = null, parameters = null))
	}

private fun startPageViewModelBeanDefinition(): BeanDefinition<StartPageViewModel> {
		// A factory, so every lookup builds a new StartPageViewModel and repeats all eight
		// dependency lookups in its definition.
		val beanDefinition: BeanDefinition<StartPageViewModel> = BeanDefinition(ScopeRegistry.rootScopeQualifier, StartPageViewModel::class, null, { startPageViewModelDefinition(this, it) }, Kind.Factory, DefinitionKindHolder.options)
		return beanDefinition
	}

private fun startPageViewModelDefinition(scope: Scope, `$params`: ParametersHolder): StartPageViewModel {
		// AppVariantConfig and AppNotificationSettingsManager are singletons of this module and
		// come back as cached instances. The other six are resolved by type from whatever loaded
		// modules provide them, and any missing one makes this call throw.
		return StartPageViewModel(application = scope.get<Application>(qualifier = null, parameters = null), configurationRepository = scope.get<AppContext>(qualifier = null, parameters = null), customContentRepository = scope.get<CustomContentRepository>(qualifier = null, parameters = null), appVariantConfig = scope.get<AppVariantConfig>(qualifier = null, parameters = null), titleManager = scope.get<TitleManager>(qualifier = null, parameters = null), issueManager = scope.get<IssueManager>(qualifier = null, parameters = null), deepLinkParser = scope.get<DeepLinkParser>(qualifier = null, parameters = null), notificationSettingsManager = scope.get<AppNotificationSettingsManager>(qualifier = null, parameters = null))
	}

private fun homePageViewModelBeanDefinition(): BeanDefinition<HomePageViewModel> {
		val beanDefinition: BeanDefinition<HomePageViewModel> = BeanDefinition(ScopeRegistry.rootScopeQualifier, HomePageViewModel::class, null, { homePageViewModelDefinition(this, it) }, Kind.Factory, DefinitionKindHolder.options)
		return beanDefinition
	}

private fun homePageViewModelDefinition(scope: Scope, `$params`: ParametersHolder): HomePageViewModel {
		// Needs only the Application and TitleManager, both unqualified root lookups resolved anew
		// for each view model.
		return HomePageViewModel(scope.get<Application>(qualifier = null, parameters = null), scope.get<TitleManager>(qualifier = null, parameters = null))
	}

private fun prenlyApiStateHandlerBeanDefinition(): BeanDefinition<PrenlyApiStateHandler> {
		// Root singleton bound as ApiStateHandler. Its start-up guard reads the false module flag,
		// so it is created on the first ApiStateHandler lookup.
		val beanDefinition: BeanDefinition<PrenlyApiStateHandler> = BeanDefinition(ScopeRegistry.rootScopeQualifier, PrenlyApiStateHandler::class, null, { prenlyApiStateHandlerDefinition(this, it) }, Kind.Singleton, DefinitionKindHolder.options)
		return beanDefinition
	}

private fun prenlyApiStateHandlerDefinition(scope: Scope, `$params`: ParametersHolder): PrenlyApiStateHandler {
		return PrenlyApiStateHandler(context = scope.get<Context>(qualifier = null, parameters = null))
	}

private fun sharedPreferenceAudioQueueStorageBeanDefinition(): BeanDefinition<SharedPreferenceAudioQueueStorage> {
		val beanDefinition: BeanDefinition<SharedPreferenceAudioQueueStorage> = BeanDefinition(ScopeRegistry.rootScopeQualifier, SharedPreferenceAudioQueueStorage::class, null, { sharedPreferenceAudioQueueStorageDefinition(this, it) }, Kind.Singleton, DefinitionKindHolder.options)
		return beanDefinition
	}

private fun sharedPreferenceAudioQueueStorageDefinition(scope: Scope, `$params`: ParametersHolder): SharedPreferenceAudioQueueStorage {
		// Bound as AudioQueueStorage; the Context is read once, when the singleton is first built.
		return SharedPreferenceAudioQueueStorage(scope.get<Context>(qualifier = null, parameters = null))
	}

private fun defaultExternalAudioDetailsProviderBeanDefinition(): BeanDefinition<DefaultExternalAudioDetailsProvider> {
		// The three audio providers here are root singletons, each bound to its own interface:
		// ExternalAudioDetailsProvider, AudioAnalyticsProvider and ArticleAudioDetailsProvider.
		// Only the external-details provider takes a dependency, the Context.
		val beanDefinition: BeanDefinition<DefaultExternalAudioDetailsProvider> = BeanDefinition(ScopeRegistry.rootScopeQualifier, DefaultExternalAudioDetailsProvider::class, null, { defaultExternalAudioDetailsProviderDefinition(this, it) }, Kind.Singleton, DefinitionKindHolder.options)
		return beanDefinition
	}

private fun defaultExternalAudioDetailsProviderDefinition(scope: Scope, `$params`: ParametersHolder): DefaultExternalAudioDetailsProvider {
		return DefaultExternalAudioDetailsProvider(scope.get<Context>(qualifier = null, parameters = null))
	}

private fun prenlyAudioAnalyticsProviderBeanDefinition(): BeanDefinition<PrenlyAudioAnalyticsProvider> {
		val beanDefinition: BeanDefinition<PrenlyAudioAnalyticsProvider> = BeanDefinition(ScopeRegistry.rootScopeQualifier, PrenlyAudioAnalyticsProvider::class, null, { prenlyAudioAnalyticsProviderDefinition(this, it) }, Kind.Singleton, DefinitionKindHolder.options)
		return beanDefinition
	}

private fun prenlyAudioAnalyticsProviderDefinition(scope: Scope, `$params`: ParametersHolder): PrenlyAudioAnalyticsProvider {
		return PrenlyAudioAnalyticsProvider()
	}

private fun prenlyArticleAudioDetailsProviderBeanDefinition(): BeanDefinition<PrenlyArticleAudioDetailsProvider> {
		val beanDefinition: BeanDefinition<PrenlyArticleAudioDetailsProvider> = BeanDefinition(ScopeRegistry.rootScopeQualifier, PrenlyArticleAudioDetailsProvider::class, null, { prenlyArticleAudioDetailsProviderDefinition(this, it) }, Kind.Singleton, DefinitionKindHolder.options)
		return beanDefinition
	}

private fun prenlyArticleAudioDetailsProviderDefinition(scope: Scope, `$params`: ParametersHolder): PrenlyArticleAudioDetailsProvider {
		return PrenlyArticleAudioDetailsProvider()
	}

private fun audioPlayerViewModelBeanDefinition(): BeanDefinition<AudioPlayerViewModel> {
		// A factory with a no-argument constructor: each lookup returns a new AudioPlayerViewModel
		// that receives nothing from the container.
		val beanDefinition: BeanDefinition<AudioPlayerViewModel> = BeanDefinition(ScopeRegistry.rootScopeQualifier, AudioPlayerViewModel::class, null, { audioPlayerViewModelDefinition(this, it) }, Kind.Factory, DefinitionKindHolder.options)
		return beanDefinition
	}

private fun audioPlayerViewModelDefinition(scope: Scope, `$params`: ParametersHolder): AudioPlayerViewModel {
		return AudioPlayerViewModel()
	}

private fun instructionsViewModelBeanDefinition(): BeanDefinition<InstructionsViewModel> {
		// InstructionsViewModel is a root factory, and its class also names a scope. buildModule
		// adds TypeQualifier(InstructionsViewModel::class) to the module's scopes and declares
		// DefaultInstructionsActionProcessor inside it.
		val beanDefinition: BeanDefinition<InstructionsViewModel> = BeanDefinition(ScopeRegistry.rootScopeQualifier, InstructionsViewModel::class, null, { instructionsViewModelDefinition(this, it) }, Kind.Factory, DefinitionKindHolder.options)
		return beanDefinition
	}

private fun instructionsViewModelDefinition(scope: Scope, `$params`: ParametersHolder): InstructionsViewModel {
		return InstructionsViewModel()
	}

private fun myContentViewModelBeanDefinition(): BeanDefinition<MyContentViewModel> {
		val beanDefinition: BeanDefinition<MyContentViewModel> = BeanDefinition(ScopeRegistry.rootScopeQualifier, MyContentViewModel::class, null, { myContentViewModelDefinition(this, it) }, Kind.Factory, DefinitionKindHolder.options)
		return beanDefinition
	}

private fun myContentViewModelDefinition(scope: Scope, `$params`: ParametersHolder): MyContentViewModel {
		// MyContentViewModel, DownloadedViewModel, FavoritesViewModel and ReplicaOverviewViewModel
		// are plain root factories. Each lookup builds a new instance from unqualified container
		// lookups such as the Application.
		return MyContentViewModel(scope.get<Application>(qualifier = null, parameters = null))
	}

private fun downloadedViewModelBeanDefinition(): BeanDefinition<DownloadedViewModel> {
		val beanDefinition: BeanDefinition<DownloadedViewModel> = BeanDefinition(ScopeRegistry.rootScopeQualifier, DownloadedViewModel::class, null, { downloadedViewModelDefinition(this, it) }, Kind.Factory, DefinitionKindHolder.options)
		return beanDefinition
	}

private fun downloadedViewModelDefinition(scope: Scope, `$params`: ParametersHolder): DownloadedViewModel {
		return DownloadedViewModel(scope.get<Application>(qualifier = null, parameters = null), scope.get<IssueManager>(qualifier = null, parameters = null), scope.get<AppContext>(qualifier = null, parameters = null))
	}

private fun favoritesViewModelBeanDefinition(): BeanDefinition<FavoritesViewModel> {
		val beanDefinition: BeanDefinition<FavoritesViewModel> = BeanDefinition(ScopeRegistry.rootScopeQualifier, FavoritesViewModel::class, null, { favoritesViewModelDefinition(this, it) }, Kind.Factory, DefinitionKindHolder.options)
		return beanDefinition
	}

private fun favoritesViewModelDefinition(scope: Scope, `$params`: ParametersHolder): FavoritesViewModel {
		return FavoritesViewModel(application = scope.get<Application>(qualifier = null, parameters = null))
	}

private fun replicaOverviewViewModelBeanDefinition(): BeanDefinition<ReplicaOverviewViewModel> {
		val beanDefinition: BeanDefinition<ReplicaOverviewViewModel> = BeanDefinition(ScopeRegistry.rootScopeQualifier, ReplicaOverviewViewModel::class, null, { replicaOverviewViewModelDefinition(this, it) }, Kind.Factory, DefinitionKindHolder.options)
		return beanDefinition
	}

private fun replicaOverviewViewModelDefinition(scope: Scope, `$params`: ParametersHolder): ReplicaOverviewViewModel {
		return ReplicaOverviewViewModel(scope.get<Application>(qualifier = null, parameters = null), scope.get<IssueManager>(qualifier = null, parameters = null))
	}

private fun podcastStartPageViewModelBeanDefinition(): BeanDefinition<PodcastStartPageViewModel> {
		val beanDefinition: BeanDefinition<PodcastStartPageViewModel> = BeanDefinition(ScopeRegistry.rootScopeQualifier, PodcastStartPageViewModel::class, null, { podcastStartPageViewModelDefinition(this, it) }, Kind.Factory, DefinitionKindHolder.options)
		return beanDefinition
	}

private fun podcastStartPageViewModelDefinition(scope: Scope, `$params`: ParametersHolder): PodcastStartPageViewModel {
		// The podcast start page, browser and details view models each receive PodcastManager by
		// unqualified lookup. All of them see the one PodcastManager definition the loaded modules
		// provide, and the same instance if that definition is a singleton.
		return PodcastStartPageViewModel(scope.get<PodcastManager>(qualifier = null, parameters = null))
	}

private fun podcastBrowserViewModelBeanDefinition(): BeanDefinition<PodcastBrowserViewModel> {
		val beanDefinition: BeanDefinition<PodcastBrowserViewModel> = BeanDefinition(ScopeRegistry.rootScopeQualifier, PodcastBrowserViewModel::class, null, { podcastBrowserViewModelDefinition(this, it) }, Kind.Factory, DefinitionKindHolder.options)
		return beanDefinition
	}

private fun podcastBrowserViewModelDefinition(scope: Scope, `$params`: ParametersHolder): PodcastBrowserViewModel {
		return PodcastBrowserViewModel(scope.get<PodcastManager>(qualifier = null, parameters = null))
	}

private fun settingsViewModelBeanDefinition(): BeanDefinition<SettingsViewModel> {
		val beanDefinition: BeanDefinition<SettingsViewModel> = BeanDefinition(ScopeRegistry.rootScopeQualifier, SettingsViewModel::class, null, { settingsViewModelDefinition(this, it) }, Kind.Factory, DefinitionKindHolder.options)
		return beanDefinition
	}

private fun settingsViewModelDefinition(scope: Scope, `$params`: ParametersHolder): SettingsViewModel {
		// The AppNotificationSettingsManager lookup resolves to the
		// PrenlyNotificationSettingsManager singleton created at start.
		return SettingsViewModel(scope.get<AppNotificationSettingsManager>(qualifier = null, parameters = null))
	}

private fun titlePageViewModelBeanDefinition(): BeanDefinition<TitlePageViewModel> {
		val beanDefinition: BeanDefinition<TitlePageViewModel> = BeanDefinition(ScopeRegistry.rootScopeQualifier, TitlePageViewModel::class, null, { titlePageViewModelDefinition(this, it) }, Kind.Factory, DefinitionKindHolder.options)
		return beanDefinition
	}

private fun titlePageViewModelDefinition(scope: Scope, `$params`: ParametersHolder): TitlePageViewModel {
		// titleId comes from the lookup's parameters, so the caller must pass it. For example,
		// get<TitlePageViewModel> { parametersOf(42) } gives titleId 42; with no Int parameter,
		// the lookup throws. The Application still comes from the container.
		return TitlePageViewModel(application = scope.get<Application>(qualifier = null, parameters = null), titleId = `$params`.get<Int>())
	}

private fun podcastDetailsViewModelBeanDefinition(): BeanDefinition<PodcastDetailsViewModel> {
		val beanDefinition: BeanDefinition<PodcastDetailsViewModel> = BeanDefinition(ScopeRegistry.rootScopeQualifier, PodcastDetailsViewModel::class, null, { podcastDetailsViewModelDefinition(this, it) }, Kind.Factory, DefinitionKindHolder.options)
		return beanDefinition
	}

private fun podcastDetailsViewModelDefinition(scope: Scope, `$params`: ParametersHolder): PodcastDetailsViewModel {
		// PodcastDetailsArgs must be passed as a resolution parameter; without it, $params.get
		// throws. PodcastManager comes from the container.
		return PodcastDetailsViewModel(`$params`.get<PodcastDetailsArgs>(), scope.get<PodcastManager>(qualifier = null, parameters = null))
	}

private fun automaticDownloadsViewModelBeanDefinition(): BeanDefinition<AutomaticDownloadsViewModel> {
		// AutomaticDownloadsViewModel and NotificationSettingsViewModel are built only from a
		// SavedStateHandle passed as a parameter. Each class also serves as the scope qualifier
		// for its action processor, which buildModule declares as scoped under it.
		val beanDefinition: BeanDefinition<AutomaticDownloadsViewModel> = BeanDefinition(ScopeRegistry.rootScopeQualifier, AutomaticDownloadsViewModel::class, null, { automaticDownloadsViewModelDefinition(this, it) }, Kind.Factory, DefinitionKindHolder.options)
		return beanDefinition
	}

private fun automaticDownloadsViewModelDefinition(scope: Scope, `$params`: ParametersHolder): AutomaticDownloadsViewModel {
		return AutomaticDownloadsViewModel(`$params`.get<SavedStateHandle>())
	}

private fun notificationSettingsViewModelBeanDefinition(): BeanDefinition<NotificationSettingsViewModel> {
		val beanDefinition: BeanDefinition<NotificationSettingsViewModel> = BeanDefinition(ScopeRegistry.rootScopeQualifier, NotificationSettingsViewModel::class, null, { notificationSettingsViewModelDefinition(this, it) }, Kind.Factory, DefinitionKindHolder.options)
		return beanDefinition
	}

private fun notificationSettingsViewModelDefinition(scope: Scope, `$params`: ParametersHolder): NotificationSettingsViewModel {
		return NotificationSettingsViewModel(`$params`.get<SavedStateHandle>())
	}

private fun defaultInstructionsActionProcessorBeanDefinition(): BeanDefinition<DefaultInstructionsActionProcessor> {
		// Scoped under the InstructionsViewModel type qualifier, so one processor exists per scope
		// opened with that qualifier. It is bound there as InstructionsActionProcessor.
		val beanDefinition: BeanDefinition<DefaultInstructionsActionProcessor> = BeanDefinition(TypeQualifier(InstructionsViewModel::class), DefaultInstructionsActionProcessor::class, null, { defaultInstructionsActionProcessorDefinition(this, it) }, Kind.Scoped, DefinitionKindHolder.options)
		return beanDefinition
	}

private fun defaultInstructionsActionProcessorDefinition(scope: Scope, `$params`: ParametersHolder): DefaultInstructionsActionProcessor {
		// Context and AppContext come from the container, but the CoroutineScope comes from the
		// lookup's parameters, not from the APP_COROUTINE_SCOPE singleton. The processor is cached
		// per scope, so it keeps the CoroutineScope from the first lookup in that scope.
		return DefaultInstructionsActionProcessor(scope.get<Context>(qualifier = null, parameters = null), `$params`.get<CoroutineScope>(), scope.get<AppContext>(qualifier = null, parameters = null))
	}

private fun defaultNotificationSettingsActionProcessorBeanDefinition(): BeanDefinition<DefaultNotificationSettingsActionProcessor> {
		// Scoped under the NotificationSettingsViewModel type qualifier and bound as
		// NotificationSettingsActionProcessor. The automatic-downloads processor mirrors it under
		// its own view model's qualifier.
		val beanDefinition: BeanDefinition<DefaultNotificationSettingsActionProcessor> = BeanDefinition(TypeQualifier(NotificationSettingsViewModel::class), DefaultNotificationSettingsActionProcessor::class, null, { defaultNotificationSettingsActionProcessorDefinition(this, it) }, Kind.Scoped, DefinitionKindHolder.options)
		return beanDefinition
	}

private fun defaultNotificationSettingsActionProcessorDefinition(scope: Scope, `$params`: ParametersHolder): DefaultNotificationSettingsActionProcessor {
		// The CoroutineScope and the map both come from the lookup's parameters, for example
		// parametersOf(scope, mapOf(1 to true, 2 to false)). Generic arguments are erased at
		// runtime, so the Map<Int, Boolean> lookup matches any Map passed; its key and value types
		// are not checked here.
		return DefaultNotificationSettingsActionProcessor(`$params`.get<CoroutineScope>(), `$params`.get<Map<Int, Boolean>>(), scope.get<AppNotificationSettingsManager>(qualifier = null, parameters = null))
	}

private fun defaultAutomaticDownloadsActionProcessorBeanDefinition(): BeanDefinition<DefaultAutomaticDownloadsActionProcessor> {
		val beanDefinition: BeanDefinition<DefaultAutomaticDownloadsActionProcessor> = BeanDefinition(TypeQualifier(AutomaticDownloadsViewModel::class), DefaultAutomaticDownloadsActionProcessor::class, null, { defaultAutomaticDownloadsActionProcessorDefinition(this, it) }, Kind.Scoped, DefinitionKindHolder.options)
		return beanDefinition
	}

private fun defaultAutomaticDownloadsActionProcessorDefinition(scope: Scope, `$params`: ParametersHolder): DefaultAutomaticDownloadsActionProcessor {
		// Same parameter contract as the notification-settings processor: a CoroutineScope and a
		// Map<Int, Boolean> from the caller, whose type arguments are not checked at lookup. The
		// shared AppNotificationSettingsManager comes from the container.
		return DefaultAutomaticDownloadsActionProcessor(`$params`.get<CoroutineScope>(), `$params`.get<Map<Int, Boolean>>(), scope.get<AppNotificationSettingsManager>(qualifier = null, parameters = null))
	}

private fun themeViewModelBeanDefinition(): BeanDefinition<ThemeViewModel> {
		val beanDefinition: BeanDefinition<ThemeViewModel> = BeanDefinition(ScopeRegistry.rootScopeQualifier, ThemeViewModel::class, null, { themeViewModelDefinition(this, it) }, Kind.Factory, DefinitionKindHolder.options)
		return beanDefinition
	}

private fun themeViewModelDefinition(scope: Scope, `$params`: ParametersHolder): ThemeViewModel {
		// A factory whose ThemeProvider is the PrenlyThemeProvider singleton, reached through its
		// ThemeProvider binding.
		return ThemeViewModel(scope.get<ThemeProvider>(qualifier = null, parameters = null))
	}

private fun syneniaUpgradeStateStorageBeanDefinition(): BeanDefinition<SyneniaUpgradeStateStorage> {
		// Root singleton bound as AppUpgradeStateStorage, the type SyneniaUpgradeManager asks for.
		// It has no dependencies and is built on first lookup.
		val beanDefinition: BeanDefinition<SyneniaUpgradeStateStorage> = BeanDefinition(ScopeRegistry.rootScopeQualifier, SyneniaUpgradeStateStorage::class, null, { syneniaUpgradeStateStorageDefinition(this, it) }, Kind.Singleton, DefinitionKindHolder.options)
		return beanDefinition
	}

private fun syneniaUpgradeStateStorageDefinition(scope: Scope, `$params`: ParametersHolder): SyneniaUpgradeStateStorage {
		return SyneniaUpgradeStateStorage()
	}

private fun titleApiImplBeanDefinition(): BeanDefinition<TitleApiImpl> {
		// Bound as TitleApi. The single instance wraps the Repository resolved when it is first
		// created.
		val beanDefinition: BeanDefinition<TitleApiImpl> = BeanDefinition(ScopeRegistry.rootScopeQualifier, TitleApiImpl::class, null, { titleApiImplDefinition(this, it) }, Kind.Singleton, DefinitionKindHolder.options)
		return beanDefinition
	}

private fun titleApiImplDefinition(scope: Scope, `$params`: ParametersHolder): TitleApiImpl {
		return TitleApiImpl(scope.get<Repository>(qualifier = null, parameters = null))
	}

private fun prenlyDeviceUuidFactoryBeanDefinition(): BeanDefinition<PrenlyDeviceUuidFactory> {
		// Bound as DeviceUuidFactory, the type DefaultApiConfiguration requests. Both are
		// singletons, so the configuration holds the same factory object as any other
		// DeviceUuidFactory user.
		val beanDefinition: BeanDefinition<PrenlyDeviceUuidFactory> = BeanDefinition(ScopeRegistry.rootScopeQualifier, PrenlyDeviceUuidFactory::class, null, { prenlyDeviceUuidFactoryDefinition(this, it) }, Kind.Singleton, DefinitionKindHolder.options)
		return beanDefinition
	}

private fun prenlyDeviceUuidFactoryDefinition(scope: Scope, `$params`: ParametersHolder): PrenlyDeviceUuidFactory {
		return PrenlyDeviceUuidFactory(scope.get<Context>(qualifier = null, parameters = null))
	}

private fun prenlyNotificationPermissionContractBeanDefinition(): BeanDefinition<PrenlyNotificationPermissionContract> {
		// A factory, so every lookup returns a new permission contract, each wired to the shared
		// AppNotificationSettingsManager singleton. It is bound only to its own class.
		val beanDefinition: BeanDefinition<PrenlyNotificationPermissionContract> = BeanDefinition(ScopeRegistry.rootScopeQualifier, PrenlyNotificationPermissionContract::class, null, { prenlyNotificationPermissionContractDefinition(this, it) }, Kind.Factory, DefinitionKindHolder.options)
		return beanDefinition
	}

private fun prenlyNotificationPermissionContractDefinition(scope: Scope, `$params`: ParametersHolder): PrenlyNotificationPermissionContract {
		return PrenlyNotificationPermissionContract(scope.get<AppNotificationSettingsManager>(qualifier = null, parameters = null))
	}

private fun prenlyNotificationsPermissionProviderBeanDefinition(): BeanDefinition<PrenlyNotificationsPermissionProvider> {
		// Root singleton bound as NotificationsPermissionProvider and built from the Application
		// on first lookup.
		val beanDefinition: BeanDefinition<PrenlyNotificationsPermissionProvider> = BeanDefinition(ScopeRegistry.rootScopeQualifier, PrenlyNotificationsPermissionProvider::class, null, { prenlyNotificationsPermissionProviderDefinition(this, it) }, Kind.Singleton, DefinitionKindHolder.options)
		return beanDefinition
	}

private fun prenlyNotificationsPermissionProviderDefinition(scope: Scope, `$params`: ParametersHolder): PrenlyNotificationsPermissionProvider {
		return PrenlyNotificationsPermissionProvider(scope.get<Application>(qualifier = null, parameters = null))
	}

private fun pushMessagesDispatcherBeanDefinition(): BeanDefinition<PushMessagesDispatcher> {
		// Root singleton marked for start-up creation without a flag check. Building it at start
		// forces its dependencies too: the Prenly push provider, an attempt at the custom
		// provider, the Repository and the notification settings manager. A failure in any of them
		// therefore surfaces during Koin start-up.
		val beanDefinition: BeanDefinition<PushMessagesDispatcher> = BeanDefinition(ScopeRegistry.rootScopeQualifier, PushMessagesDispatcher::class, null, { pushMessagesDispatcherDefinition(this, it) }, Kind.Singleton, DefinitionKindHolder.options)
		return beanDefinition
	}

private fun pushMessagesDispatcherDefinition(scope: Scope, `$params`: ParametersHolder): PushMessagesDispatcher {
		// The Prenly provider is required through get. The custom one is fetched with getOrNull,
		// which returns null instead of throwing when that qualified lookup finds nothing, and the
		// dispatcher is then built with a null custom provider. Both lookups must name their
		// qualifiers, because neither provider is registered without one.
		return PushMessagesDispatcher(scope.get<Application>(qualifier = null, parameters = null), scope.get<PushMessagesProvider>(qualifier = StringQualifier("PRENLY_PUSH_MESSAGES_PROVIDER"), parameters = null), scope.getOrNull<PushMessagesProvider>(qualifier = StringQualifier("CUSTOM_PUSH_MESSAGES_PROVIDER"), parameters = null), scope.get<Repository>(qualifier = null, parameters = null), scope.get<AppNotificationSettingsManager>(qualifier = null, parameters = null))
	}

private fun defaultLaunchFlowContainerBeanDefinition(): BeanDefinition<DefaultLaunchFlowContainer> {
		// Root singleton created at start and bound as LaunchFlowContainer. Creating it eagerly
		// also builds the LaunchFlowFactory singleton it depends on.
		val beanDefinition: BeanDefinition<DefaultLaunchFlowContainer> = BeanDefinition(ScopeRegistry.rootScopeQualifier, DefaultLaunchFlowContainer::class, null, { defaultLaunchFlowContainerDefinition(this, it) }, Kind.Singleton, DefinitionKindHolder.options)
		return beanDefinition
	}

private fun defaultLaunchFlowContainerDefinition(scope: Scope, `$params`: ParametersHolder): DefaultLaunchFlowContainer {
		// The LaunchFlowFactory has no dependencies of its own, so this chain needs nothing beyond
		// these two definitions.
		return DefaultLaunchFlowContainer(scope.get<LaunchFlowFactory>(qualifier = null, parameters = null))
	}

private fun launchFlowFactoryBeanDefinition(): BeanDefinition<LaunchFlowFactory> {
		val beanDefinition: BeanDefinition<LaunchFlowFactory> = BeanDefinition(ScopeRegistry.rootScopeQualifier, LaunchFlowFactory::class, null, { launchFlowFactoryDefinition(this, it) }, Kind.Singleton, DefinitionKindHolder.options)
		return beanDefinition
	}

private fun launchFlowFactoryDefinition(scope: Scope, `$params`: ParametersHolder): LaunchFlowFactory {
		return LaunchFlowFactory()
	}

private fun showSplashStepBeanDefinition(): BeanDefinition<ShowSplashStep> {
		// The launch steps are all root factories, so each lookup creates a new step object and no
		// step is shared between separate lookups. Most of them need only the Application.
		val beanDefinition: BeanDefinition<ShowSplashStep> = BeanDefinition(ScopeRegistry.rootScopeQualifier, ShowSplashStep::class, null, { showSplashStepDefinition(this, it) }, Kind.Factory, DefinitionKindHolder.options)
		return beanDefinition
	}

private fun showSplashStepDefinition(scope: Scope, `$params`: ParametersHolder): ShowSplashStep {
		return ShowSplashStep(scope.get<Application>(qualifier = null, parameters = null))
	}

private fun cacheAppConfigurationStepBeanDefinition(): BeanDefinition<CacheAppConfigurationStep> {
		val beanDefinition: BeanDefinition<CacheAppConfigurationStep> = BeanDefinition(ScopeRegistry.rootScopeQualifier, CacheAppConfigurationStep::class, null, { cacheAppConfigurationStepDefinition(this, it) }, Kind.Factory, DefinitionKindHolder.options)
		return beanDefinition
	}

private fun cacheAppConfigurationStepDefinition(scope: Scope, `$params`: ParametersHolder): CacheAppConfigurationStep {
		// Unlike the instructions processor, which gets its CoroutineScope as a parameter, this
		// step receives the qualified application-wide singleton scope. GlobalContextTracker holds
		// that same scope.
		return CacheAppConfigurationStep(scope.get<AppContext>(qualifier = null, parameters = null), scope.get<CoroutineScope>(qualifier = StringQualifier("APP_COROUTINE_SCOPE"), parameters = null))
	}

private fun customStringsStepBeanDefinition(): BeanDefinition<CustomStringsStep> {
		val beanDefinition: BeanDefinition<CustomStringsStep> = BeanDefinition(ScopeRegistry.rootScopeQualifier, CustomStringsStep::class, null, { customStringsStepDefinition(this, it) }, Kind.Factory, DefinitionKindHolder.options)
		return beanDefinition
	}

private fun customStringsStepDefinition(scope: Scope, `$params`: ParametersHolder): CustomStringsStep {
		// Gets CustomContentRepository by unqualified lookup, the same type StartPageViewModel
		// receives.
		return CustomStringsStep(scope.get<CustomContentRepository>(qualifier = null, parameters = null))
	}

private fun showCmpIntroStepBeanDefinition(): BeanDefinition<ShowCmpIntroStep> {
		val beanDefinition: BeanDefinition<ShowCmpIntroStep> = BeanDefinition(ScopeRegistry.rootScopeQualifier, ShowCmpIntroStep::class, null, { showCmpIntroStepDefinition(this, it) }, Kind.Factory, DefinitionKindHolder.options)
		return beanDefinition
	}

private fun showCmpIntroStepDefinition(scope: Scope, `$params`: ParametersHolder): ShowCmpIntroStep {
		// Receives the GlobalContextTracker singleton. That tracker is queued for start-up
		// creation, so this lookup normally returns the instance already built.
		return ShowCmpIntroStep(scope.get<GlobalContextTracker>(qualifier = null, parameters = null))
	}

private fun forceLoginStepBeanDefinition(): BeanDefinition<ForceLoginStep> {
		val beanDefinition: BeanDefinition<ForceLoginStep> = BeanDefinition(ScopeRegistry.rootScopeQualifier, ForceLoginStep::class, null, { forceLoginStepDefinition(this, it) }, Kind.Factory, DefinitionKindHolder.options)
		return beanDefinition
	}

private fun forceLoginStepDefinition(scope: Scope, `$params`: ParametersHolder): ForceLoginStep {
		return ForceLoginStep(scope.get<Application>(qualifier = null, parameters = null))
	}

private fun showStartPageStepBeanDefinition(): BeanDefinition<ShowStartPageStep> {
		val beanDefinition: BeanDefinition<ShowStartPageStep> = BeanDefinition(ScopeRegistry.rootScopeQualifier, ShowStartPageStep::class, null, { showStartPageStepDefinition(this, it) }, Kind.Factory, DefinitionKindHolder.options)
		return beanDefinition
	}

private fun showStartPageStepDefinition(scope: Scope, `$params`: ParametersHolder): ShowStartPageStep {
		return ShowStartPageStep(scope.get<Application>(qualifier = null, parameters = null))
	}

private fun syneniaUpgradeManagerBeanDefinition(): BeanDefinition<SyneniaUpgradeManager> {
		// Scoped under the StartPageActivity type qualifier, so it is resolved from a
		// StartPageActivity scope and one manager lives per such scope. buildModule binds it there
		// as AppUpgradeManager.
		val beanDefinition: BeanDefinition<SyneniaUpgradeManager> = BeanDefinition(TypeQualifier(StartPageActivity::class), SyneniaUpgradeManager::class, null, { syneniaUpgradeManagerDefinition(this, it) }, Kind.Scoped, DefinitionKindHolder.options)
		return beanDefinition
	}

// The start page activity is the scope's source: the lifecycle and the activity-result caller of its upgrade flow.
private fun syneniaUpgradeManagerDefinition(scope: Scope, `$params`: ParametersHolder): SyneniaUpgradeManager {
		// The !! turns a missing or non-StartPageActivity source into a NullPointerException at
		// resolution. This definition therefore works only in a scope opened with the activity
		// instance as its source.
		val activity: StartPageActivity = scope.getSource<StartPageActivity>()!!
		// AppUpdateManager and AppUpgradeStateStorage are root singletons reached from the
		// activity scope, so every StartPageActivity scope's manager shares them.
		return SyneniaUpgradeManager(scope.get<AppUpdateManager>(qualifier = null, parameters = null), activity, activity, scope.get<AppUpgradeStateStorage>(qualifier = null, parameters = null))
	}

// The app module's SSL configuration: this flavour has no custom trust store.
private fun prenlySSLConfigurationProviderBeanDefinition(): BeanDefinition<PrenlySSLConfigurationProvider> {
		// The lambda ignores both scope and parameters and returns
		// PrenlySSLConfigurationProvider.disabledProvider itself, so there is no separate
		// definition function. As a singleton, the container hands out that one object.
		val beanDefinition: BeanDefinition<PrenlySSLConfigurationProvider> = BeanDefinition(ScopeRegistry.rootScopeQualifier, PrenlySSLConfigurationProvider::class, null, { PrenlySSLConfigurationProvider.disabledProvider }, Kind.Singleton, DefinitionKindHolder.options)
		return beanDefinition
	}

private fun defaultApiConfigurationBeanDefinition(): BeanDefinition<DefaultApiConfiguration> {
		// Root singleton bound as ApiConfiguration. It is built from the DeviceUuidFactory and
		// AppVariantConfig bindings, both singletons of this module.
		val beanDefinition: BeanDefinition<DefaultApiConfiguration> = BeanDefinition(ScopeRegistry.rootScopeQualifier, DefaultApiConfiguration::class, null, { defaultApiConfigurationDefinition(this, it) }, Kind.Singleton, DefinitionKindHolder.options)
		return beanDefinition
	}

private fun defaultApiConfigurationDefinition(scope: Scope, `$params`: ParametersHolder): DefaultApiConfiguration {
		return DefaultApiConfiguration(scope.get<DeviceUuidFactory>(qualifier = null, parameters = null), scope.get<AppVariantConfig>(qualifier = null, parameters = null))
	}

private fun defaultArticleFragmentStorageBeanDefinition(): BeanDefinition<DefaultArticleFragmentStorage> {
		// Root singleton with no dependencies, bound as ArticleFragmentStorage, so all users of
		// that interface share one storage object.
		val beanDefinition: BeanDefinition<DefaultArticleFragmentStorage> = BeanDefinition(ScopeRegistry.rootScopeQualifier, DefaultArticleFragmentStorage::class, null, { defaultArticleFragmentStorageDefinition(this, it) }, Kind.Singleton, DefinitionKindHolder.options)
		return beanDefinition
	}

private fun defaultArticleFragmentStorageDefinition(scope: Scope, `$params`: ParametersHolder): DefaultArticleFragmentStorage {
		return DefaultArticleFragmentStorage()
	}

private fun prenlyUserManagerProviderBeanDefinition(): BeanDefinition<PrenlyUserManagerProvider> {
		// PrenlyUserManagerProvider and PrenlyUserDataProvider are root singletons bound as
		// UserManagerProvider and UserDataProvider. JavascriptBridge receives the
		// UserDataProvider.
		val beanDefinition: BeanDefinition<PrenlyUserManagerProvider> = BeanDefinition(ScopeRegistry.rootScopeQualifier, PrenlyUserManagerProvider::class, null, { prenlyUserManagerProviderDefinition(this, it) }, Kind.Singleton, DefinitionKindHolder.options)
		return beanDefinition
	}

private fun prenlyUserManagerProviderDefinition(scope: Scope, `$params`: ParametersHolder): PrenlyUserManagerProvider {
		return PrenlyUserManagerProvider()
	}

private fun prenlyUserDataProviderBeanDefinition(): BeanDefinition<PrenlyUserDataProvider> {
		val beanDefinition: BeanDefinition<PrenlyUserDataProvider> = BeanDefinition(ScopeRegistry.rootScopeQualifier, PrenlyUserDataProvider::class, null, { prenlyUserDataProviderDefinition(this, it) }, Kind.Singleton, DefinitionKindHolder.options)
		return beanDefinition
	}

private fun prenlyUserDataProviderDefinition(scope: Scope, `$params`: ParametersHolder): PrenlyUserDataProvider {
		// The data provider wraps the Repository resolved when it is first created.
		return PrenlyUserDataProvider(scope.get<Repository>(qualifier = null, parameters = null))
	}

private fun userTitlePickerViewModelBeanDefinition(): BeanDefinition<UserTitlePickerViewModel> {
		// The view model is a factory, but its action processor is a root singleton. Every
		// UserTitlePickerViewModel therefore receives the same
		// DefaultUserTitlePickerScreenActionProcessor, and any state that processor keeps is
		// shared between view model instances.
		val beanDefinition: BeanDefinition<UserTitlePickerViewModel> = BeanDefinition(ScopeRegistry.rootScopeQualifier, UserTitlePickerViewModel::class, null, { userTitlePickerViewModelDefinition(this, it) }, Kind.Factory, DefinitionKindHolder.options)
		return beanDefinition
	}

private fun userTitlePickerViewModelDefinition(scope: Scope, `$params`: ParametersHolder): UserTitlePickerViewModel {
		// The processor is requested by its UserTitlePickerScreenActionProcessor interface, which
		// buildModule binds to the default implementation.
		return UserTitlePickerViewModel(scope.get<UserTitlePickerScreenActionProcessor>(qualifier = null, parameters = null))
	}

private fun defaultUserTitlePickerScreenActionProcessorBeanDefinition(): BeanDefinition<DefaultUserTitlePickerScreenActionProcessor> {
		val beanDefinition: BeanDefinition<DefaultUserTitlePickerScreenActionProcessor> = BeanDefinition(ScopeRegistry.rootScopeQualifier, DefaultUserTitlePickerScreenActionProcessor::class, null, { defaultUserTitlePickerScreenActionProcessorDefinition(this, it) }, Kind.Singleton, DefinitionKindHolder.options)
		return beanDefinition
	}

private fun defaultUserTitlePickerScreenActionProcessorDefinition(scope: Scope, `$params`: ParametersHolder): DefaultUserTitlePickerScreenActionProcessor {
		// Context, TitleManager and AppContext are resolved once, when the singleton processor is
		// first created.
		return DefaultUserTitlePickerScreenActionProcessor(scope.get<Context>(qualifier = null, parameters = null), scope.get<TitleManager>(qualifier = null, parameters = null), scope.get<AppContext>(qualifier = null, parameters = null))
	}

private fun javascriptBridgeBeanDefinition(): BeanDefinition<JavascriptBridge> {
		// Root factory: each lookup creates a new bridge, so every WebView that asks gets its own.
		val beanDefinition: BeanDefinition<JavascriptBridge> = BeanDefinition(ScopeRegistry.rootScopeQualifier, JavascriptBridge::class, null, { javascriptBridgeDefinition(this, it) }, Kind.Factory, DefinitionKindHolder.options)
		return beanDefinition
	}

private fun javascriptBridgeDefinition(scope: Scope, `$params`: ParametersHolder): JavascriptBridge {
		// Two dependencies come from the container and three from the caller: a String, the
		// WebView and a NavigationController. A call such as parametersOf(name, webView,
		// controller) supplies them in the order they are read. A missing one makes $params.get
		// throw.
		return JavascriptBridge(scope.get<UserDataProvider>(qualifier = null, parameters = null), scope.get<Repository>(qualifier = null, parameters = null), `$params`.get<String>(), `$params`.get<WebView>(), `$params`.get<JavascriptBridge.NavigationController>())
	}

private fun podcastEpisodeViewModelBeanDefinition(): BeanDefinition<PodcastEpisodeViewModel> {
		val beanDefinition: BeanDefinition<PodcastEpisodeViewModel> = BeanDefinition(ScopeRegistry.rootScopeQualifier, PodcastEpisodeViewModel::class, null, { podcastEpisodeViewModelDefinition(this, it) }, Kind.Factory, DefinitionKindHolder.options)
		return beanDefinition
	}

private fun podcastEpisodeViewModelDefinition(scope: Scope, `$params`: ParametersHolder): PodcastEpisodeViewModel {
		// The four Strings are read by position, since their shared type cannot tell them apart.
		// In parametersOf(a, b, c, d, episode), a goes to the first constructor argument and d to
		// the fourth. Fewer than four values makes get(index) throw. The PodcastEpisode is
		// optional and is null when none is passed.
		return PodcastEpisodeViewModel(`$params`.get<String>(0), `$params`.get<String>(1), `$params`.get<String>(2), `$params`.get<String>(3), `$params`.getOrNull<PodcastEpisode>(), scope.get<PodcastManager>(qualifier = null, parameters = null))
	}

private fun interstitialAdViewModelBeanDefinition(): BeanDefinition<InterstitialAdViewModel> {
		val beanDefinition: BeanDefinition<InterstitialAdViewModel> = BeanDefinition(ScopeRegistry.rootScopeQualifier, InterstitialAdViewModel::class, null, { interstitialAdViewModelDefinition(this, it) }, Kind.Factory, DefinitionKindHolder.options)
		return beanDefinition
	}

private fun interstitialAdViewModelDefinition(scope: Scope, `$params`: ParametersHolder): InterstitialAdViewModel {
		// A factory that draws four unqualified dependencies, AdsManager and
		// ConsentManagementModuleHolder among them, each time an InterstitialAdViewModel is
		// created.
		return InterstitialAdViewModel(scope.get<Application>(qualifier = null, parameters = null), scope.get<AppContext>(qualifier = null, parameters = null), scope.get<AdsManager>(qualifier = null, parameters = null), scope.get<ConsentManagementModuleHolder>(qualifier = null, parameters = null))
	}

private fun articleReaderViewModelBeanDefinition(): BeanDefinition<ArticleReaderViewModel> {
		// A factory declared inside the ArticleReaderActivity scope. Each lookup builds a new view
		// model, but only lookups from a scope opened with that qualifier can find the definition.
		val beanDefinition: BeanDefinition<ArticleReaderViewModel> = BeanDefinition(TypeQualifier(ArticleReaderActivity::class), ArticleReaderViewModel::class, null, { articleReaderViewModelDefinition(this, it) }, Kind.Factory, DefinitionKindHolder.options)
		return beanDefinition
	}

private fun articleReaderViewModelDefinition(scope: Scope, `$params`: ParametersHolder): ArticleReaderViewModel {
		// The Activity lookup can be met by the scope's source when that source is an Activity.
		// AnalyticContextProvider is bound under the analytics-context scope qualifier, so it
		// resolves here when that scope is reachable from the ArticleReaderActivity scope.
		return ArticleReaderViewModel(scope.get<Application>(qualifier = null, parameters = null), scope.get<AnalyticContextProvider>(qualifier = null, parameters = null), scope.get<Activity>(qualifier = null, parameters = null))
	}

private fun replicaViewModelBeanDefinition(): BeanDefinition<ReplicaViewModel> {
		// Another factory inside an activity scope, here ReplicaActivity. ReplicaViewModel's own
		// class is in turn the scope qualifier for the ContainerHost and the replica action
		// processor.
		val beanDefinition: BeanDefinition<ReplicaViewModel> = BeanDefinition(TypeQualifier(ReplicaActivity::class), ReplicaViewModel::class, null, { replicaViewModelDefinition(this, it) }, Kind.Factory, DefinitionKindHolder.options)
		return beanDefinition
	}

private fun replicaViewModelDefinition(scope: Scope, `$params`: ParametersHolder): ReplicaViewModel {
		// SavedStateHandle and ReplicaViewModel.Params come from the caller's parameters, for
		// example parametersOf(handle, params), and AnalyticContextProvider comes from the
		// container. A missing parameter makes $params.get throw.
		return ReplicaViewModel(`$params`.get<SavedStateHandle>(), scope.get<AnalyticContextProvider>(qualifier = null, parameters = null), `$params`.get<ReplicaViewModel.Params>())
	}

private fun defaultReplicaScreenActionProcessorBeanDefinition(): BeanDefinition<DefaultReplicaScreenActionProcessor> {
		// Scoped under the ReplicaViewModel qualifier, so it lives alongside the scoped
		// ContainerHost in the same scope instance. It is bound there as
		// ReplicaScreenActionProcessor.
		val beanDefinition: BeanDefinition<DefaultReplicaScreenActionProcessor> = BeanDefinition(TypeQualifier(ReplicaViewModel::class), DefaultReplicaScreenActionProcessor::class, null, { defaultReplicaScreenActionProcessorDefinition(this, it) }, Kind.Scoped, DefinitionKindHolder.options)
		return beanDefinition
	}

private fun defaultReplicaScreenActionProcessorDefinition(scope: Scope, `$params`: ParametersHolder): DefaultReplicaScreenActionProcessor {
		// The unqualified ContainerHost lookup matches the replica ContainerHost bound in this
		// same scope, so the processor shares one host with anything else resolving it there.
		// DownloadIssueUseCase resolves to the DownloadIssueUseCaseImpl singleton through its
		// binding.
		return DefaultReplicaScreenActionProcessor(scope.get<Context>(qualifier = null, parameters = null), scope.get<ContainerHost<ReplicaScreenState, ReplicaScreenSideEffect>>(qualifier = null, parameters = null), scope.get<AnalyticContextProvider>(qualifier = null, parameters = null), scope.get<AdsManager>(qualifier = null, parameters = null), scope.get<DownloadIssueUseCase>(qualifier = null, parameters = null), scope.get<AppContext>(qualifier = null, parameters = null))
	}

private fun downloadIssueUseCaseImplBeanDefinition(): BeanDefinition<DownloadIssueUseCaseImpl> {
		// Root singleton bound as DownloadIssueUseCase. It wraps the EventBus resolved when it is
		// first created.
		val beanDefinition: BeanDefinition<DownloadIssueUseCaseImpl> = BeanDefinition(ScopeRegistry.rootScopeQualifier, DownloadIssueUseCaseImpl::class, null, { downloadIssueUseCaseImplDefinition(this, it) }, Kind.Singleton, DefinitionKindHolder.options)
		return beanDefinition
	}

private fun downloadIssueUseCaseImplDefinition(scope: Scope, `$params`: ParametersHolder): DownloadIssueUseCaseImpl {
		return DownloadIssueUseCaseImpl(scope.get<EventBus>(qualifier = null, parameters = null))
	}

/**
 * Registers each definition in one pattern. A bean definition is wrapped in the instance factory
 * matching its kind: SingleInstanceFactory, FactoryInstanceFactory or ScopedInstanceFactory. Some
 * singletons are then queued for start-up creation, and KoinDefinition.bind or binds adds lookup
 * keys for interfaces. Definition bodies run only when looked up or during eager creation, not
 * while this function registers them.
 */
private fun buildModule(koinModule: Module) {
		// Koin flattens included modules when this module is loaded, so the listed modules'
		// definitions are available to the lookups made by the definitions registered here.
		koinModule.includes(LegacyKoinModule().module, MainCmpKoinModule().module, DomainKoinModule().module, RepositoryModuleDefinition().module, UiModuleDefinition().module)
		// Created once per buildModule run. The bean definitions that call module methods capture
		// this object, so it stays alive as long as those definitions do.
		val module: AppKoinModule = AppKoinModule()
		// MessageFormat.toFactory receives the bean definition and this module and returns the
		// SingleInstanceFactory used by the steps that follow; the other lazily built singletons
		// take this same route.
		var appVariantConfigFactory: SingleInstanceFactory<AppVariantConfig> = MessageFormat.toFactory(appVariantConfigBeanDefinition(module), koinModule)
		// _createdAtStart is false for this module, so this branch and each identical guard below
		// are skipped, and the singleton is built on first lookup instead.
		if (koinModule._createdAtStart) {
			koinModule.prepareForCreationAtStart(appVariantConfigFactory)
		}
		val appVariantConfigDefinition: KoinDefinition<AppVariantConfig> = KoinDefinition<AppVariantConfig>(module = koinModule, factory = appVariantConfigFactory)
		// bind records AppVariantConfig as a secondary type and saves a mapping keyed by that
		// class with the definition's qualifier and scope. When the bound class is also the
		// primary type, that key is the primary one again.
		appVariantConfigDefinition.bind(clazz = AppVariantConfig::class)
		var applicationCoroutineScopeFactory: SingleInstanceFactory<CoroutineScope> = MessageFormat.toFactory(applicationCoroutineScopeBeanDefinition(module), koinModule)
		if (koinModule._createdAtStart) {
			koinModule.prepareForCreationAtStart(applicationCoroutineScopeFactory)
		}
		val applicationCoroutineScopeDefinition: KoinDefinition<CoroutineScope> = KoinDefinition<CoroutineScope>(module = koinModule, factory = applicationCoroutineScopeFactory)
		// The added key keeps the APP_COROUTINE_SCOPE qualifier of the bean definition. The
		// binding therefore does not expose this scope to unqualified CoroutineScope lookups.
		applicationCoroutineScopeDefinition.bind(clazz = CoroutineScope::class)
		var appUpdateManagerFactory: SingleInstanceFactory<AppUpdateManager> = MessageFormat.toFactory(appUpdateManagerBeanDefinition(module), koinModule)
		if (koinModule._createdAtStart) {
			koinModule.prepareForCreationAtStart(appUpdateManagerFactory)
		}
		val appUpdateManagerDefinition: KoinDefinition<AppUpdateManager> = KoinDefinition<AppUpdateManager>(module = koinModule, factory = appUpdateManagerFactory)
		appUpdateManagerDefinition.bind(clazz = AppUpdateManager::class)
		var localeProviderFactory: SingleInstanceFactory<LocaleProvider> = MessageFormat.toFactory(localeProviderBeanDefinition(module), koinModule)
		if (koinModule._createdAtStart) {
			koinModule.prepareForCreationAtStart(localeProviderFactory)
		}
		val localeProviderDefinition: KoinDefinition<LocaleProvider> = KoinDefinition<LocaleProvider>(module = koinModule, factory = localeProviderFactory)
		localeProviderDefinition.bind(clazz = LocaleProvider::class)
		var cacheProviderFactory: SingleInstanceFactory<CacheProvider> = MessageFormat.toFactory(cacheProviderBeanDefinition(module), koinModule)
		if (koinModule._createdAtStart) {
			koinModule.prepareForCreationAtStart(cacheProviderFactory)
		}
		val cacheProviderDefinition: KoinDefinition<CacheProvider> = KoinDefinition<CacheProvider>(module = koinModule, factory = cacheProviderFactory)
		cacheProviderDefinition.bind(clazz = CacheProvider::class)
		var supportedLocalesResolverFactory: SingleInstanceFactory<LocalesResolver> = MessageFormat.toFactory(supportedLocalesResolverBeanDefinition(module), koinModule)
		if (koinModule._createdAtStart) {
			koinModule.prepareForCreationAtStart(supportedLocalesResolverFactory)
		}
		val supportedLocalesResolverDefinition: KoinDefinition<LocalesResolver> = KoinDefinition<LocalesResolver>(module = koinModule, factory = supportedLocalesResolverFactory)
		supportedLocalesResolverDefinition.bind(clazz = LocalesResolver::class)
		// Factory definitions skip toFactory. FactoryInstanceFactory is built directly, and
		// indexPrimaryType saves it under its own class, qualifier and scope.
		val archiveViewModelFactory: FactoryInstanceFactory<ArchiveViewModel> = FactoryInstanceFactory<ArchiveViewModel>(archiveViewModelBeanDefinition(module))
		koinModule.indexPrimaryType(archiveViewModelFactory)
		val archiveViewModelDefinition: KoinDefinition<ArchiveViewModel> = KoinDefinition<ArchiveViewModel>(module = koinModule, factory = archiveViewModelFactory)
		archiveViewModelDefinition.bind(clazz = ArchiveViewModel::class)
		val customPushMessageProviderFactory: FactoryInstanceFactory<PushMessagesProvider?> = FactoryInstanceFactory<PushMessagesProvider?>(customPushMessageProviderBeanDefinition(module))
		koinModule.indexPrimaryType(customPushMessageProviderFactory)
		val customPushMessageProviderDefinition: KoinDefinition<PushMessagesProvider?> = KoinDefinition<PushMessagesProvider?>(module = koinModule, factory = customPushMessageProviderFactory)
		// binds takes an array. With its single PushMessagesProvider entry, the added key still
		// carries the CUSTOM_PUSH_MESSAGES_PROVIDER qualifier.
		customPushMessageProviderDefinition.binds(classes = arrayOf<KClass<*>>(PushMessagesProvider::class))
		val downloadFromPushWorkerFactory: FactoryInstanceFactory<DownloadFromPushWorker> = FactoryInstanceFactory<DownloadFromPushWorker>(downloadFromPushWorkerBeanDefinition(module))
		koinModule.indexPrimaryType(downloadFromPushWorkerFactory)
		val downloadFromPushWorkerDefinition: KoinDefinition<DownloadFromPushWorker> = KoinDefinition<DownloadFromPushWorker>(module = koinModule, factory = downloadFromPushWorkerFactory)
		// The worker is bound to ListenableWorker, the WorkManager base type. Lookups by that base
		// type with the worker's qualifier therefore find it.
		downloadFromPushWorkerDefinition.bind(clazz = ListenableWorker::class)
		// Adds the ReplicaViewModel type qualifier to the module's scope set. Koin's scope
		// registry reads this set when the module is loaded to record the declared scopes.
		koinModule.scopes.add(TypeQualifier(ReplicaViewModel::class))
		// ScopedInstanceFactory keeps one instance per scope id. It is created on the first lookup
		// in that scope and released when the scope closes.
		val replicaOrbitHostFactory: ScopedInstanceFactory<ContainerHost<ReplicaScreenState, ReplicaScreenSideEffect>> = ScopedInstanceFactory<ContainerHost<ReplicaScreenState, ReplicaScreenSideEffect>>(replicaOrbitHostBeanDefinition(module))
		koinModule.indexPrimaryType(replicaOrbitHostFactory)
		val replicaOrbitHostDefinition: KoinDefinition<ContainerHost<ReplicaScreenState, ReplicaScreenSideEffect>> = KoinDefinition<ContainerHost<ReplicaScreenState, ReplicaScreenSideEffect>>(module = koinModule, factory = replicaOrbitHostFactory)
		replicaOrbitHostDefinition.bind(clazz = ContainerHost::class)
		val analyticContextScopeHolderFactory: FactoryInstanceFactory<AnalyticContextScopeHolder> = FactoryInstanceFactory<AnalyticContextScopeHolder>(analyticContextScopeHolderBeanDefinition())
		koinModule.indexPrimaryType(analyticContextScopeHolderFactory)
		val analyticContextScopeHolderDefinition: KoinDefinition<AnalyticContextScopeHolder> = KoinDefinition<AnalyticContextScopeHolder>(module = koinModule, factory = analyticContextScopeHolderFactory)
		analyticContextScopeHolderDefinition.bind(clazz = AnalyticContextScopeHolder::class)
		// Declares the analytics-context scope. The same StringQualifier is added again before the
		// provider's definition; the module stores its scopes in a set, so the repeat leaves a
		// single entry.
		koinModule.scopes.add(StringQualifier(PRENLY_ANALYTICS_CONTEXT_SCOPE_NAME))
		val defaultAnalyticContextFactory: ScopedInstanceFactory<DefaultAnalyticContext> = ScopedInstanceFactory<DefaultAnalyticContext>(defaultAnalyticContextBeanDefinition())
		koinModule.indexPrimaryType(defaultAnalyticContextFactory)
		val defaultAnalyticContextDefinition: KoinDefinition<DefaultAnalyticContext> = KoinDefinition<DefaultAnalyticContext>(module = koinModule, factory = defaultAnalyticContextFactory)
		// DefaultAnalyticContext is bound as AnalyticContext inside the analytics-context scope,
		// so get<AnalyticContext>() reaches this definition from such a scope.
		defaultAnalyticContextDefinition.bind(clazz = AnalyticContext::class)
		var sharedAnalyticContextStorageFactory: SingleInstanceFactory<SharedAnalyticContextStorage> = MessageFormat.toFactory(sharedAnalyticContextStorageBeanDefinition(), koinModule)
		if (koinModule._createdAtStart) {
			koinModule.prepareForCreationAtStart(sharedAnalyticContextStorageFactory)
		}
		val sharedAnalyticContextStorageDefinition: KoinDefinition<SharedAnalyticContextStorage> = KoinDefinition<SharedAnalyticContextStorage>(module = koinModule, factory = sharedAnalyticContextStorageFactory)
		// The shared storage is bound as AnalyticContextStorage in the root scope, the type the
		// scoped provider requests.
		sharedAnalyticContextStorageDefinition.bind(clazz = AnalyticContextStorage::class)
		koinModule.scopes.add(StringQualifier(PRENLY_ANALYTICS_CONTEXT_SCOPE_NAME))
		val defaultAnalyticContextProviderFactory: ScopedInstanceFactory<DefaultAnalyticContextProvider> = ScopedInstanceFactory<DefaultAnalyticContextProvider>(defaultAnalyticContextProviderBeanDefinition())
		koinModule.indexPrimaryType(defaultAnalyticContextProviderFactory)
		val defaultAnalyticContextProviderDefinition: KoinDefinition<DefaultAnalyticContextProvider> = KoinDefinition<DefaultAnalyticContextProvider>(module = koinModule, factory = defaultAnalyticContextProviderFactory)
		// Two secondary keys for one scoped factory: a lookup for either interface in the same
		// scope lands on the same cached provider.
		defaultAnalyticContextProviderDefinition.binds(classes = arrayOf<KClass<*>>(AnalyticContextProvider::class, AnalyticContextProviderManager::class))
		val globalContextTrackerFactory: SingleInstanceFactory<GlobalContextTracker> = SingleInstanceFactory<GlobalContextTracker>(globalContextTrackerBeanDefinition())
		koinModule.indexPrimaryType(globalContextTrackerFactory)
		// Marked for start-up creation unconditionally, unlike the guarded calls. Four definitions
		// are handled this way: this tracker, the notification settings manager, the push
		// dispatcher and the launch flow container.
		koinModule.prepareForCreationAtStart(globalContextTrackerFactory)
		val globalContextTrackerDefinition: KoinDefinition<GlobalContextTracker> = KoinDefinition<GlobalContextTracker>(module = koinModule, factory = globalContextTrackerFactory)
		globalContextTrackerDefinition.bind(clazz = GlobalContextTracker::class)
		val themeViewModelFactory: FactoryInstanceFactory<ThemeViewModel> = FactoryInstanceFactory<ThemeViewModel>(themeViewModelBeanDefinition())
		koinModule.indexPrimaryType(themeViewModelFactory)
		val themeViewModelDefinition: KoinDefinition<ThemeViewModel> = KoinDefinition<ThemeViewModel>(module = koinModule, factory = themeViewModelFactory)
		themeViewModelDefinition.bind(clazz = ThemeViewModel::class)
		var forceLoginWatchdogFactory: SingleInstanceFactory<ForceLoginWatchdog> = MessageFormat.toFactory(forceLoginWatchdogBeanDefinition(), koinModule)
		if (koinModule._createdAtStart) {
			koinModule.prepareForCreationAtStart(forceLoginWatchdogFactory)
		}
		val forceLoginWatchdogDefinition: KoinDefinition<ForceLoginWatchdog> = KoinDefinition<ForceLoginWatchdog>(module = koinModule, factory = forceLoginWatchdogFactory)
		forceLoginWatchdogDefinition.bind(clazz = ForceLoginWatchdog::class)
		val forceLoginViewModelFactory: FactoryInstanceFactory<ForceLoginViewModel> = FactoryInstanceFactory<ForceLoginViewModel>(forceLoginViewModelBeanDefinition())
		koinModule.indexPrimaryType(forceLoginViewModelFactory)
		val forceLoginViewModelDefinition: KoinDefinition<ForceLoginViewModel> = KoinDefinition<ForceLoginViewModel>(module = koinModule, factory = forceLoginViewModelFactory)
		forceLoginViewModelDefinition.bind(clazz = ForceLoginViewModel::class)
		// Declares the InstructionsViewModel scope before its scoped processor. The
		// notification-settings and automatic-downloads view model scopes are declared the same
		// way.
		koinModule.scopes.add(TypeQualifier(InstructionsViewModel::class))
		val defaultInstructionsActionProcessorFactory: ScopedInstanceFactory<DefaultInstructionsActionProcessor> = ScopedInstanceFactory<DefaultInstructionsActionProcessor>(defaultInstructionsActionProcessorBeanDefinition())
		koinModule.indexPrimaryType(defaultInstructionsActionProcessorFactory)
		val defaultInstructionsActionProcessorDefinition: KoinDefinition<DefaultInstructionsActionProcessor> = KoinDefinition<DefaultInstructionsActionProcessor>(module = koinModule, factory = defaultInstructionsActionProcessorFactory)
		// The processor is looked up as InstructionsActionProcessor from within the instructions
		// scope.
		defaultInstructionsActionProcessorDefinition.bind(clazz = InstructionsActionProcessor::class)
		koinModule.scopes.add(TypeQualifier(NotificationSettingsViewModel::class))
		val defaultNotificationSettingsActionProcessorFactory: ScopedInstanceFactory<DefaultNotificationSettingsActionProcessor> = ScopedInstanceFactory<DefaultNotificationSettingsActionProcessor>(defaultNotificationSettingsActionProcessorBeanDefinition())
		koinModule.indexPrimaryType(defaultNotificationSettingsActionProcessorFactory)
		val defaultNotificationSettingsActionProcessorDefinition: KoinDefinition<DefaultNotificationSettingsActionProcessor> = KoinDefinition<DefaultNotificationSettingsActionProcessor>(module = koinModule, factory = defaultNotificationSettingsActionProcessorFactory)
		defaultNotificationSettingsActionProcessorDefinition.bind(clazz = NotificationSettingsActionProcessor::class)
		koinModule.scopes.add(TypeQualifier(AutomaticDownloadsViewModel::class))
		val defaultAutomaticDownloadsActionProcessorFactory: ScopedInstanceFactory<DefaultAutomaticDownloadsActionProcessor> = ScopedInstanceFactory<DefaultAutomaticDownloadsActionProcessor>(defaultAutomaticDownloadsActionProcessorBeanDefinition())
		koinModule.indexPrimaryType(defaultAutomaticDownloadsActionProcessorFactory)
		val defaultAutomaticDownloadsActionProcessorDefinition: KoinDefinition<DefaultAutomaticDownloadsActionProcessor> = KoinDefinition<DefaultAutomaticDownloadsActionProcessor>(module = koinModule, factory = defaultAutomaticDownloadsActionProcessorFactory)
		defaultAutomaticDownloadsActionProcessorDefinition.bind(clazz = AutomaticDownloadsActionProcessor::class)
		val titlePageViewModelFactory: FactoryInstanceFactory<TitlePageViewModel> = FactoryInstanceFactory<TitlePageViewModel>(titlePageViewModelBeanDefinition())
		koinModule.indexPrimaryType(titlePageViewModelFactory)
		val titlePageViewModelDefinition: KoinDefinition<TitlePageViewModel> = KoinDefinition<TitlePageViewModel>(module = koinModule, factory = titlePageViewModelFactory)
		titlePageViewModelDefinition.bind(clazz = TitlePageViewModel::class)
		val podcastDetailsViewModelFactory: FactoryInstanceFactory<PodcastDetailsViewModel> = FactoryInstanceFactory<PodcastDetailsViewModel>(podcastDetailsViewModelBeanDefinition())
		koinModule.indexPrimaryType(podcastDetailsViewModelFactory)
		val podcastDetailsViewModelDefinition: KoinDefinition<PodcastDetailsViewModel> = KoinDefinition<PodcastDetailsViewModel>(module = koinModule, factory = podcastDetailsViewModelFactory)
		podcastDetailsViewModelDefinition.bind(clazz = PodcastDetailsViewModel::class)
		val automaticDownloadsViewModelFactory: FactoryInstanceFactory<AutomaticDownloadsViewModel> = FactoryInstanceFactory<AutomaticDownloadsViewModel>(automaticDownloadsViewModelBeanDefinition())
		koinModule.indexPrimaryType(automaticDownloadsViewModelFactory)
		val automaticDownloadsViewModelDefinition: KoinDefinition<AutomaticDownloadsViewModel> = KoinDefinition<AutomaticDownloadsViewModel>(module = koinModule, factory = automaticDownloadsViewModelFactory)
		automaticDownloadsViewModelDefinition.bind(clazz = AutomaticDownloadsViewModel::class)
		val notificationSettingsViewModelFactory: FactoryInstanceFactory<NotificationSettingsViewModel> = FactoryInstanceFactory<NotificationSettingsViewModel>(notificationSettingsViewModelBeanDefinition())
		koinModule.indexPrimaryType(notificationSettingsViewModelFactory)
		val notificationSettingsViewModelDefinition: KoinDefinition<NotificationSettingsViewModel> = KoinDefinition<NotificationSettingsViewModel>(module = koinModule, factory = notificationSettingsViewModelFactory)
		notificationSettingsViewModelDefinition.bind(clazz = NotificationSettingsViewModel::class)
		var sharedPreferenceAudioQueueStorageFactory: SingleInstanceFactory<SharedPreferenceAudioQueueStorage> = MessageFormat.toFactory(sharedPreferenceAudioQueueStorageBeanDefinition(), koinModule)
		if (koinModule._createdAtStart) {
			koinModule.prepareForCreationAtStart(sharedPreferenceAudioQueueStorageFactory)
		}
		val sharedPreferenceAudioQueueStorageDefinition: KoinDefinition<SharedPreferenceAudioQueueStorage> = KoinDefinition<SharedPreferenceAudioQueueStorage>(module = koinModule, factory = sharedPreferenceAudioQueueStorageFactory)
		sharedPreferenceAudioQueueStorageDefinition.bind(clazz = AudioQueueStorage::class)
		var defaultExternalAudioDetailsProviderFactory: SingleInstanceFactory<DefaultExternalAudioDetailsProvider> = MessageFormat.toFactory(defaultExternalAudioDetailsProviderBeanDefinition(), koinModule)
		if (koinModule._createdAtStart) {
			koinModule.prepareForCreationAtStart(defaultExternalAudioDetailsProviderFactory)
		}
		val defaultExternalAudioDetailsProviderDefinition: KoinDefinition<DefaultExternalAudioDetailsProvider> = KoinDefinition<DefaultExternalAudioDetailsProvider>(module = koinModule, factory = defaultExternalAudioDetailsProviderFactory)
		defaultExternalAudioDetailsProviderDefinition.bind(clazz = ExternalAudioDetailsProvider::class)
		var prenlyAudioAnalyticsProviderFactory: SingleInstanceFactory<PrenlyAudioAnalyticsProvider> = MessageFormat.toFactory(prenlyAudioAnalyticsProviderBeanDefinition(), koinModule)
		if (koinModule._createdAtStart) {
			koinModule.prepareForCreationAtStart(prenlyAudioAnalyticsProviderFactory)
		}
		val prenlyAudioAnalyticsProviderDefinition: KoinDefinition<PrenlyAudioAnalyticsProvider> = KoinDefinition<PrenlyAudioAnalyticsProvider>(module = koinModule, factory = prenlyAudioAnalyticsProviderFactory)
		prenlyAudioAnalyticsProviderDefinition.bind(clazz = AudioAnalyticsProvider::class)
		var prenlyArticleAudioDetailsProviderFactory: SingleInstanceFactory<PrenlyArticleAudioDetailsProvider> = MessageFormat.toFactory(prenlyArticleAudioDetailsProviderBeanDefinition(), koinModule)
		if (koinModule._createdAtStart) {
			koinModule.prepareForCreationAtStart(prenlyArticleAudioDetailsProviderFactory)
		}
		val prenlyArticleAudioDetailsProviderDefinition: KoinDefinition<PrenlyArticleAudioDetailsProvider> = KoinDefinition<PrenlyArticleAudioDetailsProvider>(module = koinModule, factory = prenlyArticleAudioDetailsProviderFactory)
		prenlyArticleAudioDetailsProviderDefinition.bind(clazz = ArticleAudioDetailsProvider::class)
		val audioPlayerViewModelFactory: FactoryInstanceFactory<AudioPlayerViewModel> = FactoryInstanceFactory<AudioPlayerViewModel>(audioPlayerViewModelBeanDefinition())
		koinModule.indexPrimaryType(audioPlayerViewModelFactory)
		val audioPlayerViewModelDefinition: KoinDefinition<AudioPlayerViewModel> = KoinDefinition<AudioPlayerViewModel>(module = koinModule, factory = audioPlayerViewModelFactory)
		audioPlayerViewModelDefinition.bind(clazz = AudioPlayerViewModel::class)
		val instructionsViewModelFactory: FactoryInstanceFactory<InstructionsViewModel> = FactoryInstanceFactory<InstructionsViewModel>(instructionsViewModelBeanDefinition())
		koinModule.indexPrimaryType(instructionsViewModelFactory)
		val instructionsViewModelDefinition: KoinDefinition<InstructionsViewModel> = KoinDefinition<InstructionsViewModel>(module = koinModule, factory = instructionsViewModelFactory)
		instructionsViewModelDefinition.bind(clazz = InstructionsViewModel::class)
		val myContentViewModelFactory: FactoryInstanceFactory<MyContentViewModel> = FactoryInstanceFactory<MyContentViewModel>(myContentViewModelBeanDefinition())
		koinModule.indexPrimaryType(myContentViewModelFactory)
		val myContentViewModelDefinition: KoinDefinition<MyContentViewModel> = KoinDefinition<MyContentViewModel>(module = koinModule, factory = myContentViewModelFactory)
		myContentViewModelDefinition.bind(clazz = MyContentViewModel::class)
		val downloadedViewModelFactory: FactoryInstanceFactory<DownloadedViewModel> = FactoryInstanceFactory<DownloadedViewModel>(downloadedViewModelBeanDefinition())
		koinModule.indexPrimaryType(downloadedViewModelFactory)
		val downloadedViewModelDefinition: KoinDefinition<DownloadedViewModel> = KoinDefinition<DownloadedViewModel>(module = koinModule, factory = downloadedViewModelFactory)
		downloadedViewModelDefinition.bind(clazz = DownloadedViewModel::class)
		val favoritesViewModelFactory: FactoryInstanceFactory<FavoritesViewModel> = FactoryInstanceFactory<FavoritesViewModel>(favoritesViewModelBeanDefinition())
		koinModule.indexPrimaryType(favoritesViewModelFactory)
		val favoritesViewModelDefinition: KoinDefinition<FavoritesViewModel> = KoinDefinition<FavoritesViewModel>(module = koinModule, factory = favoritesViewModelFactory)
		favoritesViewModelDefinition.bind(clazz = FavoritesViewModel::class)
		val replicaOverviewViewModelFactory: FactoryInstanceFactory<ReplicaOverviewViewModel> = FactoryInstanceFactory<ReplicaOverviewViewModel>(replicaOverviewViewModelBeanDefinition())
		koinModule.indexPrimaryType(replicaOverviewViewModelFactory)
		val replicaOverviewViewModelDefinition: KoinDefinition<ReplicaOverviewViewModel> = KoinDefinition<ReplicaOverviewViewModel>(module = koinModule, factory = replicaOverviewViewModelFactory)
		replicaOverviewViewModelDefinition.bind(clazz = ReplicaOverviewViewModel::class)
		val podcastStartPageViewModelFactory: FactoryInstanceFactory<PodcastStartPageViewModel> = FactoryInstanceFactory<PodcastStartPageViewModel>(podcastStartPageViewModelBeanDefinition())
		koinModule.indexPrimaryType(podcastStartPageViewModelFactory)
		val podcastStartPageViewModelDefinition: KoinDefinition<PodcastStartPageViewModel> = KoinDefinition<PodcastStartPageViewModel>(module = koinModule, factory = podcastStartPageViewModelFactory)
		podcastStartPageViewModelDefinition.bind(clazz = PodcastStartPageViewModel::class)
		val podcastBrowserViewModelFactory: FactoryInstanceFactory<PodcastBrowserViewModel> = FactoryInstanceFactory<PodcastBrowserViewModel>(podcastBrowserViewModelBeanDefinition())
		koinModule.indexPrimaryType(podcastBrowserViewModelFactory)
		val podcastBrowserViewModelDefinition: KoinDefinition<PodcastBrowserViewModel> = KoinDefinition<PodcastBrowserViewModel>(module = koinModule, factory = podcastBrowserViewModelFactory)
		podcastBrowserViewModelDefinition.bind(clazz = PodcastBrowserViewModel::class)
		val settingsViewModelFactory: FactoryInstanceFactory<SettingsViewModel> = FactoryInstanceFactory<SettingsViewModel>(settingsViewModelBeanDefinition())
		koinModule.indexPrimaryType(settingsViewModelFactory)
		val settingsViewModelDefinition: KoinDefinition<SettingsViewModel> = KoinDefinition<SettingsViewModel>(module = koinModule, factory = settingsViewModelFactory)
		settingsViewModelDefinition.bind(clazz = SettingsViewModel::class)
		var prenlyApiStateHandlerFactory: SingleInstanceFactory<PrenlyApiStateHandler> = MessageFormat.toFactory(prenlyApiStateHandlerBeanDefinition(), koinModule)
		if (koinModule._createdAtStart) {
			koinModule.prepareForCreationAtStart(prenlyApiStateHandlerFactory)
		}
		val prenlyApiStateHandlerDefinition: KoinDefinition<PrenlyApiStateHandler> = KoinDefinition<PrenlyApiStateHandler>(module = koinModule, factory = prenlyApiStateHandlerFactory)
		prenlyApiStateHandlerDefinition.bind(clazz = ApiStateHandler::class)
		var prenlyPushMessagesProviderFactory: SingleInstanceFactory<PrenlyPushMessagesProvider> = MessageFormat.toFactory(prenlyPushMessagesProviderBeanDefinition(), koinModule)
		if (koinModule._createdAtStart) {
			koinModule.prepareForCreationAtStart(prenlyPushMessagesProviderFactory)
		}
		val prenlyPushMessagesProviderDefinition: KoinDefinition<PrenlyPushMessagesProvider> = KoinDefinition<PrenlyPushMessagesProvider>(module = koinModule, factory = prenlyPushMessagesProviderFactory)
		prenlyPushMessagesProviderDefinition.bind(clazz = PushMessagesProvider::class)
		// Built with SingleInstanceFactory directly and indexed by hand rather than through
		// toFactory. All four start-up singletons take this route.
		val prenlyNotificationSettingsManagerFactory: SingleInstanceFactory<PrenlyNotificationSettingsManager> = SingleInstanceFactory<PrenlyNotificationSettingsManager>(prenlyNotificationSettingsManagerBeanDefinition())
		koinModule.indexPrimaryType(prenlyNotificationSettingsManagerFactory)
		koinModule.prepareForCreationAtStart(prenlyNotificationSettingsManagerFactory)
		val prenlyNotificationSettingsManagerDefinition: KoinDefinition<PrenlyNotificationSettingsManager> = KoinDefinition<PrenlyNotificationSettingsManager>(module = koinModule, factory = prenlyNotificationSettingsManagerFactory)
		// Unqualified AppNotificationSettingsManager lookups resolve to this singleton through
		// this binding.
		prenlyNotificationSettingsManagerDefinition.bind(clazz = AppNotificationSettingsManager::class)
		var prenlyThemeProviderFactory: SingleInstanceFactory<PrenlyThemeProvider> = MessageFormat.toFactory(prenlyThemeProviderBeanDefinition(), koinModule)
		if (koinModule._createdAtStart) {
			koinModule.prepareForCreationAtStart(prenlyThemeProviderFactory)
		}
		val prenlyThemeProviderDefinition: KoinDefinition<PrenlyThemeProvider> = KoinDefinition<PrenlyThemeProvider>(module = koinModule, factory = prenlyThemeProviderFactory)
		prenlyThemeProviderDefinition.bind(clazz = ThemeProvider::class)
		val startPageViewModelFactory: FactoryInstanceFactory<StartPageViewModel> = FactoryInstanceFactory<StartPageViewModel>(startPageViewModelBeanDefinition())
		koinModule.indexPrimaryType(startPageViewModelFactory)
		val startPageViewModelDefinition: KoinDefinition<StartPageViewModel> = KoinDefinition<StartPageViewModel>(module = koinModule, factory = startPageViewModelFactory)
		startPageViewModelDefinition.bind(clazz = StartPageViewModel::class)
		val homePageViewModelFactory: FactoryInstanceFactory<HomePageViewModel> = FactoryInstanceFactory<HomePageViewModel>(homePageViewModelBeanDefinition())
		koinModule.indexPrimaryType(homePageViewModelFactory)
		val homePageViewModelDefinition: KoinDefinition<HomePageViewModel> = KoinDefinition<HomePageViewModel>(module = koinModule, factory = homePageViewModelFactory)
		homePageViewModelDefinition.bind(clazz = HomePageViewModel::class)
		var syneniaUpgradeStateStorageFactory: SingleInstanceFactory<SyneniaUpgradeStateStorage> = MessageFormat.toFactory(syneniaUpgradeStateStorageBeanDefinition(), koinModule)
		if (koinModule._createdAtStart) {
			koinModule.prepareForCreationAtStart(syneniaUpgradeStateStorageFactory)
		}
		val syneniaUpgradeStateStorageDefinition: KoinDefinition<SyneniaUpgradeStateStorage> = KoinDefinition<SyneniaUpgradeStateStorage>(module = koinModule, factory = syneniaUpgradeStateStorageFactory)
		syneniaUpgradeStateStorageDefinition.bind(clazz = AppUpgradeStateStorage::class)
		var titleApiImplFactory: SingleInstanceFactory<TitleApiImpl> = MessageFormat.toFactory(titleApiImplBeanDefinition(), koinModule)
		if (koinModule._createdAtStart) {
			koinModule.prepareForCreationAtStart(titleApiImplFactory)
		}
		val titleApiImplDefinition: KoinDefinition<TitleApiImpl> = KoinDefinition<TitleApiImpl>(module = koinModule, factory = titleApiImplFactory)
		titleApiImplDefinition.bind(clazz = TitleApi::class)
		var prenlyDeviceUuidFactoryFactory: SingleInstanceFactory<PrenlyDeviceUuidFactory> = MessageFormat.toFactory(prenlyDeviceUuidFactoryBeanDefinition(), koinModule)
		if (koinModule._createdAtStart) {
			koinModule.prepareForCreationAtStart(prenlyDeviceUuidFactoryFactory)
		}
		val prenlyDeviceUuidFactoryDefinition: KoinDefinition<PrenlyDeviceUuidFactory> = KoinDefinition<PrenlyDeviceUuidFactory>(module = koinModule, factory = prenlyDeviceUuidFactoryFactory)
		prenlyDeviceUuidFactoryDefinition.bind(clazz = DeviceUuidFactory::class)
		val prenlyNotificationPermissionContractFactory: FactoryInstanceFactory<PrenlyNotificationPermissionContract> = FactoryInstanceFactory<PrenlyNotificationPermissionContract>(prenlyNotificationPermissionContractBeanDefinition())
		koinModule.indexPrimaryType(prenlyNotificationPermissionContractFactory)
		val prenlyNotificationPermissionContractDefinition: KoinDefinition<PrenlyNotificationPermissionContract> = KoinDefinition<PrenlyNotificationPermissionContract>(module = koinModule, factory = prenlyNotificationPermissionContractFactory)
		prenlyNotificationPermissionContractDefinition.bind(clazz = PrenlyNotificationPermissionContract::class)
		var prenlyNotificationsPermissionProviderFactory: SingleInstanceFactory<PrenlyNotificationsPermissionProvider> = MessageFormat.toFactory(prenlyNotificationsPermissionProviderBeanDefinition(), koinModule)
		if (koinModule._createdAtStart) {
			koinModule.prepareForCreationAtStart(prenlyNotificationsPermissionProviderFactory)
		}
		val prenlyNotificationsPermissionProviderDefinition: KoinDefinition<PrenlyNotificationsPermissionProvider> = KoinDefinition<PrenlyNotificationsPermissionProvider>(module = koinModule, factory = prenlyNotificationsPermissionProviderFactory)
		prenlyNotificationsPermissionProviderDefinition.bind(clazz = NotificationsPermissionProvider::class)
		val pushMessagesDispatcherFactory: SingleInstanceFactory<PushMessagesDispatcher> = SingleInstanceFactory<PushMessagesDispatcher>(pushMessagesDispatcherBeanDefinition())
		koinModule.indexPrimaryType(pushMessagesDispatcherFactory)
		// Queueing the dispatcher for start-up resolves its whole dependency chain then, including
		// the notification settings manager, which is queued as well.
		koinModule.prepareForCreationAtStart(pushMessagesDispatcherFactory)
		val pushMessagesDispatcherDefinition: KoinDefinition<PushMessagesDispatcher> = KoinDefinition<PushMessagesDispatcher>(module = koinModule, factory = pushMessagesDispatcherFactory)
		pushMessagesDispatcherDefinition.bind(clazz = PushMessagesDispatcher::class)
		val defaultLaunchFlowContainerFactory: SingleInstanceFactory<DefaultLaunchFlowContainer> = SingleInstanceFactory<DefaultLaunchFlowContainer>(defaultLaunchFlowContainerBeanDefinition())
		koinModule.indexPrimaryType(defaultLaunchFlowContainerFactory)
		// Queued for start-up. Building it resolves LaunchFlowFactory, whose own start-up guard is
		// skipped, so that singleton is first created here as a dependency.
		koinModule.prepareForCreationAtStart(defaultLaunchFlowContainerFactory)
		val defaultLaunchFlowContainerDefinition: KoinDefinition<DefaultLaunchFlowContainer> = KoinDefinition<DefaultLaunchFlowContainer>(module = koinModule, factory = defaultLaunchFlowContainerFactory)
		defaultLaunchFlowContainerDefinition.bind(clazz = LaunchFlowContainer::class)
		var launchFlowFactoryFactory: SingleInstanceFactory<LaunchFlowFactory> = MessageFormat.toFactory(launchFlowFactoryBeanDefinition(), koinModule)
		if (koinModule._createdAtStart) {
			koinModule.prepareForCreationAtStart(launchFlowFactoryFactory)
		}
		val launchFlowFactoryDefinition: KoinDefinition<LaunchFlowFactory> = KoinDefinition<LaunchFlowFactory>(module = koinModule, factory = launchFlowFactoryFactory)
		launchFlowFactoryDefinition.bind(clazz = LaunchFlowFactory::class)
		val showSplashStepFactory: FactoryInstanceFactory<ShowSplashStep> = FactoryInstanceFactory<ShowSplashStep>(showSplashStepBeanDefinition())
		koinModule.indexPrimaryType(showSplashStepFactory)
		val showSplashStepDefinition: KoinDefinition<ShowSplashStep> = KoinDefinition<ShowSplashStep>(module = koinModule, factory = showSplashStepFactory)
		showSplashStepDefinition.bind(clazz = ShowSplashStep::class)
		val cacheAppConfigurationStepFactory: FactoryInstanceFactory<CacheAppConfigurationStep> = FactoryInstanceFactory<CacheAppConfigurationStep>(cacheAppConfigurationStepBeanDefinition())
		koinModule.indexPrimaryType(cacheAppConfigurationStepFactory)
		val cacheAppConfigurationStepDefinition: KoinDefinition<CacheAppConfigurationStep> = KoinDefinition<CacheAppConfigurationStep>(module = koinModule, factory = cacheAppConfigurationStepFactory)
		cacheAppConfigurationStepDefinition.bind(clazz = CacheAppConfigurationStep::class)
		val customStringsStepFactory: FactoryInstanceFactory<CustomStringsStep> = FactoryInstanceFactory<CustomStringsStep>(customStringsStepBeanDefinition())
		koinModule.indexPrimaryType(customStringsStepFactory)
		val customStringsStepDefinition: KoinDefinition<CustomStringsStep> = KoinDefinition<CustomStringsStep>(module = koinModule, factory = customStringsStepFactory)
		customStringsStepDefinition.bind(clazz = CustomStringsStep::class)
		val showCmpIntroStepFactory: FactoryInstanceFactory<ShowCmpIntroStep> = FactoryInstanceFactory<ShowCmpIntroStep>(showCmpIntroStepBeanDefinition())
		koinModule.indexPrimaryType(showCmpIntroStepFactory)
		val showCmpIntroStepDefinition: KoinDefinition<ShowCmpIntroStep> = KoinDefinition<ShowCmpIntroStep>(module = koinModule, factory = showCmpIntroStepFactory)
		showCmpIntroStepDefinition.bind(clazz = ShowCmpIntroStep::class)
		val forceLoginStepFactory: FactoryInstanceFactory<ForceLoginStep> = FactoryInstanceFactory<ForceLoginStep>(forceLoginStepBeanDefinition())
		koinModule.indexPrimaryType(forceLoginStepFactory)
		val forceLoginStepDefinition: KoinDefinition<ForceLoginStep> = KoinDefinition<ForceLoginStep>(module = koinModule, factory = forceLoginStepFactory)
		forceLoginStepDefinition.bind(clazz = ForceLoginStep::class)
		val showStartPageStepFactory: FactoryInstanceFactory<ShowStartPageStep> = FactoryInstanceFactory<ShowStartPageStep>(showStartPageStepBeanDefinition())
		koinModule.indexPrimaryType(showStartPageStepFactory)
		val showStartPageStepDefinition: KoinDefinition<ShowStartPageStep> = KoinDefinition<ShowStartPageStep>(module = koinModule, factory = showStartPageStepFactory)
		showStartPageStepDefinition.bind(clazz = ShowStartPageStep::class)
		var defaultApiConfigurationFactory: SingleInstanceFactory<DefaultApiConfiguration> = MessageFormat.toFactory(defaultApiConfigurationBeanDefinition(), koinModule)
		if (koinModule._createdAtStart) {
			koinModule.prepareForCreationAtStart(defaultApiConfigurationFactory)
		}
		val defaultApiConfigurationDefinition: KoinDefinition<DefaultApiConfiguration> = KoinDefinition<DefaultApiConfiguration>(module = koinModule, factory = defaultApiConfigurationFactory)
		defaultApiConfigurationDefinition.bind(clazz = ApiConfiguration::class)
		var defaultArticleFragmentStorageFactory: SingleInstanceFactory<DefaultArticleFragmentStorage> = MessageFormat.toFactory(defaultArticleFragmentStorageBeanDefinition(), koinModule)
		if (koinModule._createdAtStart) {
			koinModule.prepareForCreationAtStart(defaultArticleFragmentStorageFactory)
		}
		val defaultArticleFragmentStorageDefinition: KoinDefinition<DefaultArticleFragmentStorage> = KoinDefinition<DefaultArticleFragmentStorage>(module = koinModule, factory = defaultArticleFragmentStorageFactory)
		defaultArticleFragmentStorageDefinition.bind(clazz = ArticleFragmentStorage::class)
		var prenlyUserManagerProviderFactory: SingleInstanceFactory<PrenlyUserManagerProvider> = MessageFormat.toFactory(prenlyUserManagerProviderBeanDefinition(), koinModule)
		if (koinModule._createdAtStart) {
			koinModule.prepareForCreationAtStart(prenlyUserManagerProviderFactory)
		}
		val prenlyUserManagerProviderDefinition: KoinDefinition<PrenlyUserManagerProvider> = KoinDefinition<PrenlyUserManagerProvider>(module = koinModule, factory = prenlyUserManagerProviderFactory)
		prenlyUserManagerProviderDefinition.bind(clazz = UserManagerProvider::class)
		var prenlyUserDataProviderFactory: SingleInstanceFactory<PrenlyUserDataProvider> = MessageFormat.toFactory(prenlyUserDataProviderBeanDefinition(), koinModule)
		if (koinModule._createdAtStart) {
			koinModule.prepareForCreationAtStart(prenlyUserDataProviderFactory)
		}
		val prenlyUserDataProviderDefinition: KoinDefinition<PrenlyUserDataProvider> = KoinDefinition<PrenlyUserDataProvider>(module = koinModule, factory = prenlyUserDataProviderFactory)
		prenlyUserDataProviderDefinition.bind(clazz = UserDataProvider::class)
		val prenlySSLConfigurationProviderFactory: SingleInstanceFactory<PrenlySSLConfigurationProvider> = MessageFormat.toFactory(prenlySSLConfigurationProviderBeanDefinition(), koinModule)
		KoinDefinition<PrenlySSLConfigurationProvider>(module = koinModule, factory = prenlySSLConfigurationProviderFactory)
		val syneniaUpgradeManagerFactory: ScopedInstanceFactory<SyneniaUpgradeManager> = ScopedInstanceFactory<SyneniaUpgradeManager>(syneniaUpgradeManagerBeanDefinition())
		koinModule.indexPrimaryType(syneniaUpgradeManagerFactory)
		// Indexed and bound within the StartPageActivity scope qualifier carried by its bean
		// definition, so AppUpgradeManager resolves through it from a StartPageActivity scope.
		KoinDefinition<SyneniaUpgradeManager>(module = koinModule, factory = syneniaUpgradeManagerFactory).bind(clazz = AppUpgradeManager::class)
		val userTitlePickerViewModelFactory: FactoryInstanceFactory<UserTitlePickerViewModel> = FactoryInstanceFactory<UserTitlePickerViewModel>(userTitlePickerViewModelBeanDefinition())
		koinModule.indexPrimaryType(userTitlePickerViewModelFactory)
		// Registered only under its own class, in the root scope.
		KoinDefinition<UserTitlePickerViewModel>(module = koinModule, factory = userTitlePickerViewModelFactory).bind(clazz = UserTitlePickerViewModel::class)
		val defaultUserTitlePickerScreenActionProcessorFactory: SingleInstanceFactory<DefaultUserTitlePickerScreenActionProcessor> = MessageFormat.toFactory(defaultUserTitlePickerScreenActionProcessorBeanDefinition(), koinModule)
		// Binds the singleton processor as UserTitlePickerScreenActionProcessor, the type
		// UserTitlePickerViewModel asks for.
		KoinDefinition<DefaultUserTitlePickerScreenActionProcessor>(module = koinModule, factory = defaultUserTitlePickerScreenActionProcessorFactory).bind(clazz = UserTitlePickerScreenActionProcessor::class)
		// JavascriptBridge, PodcastEpisodeViewModel and InterstitialAdViewModel are indexed under
		// their concrete classes and get no interface binding, so callers ask for those classes.
		val javascriptBridgeFactory: FactoryInstanceFactory<JavascriptBridge> = FactoryInstanceFactory<JavascriptBridge>(javascriptBridgeBeanDefinition())
		koinModule.indexPrimaryType(javascriptBridgeFactory)
		val podcastEpisodeViewModelFactory: FactoryInstanceFactory<PodcastEpisodeViewModel> = FactoryInstanceFactory<PodcastEpisodeViewModel>(podcastEpisodeViewModelBeanDefinition())
		koinModule.indexPrimaryType(podcastEpisodeViewModelFactory)
		val interstitialAdViewModelFactory: FactoryInstanceFactory<InterstitialAdViewModel> = FactoryInstanceFactory<InterstitialAdViewModel>(interstitialAdViewModelBeanDefinition())
		koinModule.indexPrimaryType(interstitialAdViewModelFactory)
		// Declares the ArticleReaderActivity scope, under which the article reader view model's
		// factory is indexed next.
		koinModule.scopes.add(TypeQualifier(ArticleReaderActivity::class))
		val articleReaderViewModelFactory: FactoryInstanceFactory<ArticleReaderViewModel> = FactoryInstanceFactory<ArticleReaderViewModel>(articleReaderViewModelBeanDefinition())
		koinModule.indexPrimaryType(articleReaderViewModelFactory)
		// Declares the ReplicaActivity scope for the replica view model. The ReplicaViewModel
		// scope itself was declared earlier, with the ContainerHost.
		koinModule.scopes.add(TypeQualifier(ReplicaActivity::class))
		val replicaViewModelFactory: FactoryInstanceFactory<ReplicaViewModel> = FactoryInstanceFactory<ReplicaViewModel>(replicaViewModelBeanDefinition())
		koinModule.indexPrimaryType(replicaViewModelFactory)
		val defaultReplicaScreenActionProcessorFactory: ScopedInstanceFactory<DefaultReplicaScreenActionProcessor> = ScopedInstanceFactory<DefaultReplicaScreenActionProcessor>(defaultReplicaScreenActionProcessorBeanDefinition())
		koinModule.indexPrimaryType(defaultReplicaScreenActionProcessorFactory)
		// Bound as ReplicaScreenActionProcessor within the ReplicaViewModel scope, next to the
		// ContainerHost it depends on.
		KoinDefinition<DefaultReplicaScreenActionProcessor>(module = koinModule, factory = defaultReplicaScreenActionProcessorFactory).bind(clazz = ReplicaScreenActionProcessor::class)
		val downloadIssueUseCaseImplFactory: SingleInstanceFactory<DownloadIssueUseCaseImpl> = MessageFormat.toFactory(downloadIssueUseCaseImplBeanDefinition(), koinModule)
		// Binds the EventBus-backed singleton as DownloadIssueUseCase, which the replica action
		// processor resolves.
		KoinDefinition<DownloadIssueUseCaseImpl>(module = koinModule, factory = downloadIssueUseCaseImplFactory).bind(clazz = DownloadIssueUseCase::class)
	}

/*
 * Declares the application's root Koin graph. It pulls in the legacy, consent, domain, repository
 * and UI modules, scans the reader package for annotated classes, and adds app-wide singletons, a
 * view model, a push worker and a per-screen Orbit host. Most definitions hand Koin an existing
 * holder or object, so the instance Koin serves is whatever that holder returns on first
 * resolution. Koin fills the parameters of the factory methods from other definitions in the same
 * graph, for example IssueManager from LegacyKoinModule.
 */
package se.synenia.media.reader.di.module

import android.app.Application
import android.content.Context
import android.os.Build
import android.os.LocaleList
import androidx.core.os.LocaleListCompat
import androidx.work.WorkerParameters
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import org.koin.android.annotation.KoinViewModel
import org.koin.android.annotation.KoinWorker
import org.koin.core.annotation.ComponentScan
import org.koin.core.annotation.Factory
import org.koin.core.annotation.Module
import org.koin.core.annotation.Named
import org.koin.core.annotation.Scope
import org.koin.core.annotation.Scoped
import org.koin.core.annotation.Single
import org.orbitmvi.orbit.ContainerHost
import org.orbitmvi.orbit.viewmodel.container
import se.synenia.media.reader.AppVariantConfigHolder
import se.synenia.media.reader.config.locale.RepositorySupportedLocaleResolver
import se.synenia.media.reader.consentmanagement.di.module.MainCmpKoinModule
import se.synenia.media.reader.issuemanager.IssueManager
import se.synenia.media.reader.net.DownloadFromPushWorker
import se.synenia.media.reader.pushmessages.CustomPushProviderFactory
import se.synenia.media.reader.pushmessages.PushMessagesProvider
import se.synenia.media.reader.pushmessages.settings.AppNotificationSettingsManager
import se.synenia.media.reader.replica.screens.ReplicaViewModel
import se.synenia.media.reader.replica.screens.state.ReplicaScreenSideEffect
import se.synenia.media.reader.replica.screens.state.ReplicaScreenState
import se.synenia.media.reader.screens.archive.ArchiveViewModel
import se.synenia.media.reader.usermanager.UserManager
import se.synenia.media.reader.utils.RepositoryCacheProvider
import se.synenia.media.reader.utils.RepositoryLocaleProvider
import se.synenia.prenly.domain.di.module.DomainKoinModule
import se.synenia.prenly.domain.model.Repository
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import unnamed.AppContext
import unnamed.AppVariantConfig
import unnamed.CacheProvider
import unnamed.LocaleProvider
import unnamed.LocalesResolver
import unnamed.RepositoryModuleDefinition
import unnamed.UiModuleDefinition

/**
 * Included modules add their definitions to the same graph. The Play AppUpdateManager bound here
 * and the reader AppUpdateManager in LegacyKoinModule are different types, so both can be
 * resolved.
 */
@Module(includes = [LegacyKoinModule::class, MainCmpKoinModule::class, DomainKoinModule::class, RepositoryModuleDefinition::class, UiModuleDefinition::class])
@ComponentScan("se.synenia.media.reader")
class AppKoinModule {

    /**
     * The holder is read once, when the config is first requested, so AppVariantConfigHolder must
     * already hold the config by then. Later changes to the holder are not seen through this
     * singleton.
     */
    @Single
    fun appVariantConfig(): AppVariantConfig = AppVariantConfigHolder.appVariantConfig

    /**
     * SupervisorJob keeps one failing child coroutine from cancelling the scope or its siblings.
     * Consumers must request it with the APP_COROUTINE_SCOPE name, because an unqualified
     * CoroutineScope request does not match this named definition.
     */
    @Named("APP_COROUTINE_SCOPE")
    @Single
    fun applicationCoroutineScope(): CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    @Single
    fun appUpdateManager(context: Context): AppUpdateManager = AppUpdateManagerFactory.create(context)

    @Single
    fun localeProvider(): LocaleProvider = RepositoryLocaleProvider

    @Single
    fun cacheProvider(): CacheProvider = RepositoryCacheProvider

    /**
     * A function reference is passed, so the locale list is built each time the resolver invokes
     * it and reflects the device locales at that moment, not at graph creation.
     */
    @Single
    fun supportedLocalesResolver(): LocalesResolver = RepositorySupportedLocaleResolver(::buildSupportedLocales)

    companion object {

        private fun buildSupportedLocales(): LocaleListCompat {
            // From API 24 the full user locale list is wrapped. Older devices expose only one
            // default locale, so the list then has a single entry.
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                LocaleListCompat.wrap(
                    LocaleList.getDefault()
                )
            else
                LocaleListCompat.create(Locale.getDefault())
        }
    }

    @KoinViewModel
    fun archiveViewModel(
        application: Application,
        issueManager: IssueManager,
        userManager: UserManager,
        configurationRepository: AppContext
    ) : ArchiveViewModel {
        return ArchiveViewModel(
            application, issueManager, userManager, configurationRepository
        )
    }

    /**
     * As a factory, the provider function runs on every injection and may yield null. Callers must
     * request it with the CUSTOM_PUSH_MESSAGES_PROVIDER name.
     */
    @Factory(binds = [PushMessagesProvider::class])
    @Named("CUSTOM_PUSH_MESSAGES_PROVIDER")
    fun customPushMessageProvider(repository: Repository): PushMessagesProvider? =
        CustomPushProviderFactory.getCustomPushMessagesProvider(repository)

    @KoinWorker
    fun downloadFromPushWorker(
        context: Context,
        params: WorkerParameters,
        notificationSettingsManager: AppNotificationSettingsManager,
        issueManager: IssueManager
    ): DownloadFromPushWorker {
        return DownloadFromPushWorker(
            context,
            params,
            notificationSettingsManager,
            issueManager
        )
    }

    /**
     * One host exists per ReplicaViewModel scope, so every consumer in that scope shares the same
     * container and state.
     */
    @Scoped
    @Scope(ReplicaViewModel::class)
    fun replicaOrbitHost(vm: ReplicaViewModel): ContainerHost<ReplicaScreenState, ReplicaScreenSideEffect> =
        object : ContainerHost<ReplicaScreenState, ReplicaScreenSideEffect> {
            // The container is created once, together with the host, and starts in
            // ReplicaScreenState.Loading. The Orbit viewmodel extension ties it to the view model
            // it is built on.
            override val container =
                vm.container<ReplicaScreenState, ReplicaScreenSideEffect>(
                    ReplicaScreenState.Loading
                )
        }


}

/*
 * Drives the start screen by turning start page configuration into UI models, running a one-time
 * first-launch sequence and routing incoming intents into navigation destinations. Configuration
 * flows through startPageUiState, which maps each StartPageConfiguration to a StartPageModel and
 * caches the latest success in lastModel, which showAccessDialog and deleteIssue later read.
 * Intents go through handleIntent: login redirects first, then tab and push extras, then deep
 * links, and the results are pushed into startPageDestinationSubject. Destinations reach the UI
 * through consumeStartPageDestination only while a successful model is present. The first-launch
 * steps are serialized by a mutex that the UI releases through nextLaunchFlowStep, and Rx
 * subscriptions are bound to the view model's lifecycle through autoDispose and requestScope.
 */
package se.synenia.media.reader.screens.startpage

import android.app.Application
import android.content.Intent
import android.net.Uri
import android.os.BadParcelableException
import androidx.core.content.IntentCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.google.firebase.crashlytics.FirebaseCrashlytics
import autodispose2.autoDispose
import autodispose2.lifecycle.LifecycleScopes
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.CompletableSource
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.subjects.BehaviorSubject
import io.reactivex.rxjava3.subjects.PublishSubject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx3.asObservable
import kotlinx.coroutines.sync.Mutex
import org.joda.time.LocalDate
import org.koin.android.annotation.KoinViewModel
import se.synenia.media.reader.base.R
import se.synenia.media.reader.config.ColorStringValueWithDefaultColorResource
import se.synenia.media.reader.config.topBarColorWithDefault
import se.synenia.media.reader.config.topBarTextColorWithDefault
import se.synenia.media.reader.issuemanager.IssueManager
import se.synenia.media.reader.net.authorization.AuthorityFactory
import se.synenia.media.reader.pushmessages.PushMessageMetadata
import se.synenia.media.reader.pushmessages.settings.AppNotificationSettingsManager
import se.synenia.media.reader.replica.screens.state.ReplicaSubDestination
import se.synenia.media.reader.reporting.Analytics
import se.synenia.media.reader.screens.startpage.effects.ShowFavoritesEffect
import se.synenia.media.reader.screens.startpage.model.TabPage
import se.synenia.media.reader.screens.startpage.model.startPageTabPagesFromDomainModels
import se.synenia.media.reader.service.issuedownloadservice.IssueDownloadService
import se.synenia.media.reader.titlemanager.TitleManager
import se.synenia.media.reader.titlemanager.model.UserTitleSelection
import se.synenia.media.reader.usermanager.UserManager
import se.synenia.media.reader.utils.AutoDisposeViewModel
import se.synenia.media.reader.utils.Preferences
import se.synenia.media.reader.utils.SnackBarHelper
import se.synenia.media.reader.utils.UiOneTimeEvent
import se.synenia.media.reader.utils.rxpreferences.RxPreferences
import se.synenia.prenly.domain.configuration.model.StartPageConfiguration
import se.synenia.prenly.domain.deeplinks.DeepLinkParser
import se.synenia.prenly.domain.model.CollectiveWorkMode
import se.synenia.prenly.domain.model.IssueIdentifier
import se.synenia.prenly.domain.model.IssueInfo
import unnamed.AppVariantConfig
import unnamed.ColorResourceIds as DefaultColorResources
import unnamed.ConfigurationRepository
import unnamed.CustomContentRepository
import unnamed.DebugLog

@KoinViewModel
class StartPageViewModel(
    application: Application,
    internal val configurationRepository: ConfigurationRepository,
    private val customContentRepository: CustomContentRepository,
    internal val appVariantConfig: AppVariantConfig,
    private val titleManager: TitleManager,
    private val issueManager: IssueManager,
    private val deepLinkParser: DeepLinkParser,
    internal val notificationSettingsManager: AppNotificationSettingsManager,
    private val crashlytics: FirebaseCrashlytics = FirebaseCrashlytics.getInstance()
) : AutoDisposeViewModel(application) {

    /**
     * Written only as a side effect of startPageConfigToStartPageModel, so it stays null until
     * some subscriber has mapped a Success configuration. An Error configuration does not clear
     * it, so later access and delete decisions keep using the last good values.
     */
    private var lastModel: StartPageModel.Success? = null

    data object EmptyStartPageDestination: StartPageDestination

    interface StartPageSideEffect

    /**
     * Carries the issue together with the callback handed to showAccessDialog, so the dialog can
     * re-run the action that needed access.
     */
    data class ShowPurchaseDialog(
        val issueInfo: IssueInfo,
        val retryCallback: Runnable
    ) : StartPageSideEffect

    data object ShowSubscriptionDialog : StartPageSideEffect

    data object ShowNotificationSettingsSaveError: StartPageSideEffect

    data object ShowNotificationSettingsSaveTopicsError: StartPageSideEffect

    data object ShowNotificationSettingsSaveAutoDownloadsError: StartPageSideEffect

    data class StartPageUiEvent(val sideEffect: StartPageSideEffect) : UiOneTimeEvent<StartPageSideEffect>(sideEffect)
    /**
     * The backing MutableLiveData is written with .value in showAccessDialog, and LiveData
     * requires that on the main thread.
     */
    fun uiEvents(): LiveData<StartPageUiEvent> = uiEventsSubject

    private val appContext = application.applicationContext
    private val userManager = UserManager

    internal val uiEventsSubject = MutableLiveData<StartPageUiEvent>()
    
    /**
     * BehaviorSubject replays the latest destination to new subscribers. A destination pushed by
     * handleIntent before the UI subscribes is therefore still delivered.
     */
    internal val startPageDestinationSubject: BehaviorSubject<StartPageDestination> = BehaviorSubject.create()

    /**
     * Any difference triggers a refresh, whether the running build is newer or older than the one
     * that cached the user info.
     */
    private fun appVersionChangedSinceLastUserInfoWasFetched(): Boolean =
        Preferences.getCachedUserInfoVersionCode() != appVariantConfig.versionCode

    /**
     * A cold chain: the map runs once per subscriber for every configuration, so lastModel is
     * rewritten by each subscriber, and results are delivered on the main thread.
     */
    internal val startPageUiState: Observable<StartPageModel> =
        configurationRepository.startPageConfiguration
            .map(::startPageConfigToStartPageModel)
            .observeOn(AndroidSchedulers.mainThread())

    /**
     * Starts at Loading, and launchFlowFinished becomes true only once the value is a StartPage
     * step. The public stream is a read-only Observable view of it.
     */
    internal val _launchFlowSteps = MutableStateFlow<StartPageLaunchStep>(StartPageLaunchStep.Loading)

    val launchFlowSteps: Observable<StartPageLaunchStep> =
        _launchFlowSteps.asObservable()

    val launchFlowFinished: Boolean
        get() = _launchFlowSteps.value is StartPageLaunchStep.StartPage

    /**
     * Used as a gate between launch steps rather than to guard data: it is locked by one step and
     * may be unlocked from nextLaunchFlowStep on the UI side.
     */
    private val launchFlowMutex = Mutex()

    /**
     * Merges configuration models with title updates, so either source can produce a Boolean for
     * the view, and observes on the main thread.
     */
    val startPageViewUpdatedFlow: Observable<Boolean> =
        Observable.merge(
            startPageUiState,
            titleManager.observeTitles().map(StartPageViewModelStartPageViewUpdatedFlowClosure)
        )
            .map(StartPageViewModelStartPageViewUpdatedFlowClosure2)
            .observeOn(AndroidSchedulers.mainThread())

    /**
     * PublishSubject has no replay, so a signal sent while nothing is subscribed is lost. hide()
     * keeps observers from casting the flow back to the subject.
     */
    private val reloadThumbnailsIfNeededSubject: PublishSubject<Any> = PublishSubject.create()
    val reloadThumbnailsIfNeededFlow: Observable<Any> = reloadThumbnailsIfNeededSubject.hide().observeOn(AndroidSchedulers.mainThread())

    internal val openSelectedTitlePickerSubject: PublishSubject<Any> = PublishSubject.create()
    val openSelectedTitlePickerFlow: Observable<Any> = openSelectedTitlePickerSubject.hide().observeOn(AndroidSchedulers.mainThread())

    /**
     * BehaviorSubject, so a late subscriber still receives the last consent decision.
     */
    internal val displayConsentIntroSubject: BehaviorSubject<Boolean> = BehaviorSubject.create()
    val displayConsentIntroFlow: Observable<Boolean> = displayConsentIntroSubject.hide().observeOn(AndroidSchedulers.mainThread())

    /**
     * Reads the preference on the computation scheduler and emits the resulting effects on the
     * main thread.
     */
    var showTransferFavoritesViewStream: Observable<ShowFavoritesEffect> =
        RxPreferences(Preferences.getPreferences())
            .getBoolean("show_transfer_favorites", false)
            .asObservable()
            .observeOn(Schedulers.computation())
            .flatMap {
                if (it) {
                    // The flag is reset before the transfer list is requested, so the transfer
                    // view is offered only once. With flatMap, a later false emission adds an
                    // empty inner stream and does not cancel the favorites stream already started.
                    Preferences.setShowTransferFavorites(false)

                    titleManager.getFavoritesTransferList()
                        .switchMap(StartPageViewModelShowTransferFavoritesViewStreamClosure1x1(this@StartPageViewModel))
                } else {
                    Observable.empty()
                }
            }
            .observeOn(AndroidSchedulers.mainThread())

    init {
        // Reports the notification state as it is at construction time.
        Analytics.sendAppOpen(notificationSettingsManager.areNotificationsEnabled.value)
        // Both coroutines live in viewModelScope, so they are cancelled when the view model is
        // cleared.
        viewModelScope.initLaunchFlow()
        viewModelScope.collectNotificationSettingsMessages()
    }

    /**
     * Collects manager messages for as long as viewModelScope is alive.
     */
    private fun CoroutineScope.collectNotificationSettingsMessages(): Job = launch {
        notificationSettingsManager.messages
            .collect(StartPageViewModelCollectNotificationSettingsMessagesClosure1x1(this@StartPageViewModel))
    }

    private fun CoroutineScope.initLaunchFlow(): Job {
        // A step that returns true keeps the mutex locked until nextLaunchFlowStep() releases it
        suspend fun newStep(step: suspend () -> Boolean) {
            // Example: step 1 returns true and keeps the lock. Step 2's lock() then suspends until
            // the UI calls nextLaunchFlowStep. A step that returns false releases the lock itself,
            // so the next step starts at once.
            launchFlowMutex.lock()
            if (!step() && launchFlowMutex.isLocked)
                launchFlowMutex.unlock()
        }

        return launch {
            // The whole onboarding sequence is skipped on every start after the first completed
            // one.
            if (!Preferences.hasAppStartedBefore()) {
                try {
                    // The four steps run strictly in this order. The third also receives the
                    // launching coroutine scope.
                    newStep(StartPageViewModelInitLaunchFlowClosure1x1(this@StartPageViewModel))
                    newStep(StartPageViewModelInitLaunchFlowClosure1x2(this@StartPageViewModel))
                    newStep(StartPageViewModelInitLaunchFlowClosure1x3(this@StartPageViewModel, this))
                    newStep(StartPageViewModelInitLaunchFlowClosure1x4(this@StartPageViewModel))

                    // Await until all steps have been completed
                    if (launchFlowMutex.isLocked)
                        // After the last step this lock is acquired, and the finally block below
                        // releases it again, so the mutex ends unlocked.
                        launchFlowMutex.lock()
                } finally {
                    // Also runs when the coroutine is cancelled, so a cancelled onboarding never
                    // leaves the mutex locked.
                    if (launchFlowMutex.isLocked)
                        launchFlowMutex.unlock()
                }

                // Skipped when cancellation propagates out of the try block, so an interrupted
                // onboarding runs again on the next start.
                Preferences.setAppStartedBefore(true)
            }

            // These three child coroutines start concurrently, only after onboarding has finished,
            // or immediately on later starts.
            launch(block = StartPageViewModelInitLaunchFlowClosure1x5(this@StartPageViewModel))
            launch(block = StartPageViewModelInitLaunchFlowClosure1x6(this@StartPageViewModel))
            launch(block = StartPageViewModelInitLaunchFlowClosure1x7(this@StartPageViewModel))
        }
    }

    /**
     * Ignored once the launch flow reached StartPage. An unlocked mutex is left alone, so extra
     * calls are harmless.
     */
    fun nextLaunchFlowStep() {
        if (launchFlowFinished)
            return

        if (launchFlowMutex.isLocked)
            launchFlowMutex.unlock()
    }

    /**
     * Maps each configuration emission. Example: titlePage is null or disabled, so
     * shouldDisplayTitlesPage is false and TITLE_PAGE tabs are dropped. The top bar color is
     * computed once and used both for the tabs and the model.
     */
    private fun startPageConfigToStartPageModel(startPageConfig: StartPageConfiguration): StartPageModel =
        when (startPageConfig) {
            is StartPageConfiguration.Success -> {
                val titlePage = startPageConfig.titlePage
                val shouldDisplayTitlesPage = titlePage != null && titlePage.enabled
                val topBarColor = startPageConfig.topBarColor.topBarColorWithDefault()
                val model = StartPageModel.Success(
                    startPageConfig.startPage,
                    StartPageModel.Success.TabPagesModel(
                        toStartPageModelTabPages(
                            startPageConfig.tabPages,
                            shouldDisplayTitlesPage,
                            topBarColor,
                            startPageConfig.topBarTextColor.topBarTextColorWithDefault()
                        ),
                        ColorStringValueWithDefaultColorResource(
                            startPageConfig.tabBarBackgroundColor,
                            DefaultColorResources.tabbarBackgroundDefault
                        ),
                        ColorStringValueWithDefaultColorResource(
                            startPageConfig.tabBarSelectedTextColor,
                            DefaultColorResources.tabbarSelectedItemTextDefault
                        )
                    ),
                    topBarColor,
                    startPageConfig.hasProducts,
                    startPageConfig.inAppProducts,
                    startPageConfig.isLoginModuleExternal,
                    startPageConfig.collectiveWorkMode
                )
                // Caches the model for showAccessDialog and deleteIssue, which run outside the Rx
                // chain.
                lastModel = model
                model
            }
            is StartPageConfiguration.Error -> StartPageModel.Error(startPageConfig.error)
        }

    private fun toStartPageModelTabPages(
        domainTabPages: List<se.synenia.prenly.domain.model.startpage.TabPage>,
        shouldDisplayTitlesPage: Boolean,
        topBarBackgroundColor: ColorStringValueWithDefaultColorResource,
        topBarTextColor: ColorStringValueWithDefaultColorResource
    ): List<TabPage> {
        // Keeps order while filtering. Example: [UNKNOWN, TITLE_PAGE, other] with titles disabled
        // gives [other], so tab indices used by Tab destinations refer to this filtered list.
        val visibleTabPages = domainTabPages.filter { tabPage ->
            when (tabPage.type) {
                se.synenia.prenly.domain.model.startpage.TabPage.TabPageType.UNKNOWN -> false
                se.synenia.prenly.domain.model.startpage.TabPage.TabPageType.TITLE_PAGE -> shouldDisplayTitlesPage
                else -> true
            }
        }
        return visibleTabPages.startPageTabPagesFromDomainModels(appContext, topBarBackgroundColor, topBarTextColor)
    }

    /**
     * Each Success model subscribes to the destination subject, which replays its latest value,
     * while Error models contribute nothing. Because flatMap keeps earlier subscriptions, one
     * destination can arrive several times, and distinctUntilChanged drops consecutive equal ones.
     */
    fun consumeStartPageDestination(): Observable<StartPageDestination> =
        startPageUiState.flatMap { model ->
            if (model is StartPageModel.Success) {
                startPageDestinationSubject
                    .filter(StartPageViewModelConsumeStartPageDestinationClosure1x1)
                    .doOnEach(StartPageViewModelConsumeStartPageDestinationClosure1x2(this))
            } else {
                Observable.empty()
            }
        }.distinctUntilChanged()

    fun deleteIssue(issueIdentifier: IssueIdentifier) {
        // Passes true only when the cached model's mode is Continuous. A null lastModel gives
        // false.
        issueManager.deleteDownloadedIssue(
            issueIdentifier,
            lastModel?.collectiveWorkMode == CollectiveWorkMode.Continuous
        )
    }

    /**
     * Scope for every autoDispose(this) in this class, so those subscriptions end with the view
     * model's lifecycle.
     */
    override fun requestScope(): CompletableSource {
        return LifecycleScopes.resolveScopeFromLifecycle(this)
    }

    fun fetchAppConfig(fromRefresh: Boolean) {
        configurationRepository.fetch(fromRefresh)
    }

    private fun fetchCustomStrings() {
        viewModelScope.launch {
            customContentRepository.fetchCustomStrings(customContentRepository.customStringsSource)
        }
    }
    
    fun getAreNotificationsEnabled(): Boolean = notificationSettingsManager.areNotificationsEnabled.value

    fun onViewResume() {
        // On resume, configuration is fetched without the refresh flag; retryClicked passes true.
        // User info is fetched only when stale.
        fetchAppConfig(false)
        fetchCustomStrings()
        fetchUserInfo()
    }

    fun retryClicked() {
        fetchAppConfig(true)
    }

    private fun fetchUserInfo() {
        if (shouldUserInfoBeUpdated()) {
            // Runs the user info fetch on the IO dispatcher inside viewModelScope.
            viewModelScope.launch(Dispatchers.IO, block = StartPageViewModelFetchUserInfoClosure())
        }
    }

    private fun shouldUserInfoBeUpdated(): Boolean =
        storedUserInfoIsOlderThanADay() || appVersionChangedSinceLastUserInfoWasFetched()

    /**
     * Example: on day 10 the limit is day 9. A check on day 8 is before it and refreshes, while a
     * check on day 9 does not, unless the version changed.
     */
    private fun storedUserInfoIsOlderThanADay(): Boolean =
        Preferences.getUserCheckDate().isBefore(LocalDate.now().minusDays(1))

    fun handleIntent(intent: Intent) {
        DebugLog.debug()

        // Login redirects take priority over all extras and deep links.
        if (handleLogin(intent))
            return

        // Sets the class loader before extras are read so this app's Parcelable and Serializable
        // extras can be restored.
        intent.setExtrasClassLoader(StartPageViewModel::class.java.classLoader)
        val extras = intent.extras
        // Null or empty extras skip straight to deep link handling.
        if (extras != null && !extras.isEmpty) {
            if (intent.hasExtra("se.synenia.media.reader.activity.extra.ARG_OPEN_TAB")) {
                val tabTypeToOpen: TabPage.TabPageType? = IntentCompat.getSerializableExtra(
                    intent,
                    "se.synenia.media.reader.activity.extra.ARG_OPEN_TAB",
                    TabPage.TabPageType::class.java
                )

                // A tab extra wins over intent.data, which is then ignored.
                handleTabTypeLink(tabTypeToOpen!!)
                return
            }
            else if (intent.hasExtra("se.synenia.media.reader.pushmessages.extra.FCM")) {
                //Handle push notification
                DebugLog.debug()
                var pushMessageMetadata: PushMessageMetadata? = null
                try {
                    // A BadParcelableException is logged to Crashlytics, and handling continues
                    // with null metadata as if none was sent.
                    pushMessageMetadata = IntentCompat.getParcelableExtra(
                        intent,
                        "se.synenia.media.reader.pushmessages.extra.PUSH_MESSAGE_METADATA",
                        PushMessageMetadata::class.java
                    )
                } catch (e: BadParcelableException) {
                    val message = "Can't get ${PushMessageMetadata::class.simpleName} from the intent"
                    DebugLog.error()
                    crashlytics.log("${StartPageViewModel::class.java.name}: $message")
                    crashlytics.recordException(e)
                }

                if (pushMessageMetadata != null) {
                    DebugLog.debug()
                    Analytics.sendPushMessageOpen(
                        pushMessageMetadata.uid,
                        pushMessageMetadata.sentAt,
                        pushMessageMetadata.title,
                        pushMessageMetadata.body
                    )

                    // Custom push message tab handling
                    if (pushMessageMetadata.customTabBaseUri != null) {
                        // The custom tab link gets the intent data as an optional path and
                        // returns, so no deep link is handled afterwards.
                        handleCustomTabLink(
                            pushMessageMetadata.customTabBaseUri!!,
                            intent.data
                        )
                        return
                    }
                }

                // A push message without data opens the first tab, index 0.
                if (intent.data == null) {
                    startPageDestinationSubject.onNext(
                        StartPageDestination.Tab(0)
                    )
                    return
                }
            }
        }

        // Reached for intents without extras, with unrecognized extras, or for a push message that
        // has data and no custom tab.
        if (intent.data != null)
            handleDeeplink(intent.data!!)
    }

    private fun handleDeeplink(deepLink: Uri) {
        DebugLog.debug()

        // Parsing is asynchronous, and its subscription ends with the view model's lifecycle.
        deepLinkParser.parse(deepLink)
            .autoDispose(this)
            .subscribe(
                StartPageViewModelHandleDeeplinkClosure(this, deepLink),
                StartPageViewModelHandleDeeplinkClosure2
            )
    }

    private fun handleCustomTabLink(tabBaseUri: Uri, uri: Uri?) {
        DebugLog.debug()

        // Uses only the first model emitted. If it is an Error, ofType filters it out and the link
        // is silently dropped.
        startPageUiState
            .firstElement()
            .ofType(StartPageModel.Success::class.java)
            .map(StartPageViewModelHandleCustomTabLinkClosure)
            .autoDispose(this)
            .subscribe(
                StartPageViewModelHandleCustomTabLinkClosure2(uri, this, tabBaseUri),
                StartPageViewModelHandleCustomTabLinkClosure3
            )
    }

    internal fun handleTabTypeLink(tabType: TabPage.TabPageType) {
        DebugLog.debug()

        startPageUiState
            .firstElement()
            .ofType(StartPageModel.Success::class.java)
            .map(StartPageViewModelHandleTabTypeLinkClosure)
            .autoDispose(this)
            .subscribe(
                { tabs: List<TabPage> ->
                    val tabIndex = tabs.indexOfFirst { it.type == tabType }
                    if (tabIndex >= 0) {
                        DebugLog.debug()
                        startPageDestinationSubject.onNext(StartPageDestination.Tab(tabIndex))
                    }
                },
                StartPageViewModelHandleTabTypeLinkClosure3
            )
    }

    /**
     * Products configured: purchase dialog when an active product covers the title; otherwise
     * subscription dialog if logged in, purchase dialog if login is external, else login. Without
     * products: login when logged out, else subscription dialog. The dialog events are LiveData
     * writes that need the main thread.
     */
    fun showAccessDialog(issueInfo: IssueInfo?, retryCallback: Runnable) {
        when {
            // Without an issue there is nothing to buy: a logged-out user is sent to login, and a
            // logged-in user only gets a log entry.
            issueInfo == null -> if (!userManager.isLoggedIn) {
                AuthorityFactory.getAuthority().login(retryCallback)
            } else {
                DebugLog.info()
            }

            lastModel?.hasProducts == true -> {
                // issueInfo is non-null here because the first branch caught null.
                val inAppProducts = lastModel?.inAppProducts.orEmpty()
                val hasProduct: Boolean = inAppProducts.any { inAppProduct ->
                    inAppProduct.active && inAppProduct.titleIds.contains(issueInfo.titleId)
                }
                when {
                    hasProduct -> {
                        uiEventsSubject.value =
                            StartPageUiEvent(ShowPurchaseDialog(
                                issueInfo,
                                retryCallback
                            ))
                    }
                    userManager.isLoggedIn -> {
                        uiEventsSubject.value = StartPageUiEvent(ShowSubscriptionDialog)
                    }
                    lastModel?.isLoginModuleExternal == true -> {
                        uiEventsSubject.value =
                            StartPageUiEvent(ShowPurchaseDialog(
                                issueInfo,
                                retryCallback
                            ))
                    }
                    else -> AuthorityFactory.getAuthority().login(retryCallback)
                }
            }

            !userManager.isLoggedIn -> {
                AuthorityFactory.getAuthority().login(retryCallback)
            }

            else -> {
                uiEventsSubject.value = StartPageUiEvent(ShowSubscriptionDialog)
            }
        }
    }


    private fun handleLogin(intent: Intent): Boolean {
        // Only VIEW actions are considered, including the ARC variant, and only when the data has
        // a last path segment. Returning false lets handleIntent go on with extras.
        if (intent.action != Intent.ACTION_VIEW && intent.action != "org.chromium.arc.intent.action.VIEW") return false

        val uri = intent.data ?: return false
        val lastPathSegment = uri.lastPathSegment ?: return false

        DebugLog.debug()

        // Checked before the logout suffixes, so when a configured suffix matches both, the login
        // branch wins.
        if (lastPathSegment == "login" ||
            lastPathSegment == appVariantConfig.authRedirectLoginPathSuffix
        ) {
            val code = uri.getQueryParameter("code")
            val serverState = uri.getQueryParameter("state")

            // A missing or empty code shows a failure snackbar. The state parameter is passed on
            // even when null.
            if (code.isNullOrEmpty()) {
                SnackBarHelper.showSnackBar(appContext.getString(R.string.login_failed_general))
            } else {
                AuthorityFactory.getAuthority().handleLoginCodeFromRedirect(code, serverState)
            }

            // Returning true consumes the intent whether or not login succeeded.
            return true
        } else if (lastPathSegment == appVariantConfig.authRedirectLogoutPathSuffix) {
            AuthorityFactory.getAuthority().handleLogoutSuccessFromRedirect()
            return true
        }
        else if (lastPathSegment == "logout_error" ||
            lastPathSegment == appVariantConfig.authRedirectLogoutErrorPathSuffix
        ) {
            SnackBarHelper.showSnackBar(appContext.getString(R.string.logout_failed_general))
            return true
        }

        return false
    }

    fun reloadThumbnailsIfNeeded() {
        // Emitted on a PublishSubject, so the signal is lost if no view is subscribed.
        reloadThumbnailsIfNeededSubject.onNext(true);
    }

    internal fun handleReplicaDestination(
        issueIdentifier: IssueIdentifier,
        replicaSubDestination: ReplicaSubDestination? = null,
        issueSpecifierFunction: IssueDownloadService.IssueSpecifier.() -> IssueDownloadService.IssueSpecifier = { this }
    ) {
        // The default specifier returns the specifier unchanged. Callers can pass a function to
        // narrow the target before fetch() starts the request, and the result becomes a Replica
        // destination.
        IssueDownloadService.forIssue(issueIdentifier)
            .issueSpecifierFunction()
            .with { identifier, issue, pageIndex, spreadIndex, articleIndex ->
                startPageDestinationSubject.onNext(
                    StartPageDestination.Replica(
                        identifier,
                        issue,
                        pageIndex,
                        spreadIndex,
                        articleIndex,
                        replicaDestination = replicaSubDestination
                    )
                )
            }
            .fetch()
    }

    internal fun openLatestIssue(titleId: Int) {
        // Requests one latest issue and opens the first entry. A failed result or an empty list
        // only logs a warning.
        issueManager.requestLatestIssuesStream(titleId, 1)
            .autoDispose(this)
            .subscribe { listDataResult ->
                if (listDataResult.indicatesSuccess() && listDataResult.data.isNotEmpty()){
                    handleReplicaDestination(listDataResult.data[0].identifier)
                } else {
                    DebugLog.warn()
                }
            }
    }

    /**
     * True only when user-selected titles are supported and no title is selected yet. The
     * selection is read again on each emission, and no main-thread switch is applied.
     */
    internal fun shouldShowTitlePicker(): Observable<Boolean> =
        titleManager.supportsUserSelectedTitle()
            .map { selectedTitleSupported ->
                selectedTitleSupported && titleManager.getUserTitle() is UserTitleSelection.NotSelected }

    /**
     * Emits only whether user-selected titles are supported, on the main thread, without checking
     * the current selection as shouldShowTitlePicker does.
     */
    fun showTitlePicker(): Observable<Boolean> =
        titleManager.supportsUserSelectedTitle()
            .observeOn(AndroidSchedulers.mainThread())

    fun transferTitles() {
        // The transfer runs once per call, and its subscription ends with the view model's
        // lifecycle.
        titleManager.transferFavorites()
            .autoDispose(this)
            .subscribe()
    }
}

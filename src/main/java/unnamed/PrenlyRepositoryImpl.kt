/*
 * Implements Repository on top of a REST API object taken from the provider, and returns domain
 * results in two styles. Reactive methods map the API observable to a domain type, wrap it with
 * applyStandardPolicy into DataResult and subscribe it on the background scheduler, so nothing
 * runs until someone subscribes. Synchronous methods pair a request with a mapper in a RequestCall
 * and run it through executeRequest, which maps successes and turns errors into failures after an
 * optional local logout and purchase analytics. Authentication checks use applyApiErrorPolicy and
 * block for the first item, while userInfoSubject carries pushed login state to observers.
 */
package unnamed

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.subjects.BehaviorSubject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.rx3.awaitFirst
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import org.joda.time.LocalDate
import se.synenia.prenly.domain.advertising.model.TitleInterstitialAd
import se.synenia.prenly.domain.model.Article
import se.synenia.prenly.domain.model.ArticleAudio
import se.synenia.prenly.domain.model.Auth
import se.synenia.prenly.domain.model.BundleResponse
import se.synenia.prenly.domain.model.CustomContent
import se.synenia.prenly.domain.model.Duration
import se.synenia.prenly.domain.model.FavoriteTransferList
import se.synenia.prenly.domain.model.Issue
import se.synenia.prenly.domain.model.IssueCollectionResult
import se.synenia.prenly.domain.model.IssueIdentifier
import se.synenia.prenly.domain.model.IssueInfo
import se.synenia.prenly.domain.model.IssueMetaData
import se.synenia.prenly.domain.model.Podcast
import se.synenia.prenly.domain.model.PodcastEpisode
import se.synenia.prenly.domain.model.PodcastEpisodeAudio
import se.synenia.prenly.domain.model.PodcastStartPageEpisode
import se.synenia.prenly.domain.model.PurchaseValidationParams
import se.synenia.prenly.domain.model.PushRegistrationSettings
import se.synenia.prenly.domain.model.Repository
import se.synenia.prenly.domain.model.SupportCodeResponse
import se.synenia.prenly.domain.model.TemplateInfo
import se.synenia.prenly.domain.model.Title
import se.synenia.prenly.domain.model.TitleGroup
import se.synenia.prenly.domain.model.TransferredFavorites
import se.synenia.prenly.domain.model.User
import se.synenia.prenly.domain.model.UserWithLoginStatus
import se.synenia.prenly.domain.model.archive.ArchiveSearchResult
import se.synenia.prenly.domain.model.net.ApiEmptyResponse
import se.synenia.prenly.domain.model.net.DataResult
import se.synenia.prenly.domain.model.net.jsonrpc.TitlesRequestParams
import se.synenia.prenly.domain.model.startpage.ArticlesComponentData
import se.synenia.prenly.domain.response.EmptyResponse
import se.synenia.prenly.domain.serialization.getDefaultJson
import se.synenia.prenlyapi.api.PrenlyApiConfiguration
import se.synenia.prenlyapi.api.PrenlyRestApiImpl
import se.synenia.prenlyapi.api.model.device.PushRegistrationSettingsTO
import se.synenia.prenlyapi.api.model.request.CommaSeparatedList
import se.synenia.storage.model.appconfig.AppConfigurationStorage
import java.util.concurrent.ThreadPoolExecutor

/**
 * Every dependency is held as given. apiProvider must be a DefaultApiProvider, because both init
 * and the api getter cast it and would throw ClassCastException otherwise.
 */
class PrenlyRepositoryImpl(
    val issueCacheProvider: IssueCacheProvider,
    val storageUtilsProvider: StorageUtilsProvider,
    val analyticsProvider: AnalyticsListener,
    val errorHandler: ApiStateHandler,
    val eventBusProvider: EventBusProvider,
    val apiProvider: ApiProvider,
    val sessionManager: UserManagerProvider,
    val titleStorageUtilsProvider: FavoritesStore,
) : Repository {

    /**
     * Points at the process-wide ConfigHolder.instance. Whichever repository is constructed first
     * builds it, and every later instance reuses that same object.
     */
    val configHolder: ConfigHolder
    /**
     * Keeps the last status pushed by notifyUserInfoChanged and replays it to each new subscriber
     * of observeUserInfo. Until the first push, subscribers receive nothing.
     */
    val userInfoSubject: BehaviorSubject<UserWithLoginStatus>

    /**
     * Evaluated again on every access rather than stored: it reads restApi.value from the provider
     * and casts it each time.
     */
    val api: PrenlyRestApiImpl
        get() = ((apiProvider as DefaultApiProvider).restApi.value as PrenlyRestApiImpl)

    init {
        // Reading value on the Lazy configuration forces it to be computed here, during
        // construction, even when the holder already exists and the value goes unused.
        val value = ((apiProvider as DefaultApiProvider).configSource.configuration as Lazy<*>).value as PrenlyApiConfiguration
        val lock = ConfigHolder.lock
        // Built every time, but handed to ConfigHolder only when this constructor is the one that
        // creates the holder.
        val factory = TaggedFunction(value, 19)
        // The holder is shared by all repositories and created only once
        var holder = ConfigHolder.instance
        // Double-checked creation: the unlocked check skips the lock once the holder exists. The
        // second read inside synchronized stops two threads that both saw null from each building
        // a holder, so the later thread finds the first one's instance.
        if (holder == null) {
            synchronized(lock) {
                holder = ConfigHolder.instance
                if (holder == null) {
                    holder = ConfigHolder(factory)
                    ConfigHolder.instance = holder
                }
            }
        }
        // Non-null here, because holder was either found already set or assigned inside the lock.
        configHolder = holder!!
        userInfoSubject = BehaviorSubject.create()
    }

    /**
     * Shows the pattern the Observable methods below repeat: the mapper converts the API response
     * to the domain type, the standard policy wraps it as DataResult, and subscribeOn moves the
     * request onto the background scheduler.
     */
    override fun addFavorites(id: Int): Observable<DataResult<EmptyResponse>> {
        val observable = applyStandardPolicy(api.addFavorites(id).map(FavoritesMappers.addFavorites))
        return observable.subscribeOn(AppSchedulers.background)
    }

    /**
     * Runs synchronously: blockingFirst blocks the calling thread until the policy emits, and
     * throws if the stream completes without an item. Through doOnNext, SubjectLogger only
     * observes each API item before the error policy sees it.
     */
    override fun authenticate(username: String, password: String, remember: Boolean): ApiEmptyResponse {
        val observable = api.authenticateUsername(username, password, remember)
        val transformed = applyApiErrorPolicy(
            observable.doOnNext(SubjectLogger(this, 0))
        )
        return transformed.blockingFirst() as ApiEmptyResponse
    }

    /**
     * Unlike authenticate, SubjectLogger is applied through map here, so whatever it returns
     * replaces the API item before the error policy runs.
     */
    override fun blockingRequestUserInfo(): ApiEmptyResponse {
        val transformed = applyApiErrorPolicy(api.getUserDetails().map(SubjectLogger(this, 2)))
        return transformed.blockingFirst() as ApiEmptyResponse
    }

    /**
     * Builds a new ApiErrorTransformer on each call from the session manager, analytics and error
     * handler. It reduces the stream to ApiEmptyResponse values, which the blocking callers cast
     * back.
     */
    fun <T : Any> applyApiErrorPolicy(observable: Observable<T>): Observable<ApiEmptyResponse> {
        val transformer = ApiErrorTransformer(sessionManager, analyticsProvider, errorHandler)
        return transformer.apply(observable)
    }

    override fun checkAccess(accessId: String?): Observable<DataResult<EmptyResponse>> {
        val observable = applyStandardPolicy(api.checkAccess(accessId).map(ListMappers.access))
        return observable.subscribeOn(AppSchedulers.background)
    }

    override fun clearContextTokenData() {
        api.clearContextTokenInfo()
    }

    /**
     * Builds a fresh StandardPolicyTransformer on each call from the same three collaborators as
     * applyApiErrorPolicy, but keeps each mapped item inside a DataResult.
     */
    fun <T : Any> applyStandardPolicy(observable: Observable<T>): Observable<DataResult<T>> {
        val transformer = StandardPolicyTransformer(sessionManager, analyticsProvider, errorHandler)
        return transformer.apply(observable)
    }

    override fun getArticleAudio(issueId: String, articleId: Int): Observable<DataResult<ArticleAudio>> {
        val observable = applyStandardPolicy(api.getArticleAudio(issueId, articleId).map(SettingsMappers.articleAudio))
        return observable.subscribeOn(AppSchedulers.background)
    }

    /**
     * Decodes the stored app configuration JSON on every call and returns its auth module. It
     * returns null when nothing is stored, when decoding or mapping throws, or when the
     * configuration has no auth.
     */
    override fun getAuthModule(): Auth? {
        val storage = this.storageUtilsProvider
        val stored = storage.readStoredAppConfig()
        val auth: Auth? = null
        val appConfig: AppConfiguration? = if (stored != null) {
            try {
                val json = Json.getDefaultJson()
                AppConfigurationStorageMapper.toAppConfig(json.decodeFromString(AppConfigurationStorage.serializer(), stored))
            } catch (e: Exception) {
                "Couldn't parse stored appConfig, removing the file. Json content: ".plus(stored)
                DebugLog.log(e)
                // Deleting the unreadable file means the next call finds nothing stored and
                // returns null without trying to parse it again.
                storage.clearStoredAppConfig()
                null
            }
        } else {
            null
        }
        return if (appConfig != null) appConfig.auth else auth
    }

    override fun getPodcast(podcastSlug: String): Observable<DataResult<Podcast>> {
        val observable = applyStandardPolicy(api.requestPodcast(podcastSlug).map(ContentMappers.podcast))
        return observable.subscribeOn(AppSchedulers.background)
    }

    override fun getPodcastEpisode(podcastSlug: String, episodeSlug: String): Observable<DataResult<PodcastEpisode>> {
        val observable = applyStandardPolicy(
            api.requestPodcastEpisode(podcastSlug, episodeSlug).map(EpisodeMappers.podcastEpisode)
        )
        return observable.subscribeOn(AppSchedulers.background)
    }

    override fun getPodcastEpisodeAudio(podcastSlug: String, episodeSlug: String): Observable<DataResult<PodcastEpisodeAudio>> {
        val observable = applyStandardPolicy(
            api.requestPodcastEpisodeAudio(podcastSlug, episodeSlug).map(AudioMappers.podcastEpisodeAudio)
        )
        return observable.subscribeOn(AppSchedulers.background)
    }

    override fun getPodcastEpisodes(podcastSlug: String, offset: Int, limit: Int): Observable<DataResult<List<PodcastEpisode>>> {
        val observable = applyStandardPolicy(
            api.requestPodcastEpisodes(podcastSlug, offset, limit).map(FavoritesMappers.podcastEpisodes)
        )
        return observable.subscribeOn(AppSchedulers.background)
    }

    override fun getPodcasts(): Observable<DataResult<List<Podcast>>> {
        val observable = applyStandardPolicy(api.requestPodcasts().map(ListMappers.podcasts))
        return observable.subscribeOn(AppSchedulers.background)
    }

    /**
     * Single.fromObservable expects exactly one item: an empty stream signals
     * NoSuchElementException, and a second item signals IllegalArgumentException.
     */
    override fun getPushNotificationSettings(): Single<DataResult<PushRegistrationSettings>> {
        val observable = applyStandardPolicy(
            api.requestPushNotificationSettings().map(SettingsMappers.pushNotificationSettings)
        )
        return Single.fromObservable(observable).subscribeOn(AppSchedulers.background)
    }

    override fun getStartPageComponentArticles(componentId: Int): Observable<DataResult<ArticlesComponentData>> {
        val observable = applyStandardPolicy(
            api.getStartPageComponentArticles(componentId).map(ContentMappers.startPageComponentArticles)
        )
        return observable.subscribeOn(AppSchedulers.background)
    }

    override fun getStartPagePodcastEpisodes(componentId: Int): Observable<DataResult<List<PodcastStartPageEpisode>>> {
        val observable = applyStandardPolicy(
            api.requestStartPagePodcastEpisode(componentId).map(EpisodeMappers.startPagePodcastEpisodes)
        )
        return observable.subscribeOn(AppSchedulers.background)
    }

    override fun getTokenByAuthorizationCode(
        authorizationCode: String,
        redirectUriPropertyName: String?
    ): ApiEmptyResponse {
        // Same blocking flow as authenticate, with a different SubjectLogger argument watching
        // each emitted item through doOnNext.
        val observable = api.authenticateAuthorizationCode(authorizationCode, redirectUriPropertyName)
        val transformed = applyApiErrorPolicy(
            observable.doOnNext(SubjectLogger(this, 1))
        )
        return transformed.blockingFirst() as ApiEmptyResponse
    }

    /**
     * The String from the API is wrapped as it arrives, with no mapping step.
     */
    override fun getUserDataJwt(): Observable<DataResult<String>> {
        val observable = applyStandardPolicy(api.getUserDataJwt())
        return observable.subscribeOn(AppSchedulers.background)
    }

    override fun logout(): Observable<DataResult<EmptyResponse>> {
        val observable = applyStandardPolicy(api.logout().map(AudioMappers.logout))
        return observable.subscribeOn(AppSchedulers.background)
    }

    /**
     * Every call emits, even when the user and login flag equal the previous status, because
     * BehaviorSubject does not drop repeated values.
     */
    override fun notifyUserInfoChanged(user: User, isLoggedIn: Boolean) {
        val status = UserWithLoginStatus(user, isLoggedIn)
        this.userInfoSubject.onNext(status)
    }

    override fun observeUserInfo(): Observable<UserWithLoginStatus> {
        val subject = this.userInfoSubject
        // hide keeps callers from casting the result back to the subject and pushing their own
        // statuses.
        return subject.hide()
    }

    /**
     * Runs the request on the pool's immediate executor. The Future from submit is dropped, so an
     * exception thrown by the runnable stays inside that Future and is never rethrown to the
     * caller.
     */
    override fun postImmediateRequest(request: Runnable) {
        val pool = UnnamedPool.getInstance()
        (pool.immediateExecutor as ThreadPoolExecutor).submit(request)
    }

    /**
     * Same as postImmediateRequest, but on the pool's regular executor. Both casts throw if the
     * pool's executor is not a ThreadPoolExecutor.
     */
    override fun postRequest(request: Runnable) {
        val pool = UnnamedPool.getInstance()
        (pool.executor as ThreadPoolExecutor).submit(request)
    }

    override fun removeFavorites(id: Int): Observable<DataResult<EmptyResponse>> {
        val observable = applyStandardPolicy(
            api.removeFavorites(id).map(FavoritesMappers.removeFavorites)
        )
        return observable.subscribeOn(AppSchedulers.background)
    }

    /**
     * Runs on the calling thread: executeRequest invokes the request at once and returns its
     * mapped result, with the element type taken from this method's return type.
     */
    override fun requestArticleWithDocument(issueId: String, articleIds: Collection<Int>, force: Boolean): DataResult<List<Article>> {
        val request = ArticleDocumentRequest(0, this, issueId, articleIds, force)
        val mapper = ResultMapper(7)
        val call = RequestCall(request, mapper)
        return PrenlyRepositoryImpl.executeRequest(this, call)
    }

    override fun requestBundleToken(identifier: IssueIdentifier?, bundleId: String?, force: Boolean): DataResult<BundleResponse> {
        val request = BundleTokenRequest(2, this, identifier, bundleId)
        val mapper = ResultMapper(9)
        val call = RequestCall(request, mapper)
        return PrenlyRepositoryImpl.executeRequest(this, call)
    }

    /**
     * A null titleIds becomes an empty list, so the API receives an empty comma-separated value
     * instead of the call failing.
     */
    override fun requestCarouselIssues(titleIds: List<Int>?, offset: Int, limit: Int, force: Boolean): Observable<DataResult<List<IssueInfo>>> {
        val observable = applyStandardPolicy(
            api.getCarouselIssues(CommaSeparatedList(titleIds.orEmpty()), offset, limit, force).map(ListMappers.carouselIssues)
        )
        return observable.subscribeOn(AppSchedulers.background)
    }

    /**
     * Suspends until the first DataResult arrives. Unlike the Observable methods, no subscribeOn
     * is applied, so the thread the request runs on depends on the API observable itself.
     */
    override suspend fun requestCustomStringsForLocale(locale: String): DataResult<Map<String, CustomContent>> {
        val observable = applyStandardPolicy(api.customStrings(locale).map(SettingsMappers.customStrings))
        return observable.awaitFirst()
    }

    override fun requestHistoricalIssues(titleId: Int, durations: List<Duration>, limit: Int): Observable<DataResult<List<IssueInfo>>> {
        val impl = api
        // Each domain Duration becomes an API Duration built from its offset, kept in the same
        // order. An empty list sends no offsets.
        val offsets = durations.map { duration ->
            se.synenia.prenlyapi.api.model.request.Duration.offset(duration.offset)
        }
        val observable = applyStandardPolicy(
            impl.getHistoricalIssues(titleId, offsets).map(ContentMappers.historicalIssues)
        )
        return observable.subscribeOn(AppSchedulers.background)
    }

    override fun requestInterstitialAds(titleId: Int): Observable<DataResult<TitleInterstitialAd>> {
        val observable = applyStandardPolicy(
            api.getAllActiveAds(titleId).map(AdsResponseMapper(titleId, 5))
        )
        return observable.subscribeOn(AppSchedulers.background)
    }

    override fun requestIssue(issueIdentifier: IssueIdentifier, force: Boolean): DataResult<Issue> {
        val request = IssueRequest(this, issueIdentifier, force)
        // The identifier goes to both the request and the mapper.
        val mapper = RepositoryMapper(6, this, issueIdentifier)
        val call = RequestCall(request, mapper)
        return PrenlyRepositoryImpl.executeRequest(this, call)
    }

    override fun requestIssueCollection(
        titleIds: List<Int>,
        offset: Int,
        limit: Int,
        firstDate: LocalDate?,
        secondDate: LocalDate?
    ): Observable<DataResult<IssueCollectionResult>> {
        val observable = applyStandardPolicy(
            api.requestIssueCollection(CommaSeparatedList(titleIds), offset, limit, secondDate, firstDate)
                .map(EpisodeMappers.issueCollection)
        )
        return observable.subscribeOn(AppSchedulers.background)
    }

    override fun requestIssueMetadata(issueIdentifier: IssueIdentifier): Observable<DataResult<IssueMetaData>> {
        val impl = api
        // The !! throws NullPointerException on the caller's thread when the identifier has no
        // issueId, before any Observable exists, so this case never arrives as a DataResult
        // failure.
        val issueId = issueIdentifier.issueId!!
        val observable = applyStandardPolicy(
            impl.requestIssueMetadata(issueId).map(AudioMappers.issueMetadata)
        )
        return observable.subscribeOn(AppSchedulers.background)
    }

    override fun requestIssues(titleId: Int, issueIds: List<String>): Observable<DataResult<List<IssueInfo>>> {
        val observable = applyStandardPolicy(
            api.requestIssues(titleId, CommaSeparatedList(issueIds)).map(FavoritesMappers.issues)
        )
        return observable.subscribeOn(AppSchedulers.background)
    }

    override fun requestLatestIssues(titleId: Int, limit: Int): Observable<DataResult<List<IssueInfo>>> {
        val observable = applyStandardPolicy(
            api.requestLatestIssues(titleId, limit).map(ListMappers.latestIssues)
        )
        return observable.subscribeOn(AppSchedulers.background)
    }

    override fun requestSupportCode(deviceInfo: Map<String, Any>): DataResult<SupportCodeResponse> {
        val request = RepositoryCall(12, this, deviceInfo)
        val mapper = ResultMapper(8)
        val call = RequestCall(request, mapper)
        return PrenlyRepositoryImpl.executeRequest(this, call)
    }

    override fun requestTemplateInfo(identifier: IssueIdentifier, templateNames: List<String>, force: Boolean): Observable<DataResult<List<TemplateInfo>>> {
        // Only the title id is sent to the API. The full identifier is handed to the mapping
        // function applied to the response.
        val titleId = identifier.titleId
        val observable = applyStandardPolicy(
            api.requestTemplateInfo(titleId, CommaSeparatedList(templateNames))
                .map(TaggedFunction(identifier, 20))
        )
        return observable.subscribeOn(AppSchedulers.background)
    }

    override fun requestTitleGroups(titleIds: List<Title>?): DataResult<List<TitleGroup>> {
        val request = RepositoryTask(this, 18)
        // titleIds reaches only the mapper; the request takes nothing from the caller.
        val mapper = RepositoryMapper(5, this, titleIds)
        val call = RequestCall(request, mapper)
        return PrenlyRepositoryImpl.executeRequest(this, call)
    }

    override fun requestTitleTransferList(): Observable<DataResult<FavoriteTransferList>> {
        val observable = applyStandardPolicy(api.requestTitleTransferList().map(SettingsMappers.titleTransferList))
        return observable.subscribeOn(AppSchedulers.background)
    }

    override fun requestTitles(params: TitlesRequestParams): Observable<DataResult<List<Title>>> {
        val preferredTitleId = params.preferredTitleId
        val observable = applyStandardPolicy(
            api.requestTitles(preferredTitleId).map(ContentMappers.titles)
        )
        return observable.subscribeOn(AppSchedulers.background)
    }

    override suspend fun requestUserInfo(): ApiEmptyResponse {
        val dispatcher = Dispatchers.IO
        // withContext moves the blocking request onto the IO dispatcher, so the suspending
        // caller's thread is not held while blockingFirst waits.
        return withContext(dispatcher) { blockingRequestUserInfo() }
    }

    override fun searchArchiveItems(
        enabledTitles: List<Int>,
        queryText: String,
        offset: Int,
        limit: Int,
        firstDate: LocalDate?,
        secondDate: LocalDate?
    ): Observable<DataResult<ArchiveSearchResult>> {
        val observable = applyStandardPolicy(
            api.searchArchiveItems(enabledTitles, queryText, offset, limit, firstDate, secondDate)
                .map(EpisodeMappers.searchArchive)
        )
        return observable.subscribeOn(AppSchedulers.background)
    }

    override fun setPushNotificationSettings(settings: PushRegistrationSettings): Single<DataResult<PushRegistrationSettings>> {
        // fromCallable defers running PushSettingsCallable until subscription. Its result is
        // passed to SubjectLogger, whose return value is cast to an Observable of transfer
        // objects, then mapped to domain settings, wrapped by the standard policy and turned back
        // into a Single.
        val callable = PushSettingsCallable(settings, 1)
        val single = Single.fromCallable(callable)
        val consumer = SubjectLogger(this, 3)
        val observable = applyStandardPolicy(single.flatMapObservable { consumer.apply(it) as Observable<PushRegistrationSettingsTO> }.map(AudioMappers.pushSettings))
        return Single.fromObservable(observable).subscribeOn(AppSchedulers.background)
    }

    override fun shareArticle(issueId: String, articleId: Int): DataResult<String> {
        val request = ArticleShareRequest(articleId, 2, this, issueId)
        val mapper = ShareResultMapper(this, 1)
        val call = RequestCall(request, mapper)
        return PrenlyRepositoryImpl.executeRequest(this, call)
    }

    /**
     * Article and spread sharing differ only in the request type and the ShareResultMapper
     * argument. Both run synchronously through executeRequest.
     */
    override fun shareSpread(spreadId: Int): DataResult<String> {
        val request = SpreadShareRequest(this, spreadId)
        val mapper = ShareResultMapper(this, 0)
        val call = RequestCall(request, mapper)
        return PrenlyRepositoryImpl.executeRequest(this, call)
    }

    override fun transferFavorites(): Observable<DataResult<TransferredFavorites>> {
        val observable = applyStandardPolicy(api.transferFavorites().map(FavoritesMappers.transferFavorites))
        return observable.subscribeOn(AppSchedulers.background)
    }

    override fun userTokenValid(): ApiEmptyResponse {
        // Unlike authenticate, no logging step runs on the API item before the error policy.
        val observable = api.authenticateToken()
        val transformed = applyApiErrorPolicy(observable)
        return transformed.blockingFirst() as ApiEmptyResponse
    }

    /**
     * Repeats executeRequest inline, with three differences: the mapper's result is discarded and
     * the mapper runs only so its exceptions surface, success is reported as ApiEmptyResponse, and
     * on error call.onError is invoked when set.
     */
    override fun validatePurchase(purchase: PurchaseValidationParams): ApiEmptyResponse {
        val request = RepositoryCall(13, this, purchase)
        val mapper = ResultMapper(6)
        val call = RequestCall(request, mapper)
        // The request runs outside the try, so an exception it throws reaches the caller instead
        // of becoming a failure response.
        val result = call.request.invoke() as ApiResult
        val error = result.error
        val response: ApiEmptyResponse
        if (error == null) {
            response = try {
                call.mapper.invoke(result)
                ApiEmptyResponse.success()
            } catch (e: Exception) {
                DebugLog.log(e)
                ApiEmptyResponse.failure(e)
            }
        } else {
            // Only an error equal to LogoutErrors ends the session locally. Other errors leave the
            // session as it is.
            if (error == LogoutErrors) {
                this.sessionManager.logoutLocally()
            }
            val apiError = error as? ApiError
            // as? yields null for errors that are not ApiError, and only a PurchaseError reports
            // its error code to analytics.
            if (apiError is PurchaseError) {
                val errorCode = apiError.errorCode
                this.analyticsProvider.purchaseValidationFailed(errorCode)
            }
            val onError = call.onError
            if (onError != null) {
                onError.invoke(error)
            }
            response = ApiEmptyResponse.failure(ApiErrorMapper.toThrowable(error))
        }
        return response
    }

    companion object {
        var instance: PrenlyRepositoryImpl? = null

        /**
         * Runs a RequestCall synchronously. With no error, the mapper's output is cast to T and
         * returned as a success, and a mapper exception becomes a logged failure. An API error
         * becomes a failure after the same logout and purchase-analytics checks as
         * validatePurchase, but call.onError is not called here. Exceptions thrown by the request
         * itself are not caught.
         */
        fun <T> executeRequest(repo: PrenlyRepositoryImpl, call: RequestCall): DataResult<T> {
            val apiResult = (call.request.invoke() as ApiResult)
            val error = apiResult.error
            val result: DataResult<T>
            if (error == null) {
                result = try {
                    // The cast to T is unchecked, so a type mismatch shows up later as
                    // ClassCastException where the value is read, not here.
                    DataResult.success(call.mapper.invoke(apiResult) as T)
                } catch (e: Exception) {
                    DebugLog.log(e)
                    DataResult.failure(e)
                }
            } else {
                if (error == LogoutErrors) {
                    repo.sessionManager.logoutLocally()
                }
                val apiError = error as? ApiError
                if (apiError is PurchaseError) {
                    val errorCode = apiError.errorCode
                    repo.analyticsProvider.purchaseValidationFailed(errorCode)
                }
                result = DataResult.failure(ApiErrorMapper.toThrowable(error))
            }
            return result
        }
    }
}

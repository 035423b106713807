/*
 * Declares the data-access contract for accounts and tokens, issues and titles, favorites,
 * sharing, ads, push settings, purchase validation, archive search and podcasts. Results come in
 * three shapes: direct returns (ApiEmptyResponse, DataResult, or suspend results), RxJava
 * Observable streams, and Single for push settings. observeUserInfo emits UserWithLoginStatus, and
 * notifyUserInfoChanged takes the same two parts, a User and a login flag.
 */
package se.synenia.prenly.domain.model

import org.joda.time.LocalDate

import se.synenia.prenly.domain.advertising.model.TitleInterstitialAd
import se.synenia.prenly.domain.model.archive.ArchiveSearchResult
import se.synenia.prenly.domain.model.net.ApiEmptyResponse
import se.synenia.prenly.domain.model.net.DataResult
import se.synenia.prenly.domain.model.net.jsonrpc.TitlesRequestParams
import se.synenia.prenly.domain.model.startpage.ArticlesComponentData
import se.synenia.prenly.domain.response.EmptyResponse

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import androidx.annotation.WorkerThread

interface Repository {
    /**
     * Returns ApiEmptyResponse rather than DataResult, so callers get an outcome but no payload;
     * ask_polite is passed through as given.
     */
    fun authenticate(username: String, password: String, ask_polite: Boolean): ApiEmptyResponse
    /**
     * Same request as requestUserInfo below, but without suspend, so the calling thread waits
     * until the result is returned.
     */
    fun blockingRequestUserInfo(): ApiEmptyResponse

    suspend fun requestUserInfo(): ApiEmptyResponse
    /**
     * redirectUri may be null, so implementations must accept a code exchange without it.
     */
    fun getTokenByAuthorizationCode(authorizationCode: String, redirectUri: String?): ApiEmptyResponse
    suspend fun requestCustomStringsForLocale(locale: String): DataResult<Map<String, CustomContent>>
    fun userTokenValid(): ApiEmptyResponse
    /**
     * backgroundCall also appears on requestBundleToken, requestTemplateInfo and
     * requestArticleWithDocument, letting callers mark a call as background work.
     */
    fun requestIssue(issueIdentifier: IssueIdentifier, backgroundCall: Boolean): DataResult<Issue>
    fun requestIssues(titleId: Int, issueIds: List<String>): Observable<DataResult<List<IssueInfo>>>
    fun requestTitles(params: TitlesRequestParams): Observable<DataResult<List<Title>>>
    fun requestLatestIssues(titleId: Int, limit: Int): Observable<DataResult<List<IssueInfo>>>

    fun requestHistoricalIssues(titleId: Int, durations: List<Duration>, limit: Int): Observable<DataResult<List<IssueInfo>>>
    /**
     * titleIds is nullable, unlike the non-null lists taken by requestIssues and
     * requestIssueCollection.
     */
    fun requestCarouselIssues(titleIds: List<Int>?, numberOfDays: Int, startDay: Int, countIssuesPerTitle: Boolean): Observable<DataResult<List<IssueInfo>>>

    fun requestIssueMetadata(issueIdentifier: IssueIdentifier): Observable<DataResult<IssueMetaData>>
    fun requestTitleTransferList(): Observable<DataResult<FavoriteTransferList>>
    fun transferFavorites(): Observable<DataResult<TransferredFavorites>>
    fun requestTitleGroups(titles: List<Title>?): DataResult<List<TitleGroup>>
    fun requestSupportCode(deviceInfo: Map<String, Any>): DataResult<SupportCodeResponse>
    /**
     * Both issueIdentifier and prevBundleToken are nullable, so a caller may ask for a bundle
     * token with neither an issue nor an earlier token.
     */
    fun requestBundleToken(
        issueIdentifier: IssueIdentifier?, prevBundleToken: String?, backgroundCall: Boolean
    ): DataResult<BundleResponse>

    fun checkAccess(issueId: String?): Observable<DataResult<EmptyResponse>>
    fun logout(): Observable<DataResult<EmptyResponse>>

    fun shareArticle(issueId: String, articleId: Int): DataResult<String>

    fun shareSpread(spreadId: Int): DataResult<String>
    fun addFavorites(titleId: Int): Observable<DataResult<EmptyResponse>>
    fun removeFavorites(titleId: Int): Observable<DataResult<EmptyResponse>>
    fun observeUserInfo(): Observable<UserWithLoginStatus>
    fun notifyUserInfoChanged(user: User, isLoggedIn: Boolean)
    fun getAuthModule(): Auth?
    fun requestTemplateInfo(
        identifier: IssueIdentifier, templateNames: List<String>, backgroundCall: Boolean
    ): Observable<DataResult<List<TemplateInfo>>>

    fun requestInterstitialAds(titleId: Int): Observable<DataResult<TitleInterstitialAd>>
    /**
     * The WorkerThread annotation marks this for calls off the main thread, which Android lint
     * checks at call sites.
     */
    @WorkerThread
    fun clearContextTokenData()

    fun requestArticleWithDocument(issueId: String, articleIds: Collection<Int>, backgroundCall: Boolean): DataResult<List<Article>>

    /**
     * Takes a Runnable rather than returning a result, so any outcome must be reported from inside
     * the Runnable itself.
     */
    @WorkerThread
    fun postRequest(request: Runnable)

    @WorkerThread
    fun postImmediateRequest(request: Runnable)

    fun getPushNotificationSettings(): Single<DataResult<PushRegistrationSettings>>
    fun setPushNotificationSettings(settings: PushRegistrationSettings): Single<DataResult<PushRegistrationSettings>>
    fun validatePurchase(purchase: PurchaseValidationParams): ApiEmptyResponse
    /**
     * fromDate and toDate are nullable, allowing a range open at either end; limit and offset page
     * the results.
     */
    fun requestIssueCollection(
        titleIds: List<Int>, limit: Int, offset: Int, fromDate: LocalDate?, toDate: LocalDate?
    ): Observable<DataResult<IssueCollectionResult>>

    fun getArticleAudio(issueId: String, articleId: Int): Observable<DataResult<ArticleAudio>>
    fun getStartPageComponentArticles(componentId: Int): Observable<DataResult<ArticlesComponentData>>
    fun getStartPagePodcastEpisodes(componentId: Int): Observable<DataResult<List<PodcastStartPageEpisode>>>
    fun searchArchiveItems(enabledTitles: List<Int>, queryText: String, limit: Int, offset: Int, fromDate: LocalDate?,  toDate: LocalDate?): Observable<DataResult<ArchiveSearchResult>>
    fun getUserDataJwt(): Observable<DataResult<String>>

    // Podcasts
    fun getPodcasts(): Observable<DataResult<List<Podcast>>>
    fun getPodcast(podcastSlug: String): Observable<DataResult<Podcast>>
    /**
     * Defaults of limit 20 and offset 0 apply when callers omit them; Kotlin does not let
     * overriding implementations redeclare defaults. For example, the second page is offset 20
     * with limit 20.
     */
    fun getPodcastEpisodes(podcastSlug: String, limit: Int = 20, offset: Int = 0): Observable<DataResult<List<PodcastEpisode>>>
    fun getPodcastEpisode(podcastSlug: String, episodeSlug: String): Observable<DataResult<PodcastEpisode>>
    fun getPodcastEpisodeAudio(podcastSlug: String, episodeSlug: String): Observable<DataResult<PodcastEpisodeAudio>>
}

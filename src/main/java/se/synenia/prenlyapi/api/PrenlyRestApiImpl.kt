/*
 * Exposes the backend's REST calls as RxJava Observables through one facade over two API
 * interfaces. Each public method passes a lambda with receiver to RestApiRequestExecutor, which
 * runs it either on the plain API right away or, for cached calls, on the context-token-aware API
 * once the optional cache token manager has emitted a token. Calls finished with andThen emit a
 * single Unit when they complete, and calls ending in toObservable are converted so every method
 * returns an Observable. Optional dates are turned into yyyy-MM-dd strings before they reach a
 * request.
 */
package se.synenia.prenlyapi.api

import android.os.Build

import org.joda.time.LocalDate
import org.joda.time.format.DateTimeFormat
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.qualifier.named

import se.synenia.prenlyapi.api.model.ContextTokenStorageProvider
import se.synenia.prenlyapi.api.model.device.PushRegistrationSettingsTO
import se.synenia.prenlyapi.api.model.request.CommaSeparatedList
import se.synenia.prenlyapi.api.model.request.Duration

import io.reactivex.rxjava3.core.Observable

/**
 * The constructor is internal, so code outside the module gets instances through getInstance. With
 * no cacheTokenManager, cached requests run straight on cachedPrenlyApi and clearContextTokenInfo
 * does nothing.
 */
class PrenlyRestApiImpl internal constructor(
    prenlyApiRest: PrenlyRestApi,
    cachedPrenlyApi: ContextTokenAwarePrenlyRestApi,
    private val cacheTokenManager: PrenlyApiServiceFactory.CacheTokenManager? = null,
) {
    /**
     * This is an inner class, so the executor reads this instance's cacheTokenManager directly.
     */
    private val restApiRequestExecutor: RestApiRequestExecutor = RestApiRequestExecutor(prenlyApiRest, cachedPrenlyApi)
    /**
     * Pattern letters give a four-digit year, then zero-padded month and day, separated by
     * hyphens. Joda formatters are immutable, so one shared instance is reused by every call.
     */
    private val formatter = DateTimeFormat.forPattern("yyyy-MM-dd")

    /**
     * Being a KoinComponent lets getInstance resolve the OkHttpClient registered under the
     * "PrenlyApi" qualifier. Resolution fails at call time if no such definition exists.
     */
    companion object : KoinComponent {
        fun getInstance(prenlyApiConfiguration: PrenlyApiConfiguration, contextTokenStorage: ContextTokenStorageProvider): PrenlyRestApiImpl =
            RestApiFactory
                .createApi(
                    prenlyApiConfiguration,
                    contextTokenStorage,
                    baseOkHttpClient = get(named("PrenlyApi")),
                )
    }

    fun clearContextTokenInfo() {
        cacheTokenManager?.clearCacheTokenInfo()
    }

    /**
     * Returns null for a null date, so an unset bound stays null in the request.
     */
    private fun formatApiDate(localDate: LocalDate?): String? = localDate?.toString(formatter)

    fun authenticateAuthorizationCode(authorizationCode: String, redirectUri: String?) = restApiRequestExecutor.nonCachedApiRequest {
        authenticateAuthorizationCode(authorizationCode, redirectUri)
    }

    fun transferFavorites() = restApiRequestExecutor.nonCachedApiRequest {
        transferFavorites()
    }

    fun removeFavorites(titleId: Int) = restApiRequestExecutor.nonCachedApiRequest {
        // The add and remove calls return only completion, so a Unit is appended to give callers
        // one emission.
        removeFavorite(titleId).andThen(Observable.just(Unit))
    }

    fun addFavorites(titleId: Int) = restApiRequestExecutor.nonCachedApiRequest {
        addFavorite(titleId).andThen(Observable.just(Unit))
    }

    fun customStrings(locale: String) = restApiRequestExecutor.nonCachedApiRequest {
        getCustomStrings(locale)
    }

    fun appConfiguration() = restApiRequestExecutor.nonCachedApiRequest {
        // Sends the OS name and the Android release string from Build.VERSION.RELEASE as a header
        // map with every configuration request.
        getAppConfiguration(mapOf("X-Prenly-Device-OS" to "android", "X-Prenly-System-Version" to Build.VERSION.RELEASE))
    }

    fun requestTemplateInfo(titleId: Int, templateNames: CommaSeparatedList<String>) = restApiRequestExecutor.cachedApiRequest {
        getTemplate(titleId, templateNames)
    }

    fun authenticateUsername(username: String, password: String, askPolite: Boolean?) = restApiRequestExecutor.nonCachedApiRequest {
        authenticateUsername(username, password, askPolite)
    }

    fun logout() = restApiRequestExecutor.nonCachedApiRequest { logout().andThen(Observable.just(Unit)) }

    fun requestTitleTransferList() = restApiRequestExecutor.nonCachedApiRequest { getTitleTransferList() }

    /**
     * The settings call does not return an Observable itself, so it is converted to match the
     * executor's signature.
     */
    fun requestPushNotificationSettings() = restApiRequestExecutor.nonCachedApiRequest { getPushNotificationSettings().toObservable() }

    fun requestPutPushNotificationSettings(settings: PushRegistrationSettingsTO) = restApiRequestExecutor.nonCachedApiRequest {
        putPushNotificationSettings(settings).toObservable()
    }

    fun authenticateToken() = restApiRequestExecutor.nonCachedApiRequest {
        authenticateToken().andThen(Observable.just(Unit))
    }

    fun getUserDetails() = restApiRequestExecutor.nonCachedApiRequest {
        me()
    }

    fun getUserDataJwt() = restApiRequestExecutor.nonCachedApiRequest {
        userDataJwt()
    }

    fun searchArchiveItems(enabledTitles: List<Int>, queryText: String, limit: Int, offset: Int, fromDate: LocalDate?, toDate: LocalDate?) =
        restApiRequestExecutor.nonCachedApiRequest {
            // Dates are formatted before the call, and limit and offset come after them in the
            // API's parameter order.
            getSearchIssues(CommaSeparatedList(enabledTitles), queryText, formatApiDate(fromDate), formatApiDate(toDate), limit, offset)
        }

    fun requestTitles(userPreferredTitleId: Int?) =
        restApiRequestExecutor.cachedApiRequest {
            getTitles(userPreferredTitleId)
        }

    fun getAllActiveAds(titleId: Int) =
        restApiRequestExecutor.cachedApiRequest {
            getAllActiveAds(titleId)
        }

    fun requestIssueMetadata(issueId: String) =
        restApiRequestExecutor.cachedApiRequest {
            getIssueMeta(issueId)
        }

    fun requestIssues(titleId: Int, issueIds: CommaSeparatedList<String>) =
        restApiRequestExecutor.cachedApiRequest {
            getIssuesLatest(titleId, issueIds)
        }

    fun requestLatestIssues(titleId: Int, limit: Int) =
        restApiRequestExecutor.cachedApiRequest {
            getLatestIssues(titleId, limit)
        }

    fun requestIssueCollection(titleIds: CommaSeparatedList<Int>, limit: Int, offset: Int, toDate: LocalDate?, fromDate: LocalDate?) =
        restApiRequestExecutor.cachedApiRequest {
            // Arguments are passed by name, so fromDate reaches getIssueCollection before toDate
            // even though this signature lists toDate first. Callers must follow the signature's
            // order.
            getIssueCollection(titleIds, limit, offset, formatApiDate(fromDate), formatApiDate(toDate))
        }

    fun getHistoricalIssues(titleId: Int, durations: List<Duration>) =
        restApiRequestExecutor.cachedApiRequest {
            getHistoricalIssues(titleId, CommaSeparatedList(durations))
        }

    fun getCarouselIssues(
        titleIds: CommaSeparatedList<Int>,
        numberOfDays: Int,
        startDay: Int,
        countIssuesPerTitle: Boolean,
    ) = restApiRequestExecutor.cachedApiRequest {
        getCarouselIssues(titleIds, numberOfDays, startDay, countIssuesPerTitle)
    }

    /**
     * issueId may be null here. The check result is reduced to a single Unit emitted once
     * checkAccess completes.
     */
    fun checkAccess(issueId: String?) =
        restApiRequestExecutor.nonCachedApiRequest {
            checkAccess(issueId).andThen(Observable.just(Unit))
        }

    fun getStartPageComponentArticles(componentId: Int) =
        restApiRequestExecutor.cachedApiRequest {
            getStartPageComponentArticles(componentId)
        }

    fun requestPodcasts() = restApiRequestExecutor.cachedApiRequest { getPodcasts() }

    fun requestPodcast(podcastSlug: String) = restApiRequestExecutor.cachedApiRequest { getPodcast(podcastSlug) }

    fun requestStartPagePodcastEpisode(componentId: Int) = restApiRequestExecutor.cachedApiRequest {
        getStartPagePodcastEpisode(componentId)
    }

    fun requestPodcastEpisodeAudio(podcastSlug: String, episodeSlug: String) =
        restApiRequestExecutor.nonCachedApiRequest {
            getPodcastEpisodeAudio(podcastSlug, episodeSlug)
        }

    /**
     * The defaults fetch the first 20 episodes. The API method takes offset before limit, so the
     * order is swapped in the call.
     */
    fun requestPodcastEpisodes(podcastSlug: String, limit: Int = 20, offset: Int = 0) =
        restApiRequestExecutor.cachedApiRequest {
            getPodcastEpisodes(podcastSlug, offset, limit)
        }

    fun requestPodcastEpisode(podcastSlug: String, episodeSlug: String) =
        restApiRequestExecutor.cachedApiRequest {
            getPodcastEpisode(podcastSlug, episodeSlug)
        }

    fun getArticleAudio(issueId: String, articleId: Int) =
        restApiRequestExecutor.nonCachedApiRequest {
            getArticleAudio(issueId, articleId)
        }

    /**
     * Holds both API interfaces and decides, per call, whether a request waits for a cache token.
     */
    inner class RestApiRequestExecutor(
        private val nonCachedApi: PrenlyRestApi,
        internal val cachedApi: ContextTokenAwarePrenlyRestApi,
    ) {
        /**
         * Builds the request at once on the plain API, with no cache token involved.
         */
        fun <T : Any> nonCachedApiRequest(requestBuilder: PrenlyRestApi.() -> Observable<T>): Observable<T> =
            nonCachedApi.requestBuilder()

        // When a cache token stream is available, the request is built after the token has been emitted.
        fun <T : Any> cachedApiRequest(requestBuilder: ContextTokenAwarePrenlyRestApi.() -> Observable<T>): Observable<T> {
            // flatMap starts a fresh request for each token the stream emits, and an empty stream
            // produces no request. The Elvis fallback also covers a manager whose
            // requestCacheTokenStream returns null. The closure receives the builder and this
            // executor.
            return cacheTokenManager?.requestCacheTokenStream()?.flatMap(
                PrenlyRestApiImplRestApiRequestExecutorCachedApiRequestObservableClosure(requestBuilder, this)
            )
                ?: cachedApi.requestBuilder()
        }
    }
}

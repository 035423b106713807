/*
 * Builds Retrofit REST clients for the Prenly server on top of a shared base OkHttp client. A
 * plain API on baseRestUrl gets default headers, client headers and a bearer token from one shared
 * interceptor. createCachedApi pairs that plain API with a second one on the context token server:
 * each request there gets the current context token as a query parameter, and a 401 with code
 * invalid_context_token makes the authenticator fetch a new token and retry.
 * createNonCachedRestApi puts both APIs on baseRestUrl with no token manager. Every OkHttp client
 * built here ends with the query-sorting interceptor.
 */
package se.synenia.prenlyapi.api

import java.net.HttpURLConnection
import java.util.Locale

import se.synenia.prenlyapi.api.model.ContextTokenStorageProvider
import se.synenia.prenlyapi.api.model.ErrorTO

import retrofit2.converter.scalars.ScalarsConverterFactory
import okhttp3.Route
import okhttp3.internal.http.RealInterceptorChain
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.Interceptor
import retrofit2.converter.jackson.JacksonConverterFactory
import unnamed.JsonMapperProvider
import unnamed.LogHolder
import okhttp3.logging.HttpLoggingInterceptor
import io.reactivex.rxjava3.core.Observable
import okhttp3.HttpUrl
import okhttp3.Authenticator
import retrofit2.Retrofit
import retrofit2.Invocation
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory

/**
 * Class for creating an api that calls the Prenly server.
 */
internal class PrenlyApiServiceFactory(
    private val apiConfiguration: PrenlyApiConfiguration,
    private val baseOkHttpClient: OkHttpClient
) {

    /**
     * Created once per factory and reached only through authorizationHeadersInterceptor, so all
     * plain and non-cached clients send the same client headers.
     */
    private val clientHeaderCreator = ClientHeaderCreator(
        deviceUuid = apiConfiguration.deviceUuidString,
        clientId = apiConfiguration.clientId,
        clientSecret = apiConfiguration.clientSecret,
        appVersion = apiConfiguration.versionName
    )

    /**
     * One instance is shared by every client built from this factory that talks to baseRestUrl.
     */
    private val authorizationHeadersInterceptor =
        AuthorizationHeadersInterceptor(clientHeaderCreator, apiConfiguration)

    /**
     * The scalars converter is added before Jackson, so Retrofit tries it first; it handles String
     * and primitive bodies and leaves all other types to Jackson.
     */
    private fun createPrenlyRestApi(): PrenlyRestApi {
        // Retrofit requires the base url to end in "/", which API_PATH_BASE supplies.
        val baseUrl = apiConfiguration.baseRestUrl + API_PATH_BASE

        // Interceptors run in the order they are added: the header interceptor first, then the
        // query sorter from performFinalSetup.
        val okHttpClient = baseOkHttpClient.newBuilder()
            .apply {
                addInterceptor(authorizationHeadersInterceptor)
            }.performFinalSetup()

        val builder = Retrofit.Builder()
        builder.baseUrl(baseUrl)
        builder.callFactory(okHttpClient.build())
        builder.converterFactories().add(ScalarsConverterFactory.create())
        builder.converterFactories().add(JacksonConverterFactory.create(JsonMapperProvider.get()))
        builder.callAdapterFactories().add(RxJava3CallAdapterFactory.create())
        return builder.build().create(PrenlyRestApi::class.java)
    }

    fun createCachedApi(
        contextTokenInfo: ContextTokenInfo,
        contextTokenStorage: ContextTokenStorageProvider?
    ): PrenlyRestApiImpl {
        val prenlyRestApi = createPrenlyRestApi()

        val baseUrl = contextTokenInfo.apiUrl + API_PATH_BASE

        // The token fetcher gets the plain API built just above and the optional storage.
        val cacheTokenManager = ContextTokenFetcher(prenlyRestApi, contextTokenStorage)

        // Requests to the cache server carry no extra client headers.
        val cacheTokenAuthenticator =
            CacheTokenAuthenticator(HeaderCreator { emptyMap() }, cacheTokenManager)

        val okHttpClient = baseOkHttpClient.newBuilder()
            .apply {
                // As an interceptor it puts the current token on every request; as an
                // authenticator OkHttp asks it for a retry request after a 401.
                addInterceptor(cacheTokenAuthenticator)
                authenticator(cacheTokenAuthenticator)
            }.performFinalSetup()

        val builder = Retrofit.Builder()
        builder.baseUrl(baseUrl)
        builder.callFactory(okHttpClient.build())
        builder.converterFactories().add(JacksonConverterFactory.create(JsonMapperProvider.get()))
        builder.callAdapterFactories().add(RxJava3CallAdapterFactory.create())
        val restApi = builder.build().create(ContextTokenAwarePrenlyRestApi::class.java)

        return PrenlyRestApiImpl(prenlyRestApi, restApi, cacheTokenManager)
    }

    /**
     * Both APIs use baseRestUrl and the same header interceptor; passing null as the token manager
     * marks the result as non-cached.
     */
    fun createNonCachedRestApi(): PrenlyRestApiImpl {
        val prenlyRestApi = createPrenlyRestApi()

        val baseUrl = apiConfiguration.baseRestUrl + API_PATH_BASE

        val okHttpClient = baseOkHttpClient.newBuilder()
            .apply {
                addInterceptor(authorizationHeadersInterceptor)
            }.performFinalSetup()

        val builder = Retrofit.Builder()
        builder.baseUrl(baseUrl)
        builder.callFactory(okHttpClient.build())
        builder.converterFactories().add(JacksonConverterFactory.create(JsonMapperProvider.get()))
        builder.callAdapterFactories().add(RxJava3CallAdapterFactory.create())
        val restApi = builder.build().create(ContextTokenAwarePrenlyRestApi::class.java)

        return PrenlyRestApiImpl(prenlyRestApi, restApi, null)
    }

    /**
     * Adds Accept-Language, Accept, Content-Type and the creator's headers, then calls the
     * subclass hook, then proceeds with the rebuilt request. addHeader appends, so a header
     * already on the request is not replaced.
     */
    abstract class DefaultHeadersInterceptor(private val headers: HeaderCreator) : Interceptor {
        override fun intercept(chain: Interceptor.Chain): Response {
            val rc = chain as RealInterceptorChain
            val requestBuilder = rc.request().newBuilder()

            // Only the language code is sent, for example "sv" for a Swedish default locale.
            val locale = Locale.getDefault().language

            requestBuilder.addHeader(HEADER_ACCEPT_LANGUAGE, locale)
            requestBuilder.addHeader(HEADER_ACCEPT, ACCEPT_JSON)
            requestBuilder.addHeader(HEADER_CONTENT_TYPE, CONTENT_TYPE_JSON)

            headers.headers().forEach { requestBuilder.addHeader(it.key, it.value) }

            // The hook runs after the common headers, so a subclass can still inspect or extend
            // the builder before it is sent.
            interceptRequest(requestBuilder)

            return rc.proceed(requestBuilder.build())
        }

        abstract fun interceptRequest(requestBuilder: Request.Builder)
    }

    fun interface HeaderCreator {
        fun headers(): Map<String, String>
    }

    /**
     * Rebuilds the url with parameters in name order. Each name, taken in sorted order, is removed
     * and re-appended with its first value, so "?b=2&a=1&a=3" becomes "?a=1&b=2" and later
     * duplicate values are dropped.
     */
    class SortQueryInterceptor : Interceptor {
        override fun intercept(chain: Interceptor.Chain): Response {
            val rc = chain as RealInterceptorChain
            var request = rc.request()
            val url = request.url
            if (url.queryParameterNames.isNotEmpty()) {
                val sortedNames = url.queryParameterNames.sorted()
                if (sortedNames != url.queryParameterNames) {
                    val urlBuilder = url.newBuilder()
                    for (name in sortedNames) {
                        // First value of the parameter; names and values alternate in the list.
                        var value: String? = null
                        // Built from the unchanged original url, so values come from the request
                        // as received, not from the builder being edited.
                        val namesAndValues = (0 until url.querySize).flatMap { listOf(url.queryParameterName(it), url.queryParameterValue(it)) }
                        if (namesAndValues != null) {
                            for (index in 0 until namesAndValues.size step 2) {
                                if (name == namesAndValues[index]) {
                                    value = namesAndValues[index + 1]
                                    break
                                }
                            }
                        }
                        // Removing and re-adding moves the parameter to the end; processing names
                        // in sorted order therefore leaves the query sorted.
                        urlBuilder.removeAllQueryParameters(name)
                        urlBuilder.addQueryParameter(name, value)
                    }
                    val requestBuilder = request.newBuilder()
                    requestBuilder.url(urlBuilder.build())
                    request = requestBuilder.build()
                }
            }
            return rc.proceed(request)
        }
    }

    class CacheTokenAuthenticator(
        headers: HeaderCreator,
        private val cacheTokenManager: CacheTokenManager
    ) : DefaultHeadersInterceptor(headers), Authenticator {

        /**
         * Returning null tells OkHttp not to retry, so the caller receives the response as is;
         * only a 401 whose body has code invalid_context_token leads to a retry.
         */
        override fun authenticate(route: Route?, response: Response): Request? {
            if (response.code != HttpURLConnection.HTTP_UNAUTHORIZED) {
                return null
            }

            val errorTO = response.readErrorBodySafely()

            if ("invalid_context_token" != errorTO?.code) {
                return null
            }

            // The token is read once before locking and again inside; only if both match does this
            // thread fetch a new one. If another thread refreshed between the two reads, its new
            // token is reused instead of fetching again.
            val requestToken = cacheTokenManager.cacheToken

            var currentToken: String?
            synchronized(synchroniseLock) {
                currentToken = cacheTokenManager.cacheToken
                if (currentToken == requestToken) {
                    try {
                        // A fetch failure is logged and ends the retry; a null or blank result
                        // makes the retry go out without the token parameter.
                        currentToken = cacheTokenManager.requestCacheToken()
                    } catch (e: Exception) {
                        LogHolder.logger.error()
                        return null
                    }
                }
            }

            // The retry keeps the failed request's url and replaces only its context token
            // parameter.
            return response.request.newBuilder().setContextToken(currentToken, response.request.url).build()
        }

        override fun interceptRequest(requestBuilder: Request.Builder) {
            // Runs for every request, so each one carries whatever token the manager holds at send
            // time.
            requestBuilder.setContextToken(cacheTokenManager.cacheToken)
        }

        companion object {
            /**
             * Lives in the companion, so token refreshes are serialized across all authenticator
             * instances.
             */
            private val synchroniseLock = Any()

            /**
             * Any existing token parameters are removed first, so the url never carries two; a
             * null or blank token leaves none.
             */
            private fun Request.Builder.setContextToken(
                token: String?,
                url: HttpUrl = build().url
            ): Request.Builder {
                this.url(url.newBuilder().apply {
                    if (token.isNullOrBlank()) {
                        removeAllQueryParameters(PARAM_CONTEXT_TOKEN)
                    } else {
                        removeAllQueryParameters(PARAM_CONTEXT_TOKEN)
                        addQueryParameter(PARAM_CONTEXT_TOKEN, token)
                    }
                }.build())
                return this
            }
        }
    }

    /**
     * Adds "Bearer <token>", for example "Bearer abc", unless the Retrofit method is annotated
     * ExcludeUserAuth. The token is read from the configuration on each request, and a null or
     * blank token adds no header.
     */
    class AuthorizationHeadersInterceptor(
        headers: HeaderCreator,
        private val apiConfiguration: PrenlyApiConfiguration
    ) : DefaultHeadersInterceptor(headers) {
        override fun interceptRequest(requestBuilder: Request.Builder) {
            if (requestBuilder.build().excludesUserAuth()) {
                return
            }

            apiConfiguration.authorizationToken
                .takeUnless { it.isNullOrBlank() }
                ?.also {
                    requestBuilder.addHeader(HEADER_AUTHORIZATION, "$BEARER $it")
                }
        }

        /**
         * Retrofit tags each call with an Invocation naming the interface method; a request
         * without that tag is never excluded.
         */
        private fun Request.excludesUserAuth(): Boolean {
            return tag(Invocation::class.java)
                ?.method()
                ?.getAnnotation(PrenlyRestApi.ExcludeUserAuth::class.java) != null
        }
    }


    /** Adds the query sorting interceptor and, if supported, the logger. */
    private fun OkHttpClient.Builder.performFinalSetup(): OkHttpClient.Builder {
        // Sort query parameters alphabetically.
        addInterceptor(SortQueryInterceptor())

        // BASIC level logs only request and response lines, not headers or bodies.
        if (supportsLogger()) {
            addInterceptor(
                HttpLoggingInterceptor().apply { level = HttpLoggingInterceptor.Level.BASIC }
            )
        }

        return this
    }

    /**
     * The authenticator reads cacheToken before and after locking and calls requestCacheToken to
     * fetch a replacement.
     */
    interface CacheTokenManager {
        val cacheToken: String
        fun requestCacheToken(): String?

        fun requestCacheTokenStream(): Observable<String>?

        fun clearCacheTokenInfo()
    }

    companion object {
        /**
         * 250 MiB, that is 262,144,000 bytes.
         */
        const val HTTP_CACHE_SIZE = 250L * 1024 * 1024

        /**
         * Appended to both base urls; its trailing slash satisfies Retrofit's base url rule.
         */
        const val API_PATH_BASE = "/api/native-reader/v1/"
        const val PARAM_CONTEXT_TOKEN = "context_token"
        const val HEADER_AUTHORIZATION = "Authorization"
        const val HEADER_ACCEPT = "Accept"
        const val HEADER_ACCEPT_LANGUAGE = "Accept-Language"
        const val HEADER_CONTENT_TYPE = "Content-Type"

        const val CONTENT_TYPE_JSON = "application/json"
        const val ACCEPT_JSON = "application/json"

        const val BEARER = "Bearer"

        /**
         * Any failure, such as a missing body or text that is not valid JSON, yields null, and
         * authenticate then declines the retry. Reading the body consumes it.
         */
        private fun Response.readErrorBodySafely(): ErrorTO? {
            return try {
                JsonMapperProvider.get().readValue(body!!.string(), ErrorTO::class.java)
            } catch (e: Throwable) {
                null
            }
        }

        /**
         * Returns a constant false, so performFinalSetup adds no logging interceptor.
         */
        private fun supportsLogger(): Boolean {
            // Return true to add the logging interceptor.
            return false
        }
    }
}

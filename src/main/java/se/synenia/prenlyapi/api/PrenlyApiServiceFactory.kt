package se.synenia.prenlyapi.api

import java.net.HttpURLConnection
import java.util.Locale

import se.synenia.prenlyapi.api.model.ContextTokenStorageProvider
import se.synenia.prenlyapi.api.model.ErrorTO

import retrofit2.converter.scalars.ScalarsConverterFactory as BasicConverterFactory
import okhttp3.Route as ConnectionRoute
import okhttp3.internal.http.RealInterceptorChain as DefaultInterceptorChain
import okhttp3.OkHttpClient as HttpClient
import okhttp3.OkHttpClient.Builder as HttpClientBuilder
import okhttp3.Request as HttpRequest
import okhttp3.Response as HttpResponse
import okhttp3.Interceptor.Chain as InterceptorChain
import retrofit2.converter.jackson.JacksonConverterFactory as JsonConverterFactory
import unnamed.JsonMapperProvider
import unnamed.LogHolder
import okhttp3.logging.HttpLoggingInterceptor.Level as LogLevel
import okhttp3.logging.HttpLoggingInterceptor as LoggingInterceptor
import io.reactivex.rxjava3.core.Observable as ReactiveStream
import okhttp3.Request.Builder as RequestBuilder
import okhttp3.Interceptor as RequestInterceptor
import okhttp3.HttpUrl as RequestUrl
import okhttp3.Authenticator as ResponseAuthenticator
import retrofit2.Retrofit.Builder as ServiceBuilder
import retrofit2.Invocation as ServiceInvocation
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory as StreamCallAdapterFactory

/**
 * Class for creating an api that calls the Prenly server.
 */
internal class PrenlyApiServiceFactory(
    private val apiConfiguration: PrenlyApiConfiguration,
    private val baseOkHttpClient: HttpClient
) {

    private val clientHeaderCreator = ClientHeaderCreator(
        deviceUuid = apiConfiguration.deviceUuidString,
        clientId = apiConfiguration.clientId,
        clientSecret = apiConfiguration.clientSecret,
        appVersion = apiConfiguration.versionName
    )

    private val authorizationHeadersInterceptor =
        AuthorizationHeadersInterceptor(clientHeaderCreator, apiConfiguration)

    private fun createPrenlyRestApi(): PrenlyRestApi {
        val baseUrl = apiConfiguration.baseRestUrl + API_PATH_BASE

        val okHttpClient = baseOkHttpClient.newBuilder()
            .apply {
                addInterceptor(authorizationHeadersInterceptor)
            }.performFinalSetup()

        val builder = ServiceBuilder()
        builder.baseUrl(baseUrl)
        builder.callFactory(okHttpClient.build())
        builder.converterFactories().add(BasicConverterFactory.create())
        builder.converterFactories().add(JsonConverterFactory.create(JsonMapperProvider.get()))
        builder.callAdapterFactories().add(StreamCallAdapterFactory.create())
        return builder.build().create(PrenlyRestApi::class.java)
    }

    fun createCachedApi(
        contextTokenInfo: ContextTokenInfo,
        contextTokenStorage: ContextTokenStorageProvider?
    ): PrenlyRestApiImpl {
        val prenlyRestApi = createPrenlyRestApi()

        val baseUrl = contextTokenInfo.apiUrl + API_PATH_BASE

        val cacheTokenManager = ContextTokenFetcher(prenlyRestApi, contextTokenStorage)

        // Requests to the cache server carry no extra client headers.
        val cacheTokenAuthenticator =
            CacheTokenAuthenticator(HeaderCreator { emptyMap() }, cacheTokenManager)

        val okHttpClient = baseOkHttpClient.newBuilder()
            .apply {
                addInterceptor(cacheTokenAuthenticator)
                authenticator(cacheTokenAuthenticator)
            }.performFinalSetup()

        val builder = ServiceBuilder()
        builder.baseUrl(baseUrl)
        builder.callFactory(okHttpClient.build())
        builder.converterFactories().add(JsonConverterFactory.create(JsonMapperProvider.get()))
        builder.callAdapterFactories().add(StreamCallAdapterFactory.create())
        val restApi = builder.build().create(ContextTokenAwarePrenlyRestApi::class.java)

        return PrenlyRestApiImpl(prenlyRestApi, restApi, cacheTokenManager)
    }

    fun createNonCachedRestApi(): PrenlyRestApiImpl {
        val prenlyRestApi = createPrenlyRestApi()

        val baseUrl = apiConfiguration.baseRestUrl + API_PATH_BASE

        val okHttpClient = baseOkHttpClient.newBuilder()
            .apply {
                addInterceptor(authorizationHeadersInterceptor)
            }.performFinalSetup()

        val builder = ServiceBuilder()
        builder.baseUrl(baseUrl)
        builder.callFactory(okHttpClient.build())
        builder.converterFactories().add(JsonConverterFactory.create(JsonMapperProvider.get()))
        builder.callAdapterFactories().add(StreamCallAdapterFactory.create())
        val restApi = builder.build().create(ContextTokenAwarePrenlyRestApi::class.java)

        return PrenlyRestApiImpl(prenlyRestApi, restApi, null)
    }

    abstract class DefaultHeadersInterceptor(private val headers: HeaderCreator) : RequestInterceptor {
        override fun intercept(chain: InterceptorChain): HttpResponse {
            val rc = chain as DefaultInterceptorChain
            val requestBuilder = rc.request().newBuilder()

            val locale = Locale.getDefault().language

            requestBuilder.addHeader(HEADER_ACCEPT_LANGUAGE, locale)
            requestBuilder.addHeader(HEADER_ACCEPT, ACCEPT_JSON)
            requestBuilder.addHeader(HEADER_CONTENT_TYPE, CONTENT_TYPE_JSON)

            headers.headers().forEach { requestBuilder.addHeader(it.key, it.value) }

            interceptRequest(requestBuilder)

            return rc.proceed(requestBuilder.build())
        }

        abstract fun interceptRequest(requestBuilder: RequestBuilder)
    }

    fun interface HeaderCreator {
        fun headers(): Map<String, String>
    }

    class SortQueryInterceptor : RequestInterceptor {
        override fun intercept(chain: InterceptorChain): HttpResponse {
            val rc = chain as DefaultInterceptorChain
            var request = rc.request()
            val url = request.url
            if (url.queryParameterNames.isNotEmpty()) {
                val sortedNames = url.queryParameterNames.sorted()
                if (sortedNames != url.queryParameterNames) {
                    val urlBuilder = url.newBuilder()
                    for (name in sortedNames) {
                        // First value of the parameter; names and values alternate in the list.
                        var value: String? = null
                        val namesAndValues = (0 until url.querySize).flatMap { listOf(url.queryParameterName(it), url.queryParameterValue(it)) }
                        if (namesAndValues != null) {
                            for (index in 0 until namesAndValues.size step 2) {
                                if (name == namesAndValues[index]) {
                                    value = namesAndValues[index + 1]
                                    break
                                }
                            }
                        }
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
    ) : DefaultHeadersInterceptor(headers), ResponseAuthenticator {

        override fun authenticate(route: ConnectionRoute?, response: HttpResponse): HttpRequest? {
            if (response.code != HttpURLConnection.HTTP_UNAUTHORIZED) {
                return null
            }

            val errorTO = response.readErrorBodySafely()

            if ("invalid_context_token" != errorTO?.code) {
                return null
            }

            val requestToken = cacheTokenManager.cacheToken

            var currentToken: String?
            synchronized(synchroniseLock) {
                currentToken = cacheTokenManager.cacheToken
                if (currentToken == requestToken) {
                    try {
                        currentToken = cacheTokenManager.requestCacheToken()
                    } catch (e: Exception) {
                        LogHolder.logger.error()
                        return null
                    }
                }
            }

            return response.request.newBuilder().setContextToken(currentToken, response.request.url).build()
        }

        override fun interceptRequest(requestBuilder: RequestBuilder) {
            requestBuilder.setContextToken(cacheTokenManager.cacheToken)
        }

        companion object {
            private val synchroniseLock = Any()

            private fun RequestBuilder.setContextToken(
                token: String?,
                url: RequestUrl = build().url
            ): RequestBuilder {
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

    class AuthorizationHeadersInterceptor(
        headers: HeaderCreator,
        private val apiConfiguration: PrenlyApiConfiguration
    ) : DefaultHeadersInterceptor(headers) {
        override fun interceptRequest(requestBuilder: RequestBuilder) {
            if (requestBuilder.build().excludesUserAuth()) {
                return
            }

            apiConfiguration.authorizationToken
                .takeUnless { it.isNullOrBlank() }
                ?.also {
                    requestBuilder.addHeader(HEADER_AUTHORIZATION, "$BEARER $it")
                }
        }

        private fun HttpRequest.excludesUserAuth(): Boolean {
            return tag(ServiceInvocation::class.java)
                ?.method()
                ?.getAnnotation(PrenlyRestApi.ExcludeUserAuth::class.java) != null
        }
    }


    /** Adds the query sorting interceptor and, if supported, the logger. */
    private fun HttpClientBuilder.performFinalSetup(): HttpClientBuilder {
        // Sort query parameters alphabetically.
        addInterceptor(SortQueryInterceptor())

        if (supportsLogger()) {
            addInterceptor(
                LoggingInterceptor().apply { level = LogLevel.BASIC }
            )
        }

        return this
    }

    interface CacheTokenManager {
        val cacheToken: String
        fun requestCacheToken(): String?

        fun requestCacheTokenStream(): ReactiveStream<String>?

        fun clearCacheTokenInfo()
    }

    companion object {
        const val HTTP_CACHE_SIZE = 250L * 1024 * 1024

        const val API_PATH_BASE = "/api/native-reader/v1/"
        const val PARAM_CONTEXT_TOKEN = "context_token"
        const val HEADER_AUTHORIZATION = "Authorization"
        const val HEADER_ACCEPT = "Accept"
        const val HEADER_ACCEPT_LANGUAGE = "Accept-Language"
        const val HEADER_CONTENT_TYPE = "Content-Type"

        const val CONTENT_TYPE_JSON = "application/json"
        const val ACCEPT_JSON = "application/json"

        const val BEARER = "Bearer"

        private fun HttpResponse.readErrorBodySafely(): ErrorTO? {
            return try {
                JsonMapperProvider.get().readValue(body!!.string(), ErrorTO::class.java)
            } catch (e: Throwable) {
                null
            }
        }

        private fun supportsLogger(): Boolean {
            // Return true to add the logging interceptor.
            return false
        }
    }
}

package se.synenia.prenlyapi.api

import se.synenia.prenlyapi.api.model.ContextTokenStorageProvider

import okhttp3.OkHttpClient
import unnamed.LogHolder

/**
 * Class for creating instances of the rest api.
 */
object RestApiFactory {
    /** Create an api with the provided information. Contains both context-token aware and non-aware api functionality. */
    fun createApi(
        apiConfiguration: PrenlyApiConfiguration,
        contextTokenStorage: ContextTokenStorageProvider,
        baseOkHttpClient: OkHttpClient
    ): PrenlyRestApiImpl {
        val prenlyApiServiceFactory =
            PrenlyApiServiceFactory(apiConfiguration, baseOkHttpClient)

        // The cached api is used only when contextTokenInfo exists and is enabled. Any exception
        // while building it, such as Retrofit rejecting apiUrl, is logged and falls back to the
        // non-cached api.
        return (apiConfiguration.contextTokenInfo?.takeIf { it.isEnabled }
            ?.let {
                try {
                    prenlyApiServiceFactory.createCachedApi(it, contextTokenStorage)
                } catch (e: Exception) {
                    LogHolder.logger.error()
                    null
                }
            }
            ?: run {
                LogHolder.logger.info()
                prenlyApiServiceFactory.createNonCachedRestApi()
            })
    }
}

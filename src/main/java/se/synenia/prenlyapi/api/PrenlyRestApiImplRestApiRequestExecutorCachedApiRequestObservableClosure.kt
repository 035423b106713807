package se.synenia.prenlyapi.api

import unnamed.MapFunction
import unnamed.StreamSource

/**
 * Maps an emitted context token to the request built on the cached api.
 */
internal class PrenlyRestApiImplRestApiRequestExecutorCachedApiRequestObservableClosure<T, R>(
    private val requestBuilder: (ContextTokenAwarePrenlyRestApi) -> StreamSource<T>,
    private val executor: PrenlyRestApiImpl.RestApiRequestExecutor
) : MapFunction<String, StreamSource<T>> {

    override fun apply(it: String): StreamSource<T> {
        return requestBuilder(executor.cachedApi)
    }
}

package se.synenia.prenlyapi.api

import io.reactivex.rxjava3.core.ObservableSource as StreamSource
import io.reactivex.rxjava3.functions.Function as MapFunction

/**
 * Maps an emitted context token to the request built on the cached api.
 */
internal class PrenlyRestApiImplRestApiRequestExecutorCachedApiRequestObservableClosure<T : Any>(
    private val requestBuilder: (ContextTokenAwarePrenlyRestApi) -> StreamSource<T>,
    private val executor: PrenlyRestApiImpl.RestApiRequestExecutor
) : MapFunction<String, StreamSource<T>> {

    override fun apply(it: String): StreamSource<T> {
        return requestBuilder(executor.cachedApi)
    }
}

package se.synenia.prenlyapi.api

import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.functions.Function

/**
 * Maps an emitted context token to the request built on the cached api.
 */
internal class PrenlyRestApiImplRestApiRequestExecutorCachedApiRequestObservableClosure<T : Any>(
    private val requestBuilder: (ContextTokenAwarePrenlyRestApi) -> ObservableSource<T>,
    private val executor: PrenlyRestApiImpl.RestApiRequestExecutor
) : Function<String, ObservableSource<T>> {

    /**
     * The emitted token itself is unused; each emission only triggers building the request on
     * executor.cachedApi.
     */
    override fun apply(it: String): ObservableSource<T> {
        return requestBuilder(executor.cachedApi)
    }
}

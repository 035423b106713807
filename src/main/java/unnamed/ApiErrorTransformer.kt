package unnamed

import io.reactivex.rxjava3.core.Observable
import retrofit2.HttpException
import se.synenia.prenly.domain.model.HttpError
import se.synenia.prenly.domain.model.net.ApiEmptyResponse
import se.synenia.prenly.domain.model.net.DataResult

/**
 * The API error policy of a call that answers nothing: success, or the [HttpError] it failed with. An
 * invalid user token logs the user out on this device; a deprecated app version is reported to [errorHandler].
 */
class ApiErrorTransformer(
    private val sessionManager: UserManagerProvider,
    private val analyticsProvider: AnalyticsListener,
    private val errorHandler: ApiStateHandler,
) {
    fun <T : Any> apply(upstream: Observable<T>): Observable<ApiEmptyResponse> =
        upstream.map { ApiEmptyResponse.success() }.onErrorReturn { ApiEmptyResponse.failure(handle(it)) }

    fun handle(error: Throwable): HttpError = ApiErrorMapper.toHttpError(error).also {
        when (it) {
            is HttpError.InvalidAuthTokenError -> sessionManager.logoutLocally()
            is HttpError.AppVersionDeprecatedError -> errorHandler.onAppVersionDeprecated()
            is HttpError.PurchaseValidationFailedError ->
                analyticsProvider.purchaseValidationFailed((error as? HttpException)?.code() ?: 0)
            else -> Unit
        }
    }
}

/** The API error policy of a call that answers data: the data, or the [HttpError] it failed with. */
class StandardPolicyTransformer(
    sessionManager: UserManagerProvider,
    analyticsProvider: AnalyticsListener,
    errorHandler: ApiStateHandler,
) {
    private val errorPolicy = ApiErrorTransformer(sessionManager, analyticsProvider, errorHandler)

    fun <T : Any> apply(upstream: Observable<T>): Observable<DataResult<T>> =
        upstream.map { DataResult.success(it) }.onErrorReturn { DataResult.failure(errorPolicy.handle(it)) }
}

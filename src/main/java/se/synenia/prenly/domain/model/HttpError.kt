/*
 * Groups HTTP failures into one sealed exception hierarchy, so a Kotlin `when` over HttpError can
 * be exhaustive. Each subtype wraps the original throwable as its cause. The PrenlyHttpError
 * branch adds an error message and an error code string. The other direct subtypes carry only the
 * wrapped throwable. Callers can therefore catch the whole family at once, catch only the branch
 * with codes, or match single cases.
 */
package se.synenia.prenly.domain.model

/**
 * Passing throwable to Exception(Throwable) makes it the cause, and the exception's message
 * defaults to the cause's toString().
 */
sealed class HttpError(throwable: Throwable) : Exception(throwable) {

    class BadCallError(throwable: Throwable) : HttpError(throwable)
    class Unknown(throwable: Throwable) : HttpError(throwable)
    class ServerUnreachableError(throwable: Throwable, cause: Throwable? = null) : HttpError(throwable)

    /**
     * Open so that each coded subtype inherits errorMessage and prenlyErrorCode. A catch or
     * is-check on PrenlyHttpError matches all of those subtypes, but not the direct HttpError
     * subtypes such as MaxUserTokensReached.
     */
    open class PrenlyHttpError(
        throwable: Throwable,
        val errorMessage: String,
        val prenlyErrorCode: String
    ) : HttpError(throwable)

    class InternalServerError(
        throwable: Throwable,
        errorMessage: String,
        prenlyErrorCode: String
    ) : PrenlyHttpError(throwable, errorMessage, prenlyErrorCode)

    class InvalidParameterError(
        throwable: Throwable,
        errorMessage: String,
        prenlyErrorCode: String
    ) : PrenlyHttpError(throwable, errorMessage, prenlyErrorCode)

    class InvalidAuthTokenError(
        throwable: Throwable,
        errorMessage: String,
        prenlyErrorCode: String
    ) : PrenlyHttpError(throwable, errorMessage, prenlyErrorCode)

    class ValidationFailedError(
        throwable: Throwable,
        errorMessage: String,
        prenlyErrorCode: String
    ) : PrenlyHttpError(throwable, errorMessage, prenlyErrorCode)

    class NoValidClientError(
        throwable: Throwable,
        errorMessage: String,
        prenlyErrorCode: String
    ) : PrenlyHttpError(throwable, errorMessage, prenlyErrorCode)

    class AppVersionDeprecatedError(
        throwable: Throwable,
        errorMessage: String,
        prenlyErrorCode: String
    ) : PrenlyHttpError(throwable, errorMessage, prenlyErrorCode)

    class NotFoundError(
        throwable: Throwable,
        errorMessage: String,
        prenlyErrorCode: String
    ) : PrenlyHttpError(throwable, errorMessage, prenlyErrorCode)

    class AccessDeniedError(
        throwable: Throwable,
        errorMessage: String,
        prenlyErrorCode: String
    ) : PrenlyHttpError(throwable, errorMessage, prenlyErrorCode)

    class AccessDeniedForClientError(
        throwable: Throwable,
        errorMessage: String,
        prenlyErrorCode: String
    ) : PrenlyHttpError(throwable, errorMessage, prenlyErrorCode)

    class AccessDeniedForUserError(
        throwable: Throwable,
        errorMessage: String,
        prenlyErrorCode: String
    ) : PrenlyHttpError(throwable, errorMessage, prenlyErrorCode)

    class PurchaseValidationFailedError(
        throwable: Throwable,
        errorMessage: String,
        prenlyErrorCode: String
    ) : PrenlyHttpError(throwable, errorMessage, prenlyErrorCode)

    class InvalidContextTokenError(
        throwable: Throwable,
        errorMessage: String,
        prenlyErrorCode: String
    ) : PrenlyHttpError(throwable, errorMessage, prenlyErrorCode)

    /**
     * Extends HttpError directly, so it has no message or code fields and falls outside a
     * PrenlyHttpError branch.
     */
    class MaxUserTokensReached(
        throwable: Throwable,
    ) : HttpError(throwable)

    /**
     * retryInSeconds is the only extra field in the coded branch. A caller that omits it gets 0,
     * so 0 cannot be told apart from a value that was never supplied.
     */
    class TooManyRequestsError(
        throwable: Throwable,
        errorMessage: String,
        prenlyErrorCode: String,
        val retryInSeconds: Int = 0,
    ) : PrenlyHttpError(throwable, errorMessage, prenlyErrorCode)

    /**
     * This and the subtypes below carry only the throwable, like MaxUserTokensReached, so callers
     * must match them by type.
     */
    class TrialPeriodExpired(
        throwable: Throwable,
    ) : HttpError(throwable)

    class NoQuotaLeftForSharingResource(
        throwable: Throwable,
    ) : HttpError(throwable)

    class SubscriptionRequired(
        throwable: Throwable,
    ) : HttpError(throwable)

    class SharingResourceNotAllowed(
        throwable: Throwable,
    ) : HttpError(throwable)
}

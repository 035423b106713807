package unnamed

import java.io.IOException
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import retrofit2.HttpException
import se.synenia.prenly.domain.model.HttpError
import se.synenia.prenlyapi.api.ClientHeaderCreator
import se.synenia.prenlyapi.api.PrenlyApiConfiguration
import se.synenia.prenlyapi.api.model.ErrorTO

/** A legacy call below api/v2/: its HTTP [method], [path] and [params] (query of a GET, else a JSON body). */
class ApiRequest(val method: String, val path: String, val params: Map<String, Any?> = emptyMap())

/** The answer of a legacy call: its body, or the [error] it failed with. */
class ApiResult(val body: String?, val error: ApiError?)

/** A failed legacy call: HTTP [status] (0 when the server could not be reached) and the server's error [code]. */
open class ApiError(val status: Int, val code: String?, message: String?, cause: Throwable? = null) :
    Exception(message, cause)

/** The server no longer accepts the user's token: the user is logged out on this device. */
object LogoutErrors : ApiError(401, "invalid_auth_token", "The user token is not valid")

/** The server could not validate a store purchase; [errorCode] is the HTTP status. */
class PurchaseError(val errorCode: Int, message: String?) : ApiError(errorCode, "purchase_validation_failed", message)

/** A legacy call and the mapping of its answer. */
class RequestCall(
    val request: () -> ApiResult,
    val mapper: (ApiResult) -> Any,
    val onError: ((ApiError) -> Unit)? = null,
)

/** Sends the legacy calls with the client headers and the user's token; one holder serves all repositories. */
class ConfigHolder(configurationFactory: () -> PrenlyApiConfiguration) {
    private val configuration by lazy(configurationFactory)
    private val client = OkHttpClient()

    fun execute(request: ApiRequest, backgroundCall: Boolean): ApiResult {
        val configuration = configuration
        val url = (configuration.baseRestUrl.trimEnd('/') + "/api/v2/" + request.path).toHttpUrl().newBuilder()
        val builder = Request.Builder().header("Accept", "application/json")
        ClientHeaderCreator(configuration.deviceUuidString, configuration.clientId, configuration.clientSecret,
            configuration.versionName).headers().forEach { (name, value) -> builder.header(name, value) }
        configuration.authorizationToken?.takeIf { it.isNotBlank() }?.let { builder.header("Authorization", "Bearer $it") }
        if (backgroundCall) {
            builder.header("X-Prenly-Background-Call", "true")
        }
        if (request.method == "GET") {
            request.params.forEach { (name, value) -> url.addQueryParameter(name, value?.toString()) }
        } else {
            val body = JsonMapperProvider.get().writeValueAsString(request.params)
            builder.method(request.method, body.toRequestBody("application/json".toMediaType()))
        }
        return try {
            client.newCall(builder.url(url.build()).build()).execute().use { response ->
                val body = response.body?.string()
                if (response.isSuccessful) ApiResult(body, null) else ApiResult(null, errorOf(response.code, body))
            }
        } catch (e: IOException) {
            ApiResult(null, ApiError(0, null, e.message, e))
        }
    }

    private fun errorOf(status: Int, body: String?): ApiError {
        val error = runCatching { JsonMapperProvider.get().readValue(body, ErrorTO::class.java) }.getOrNull()
        return when (error?.code) {
            LogoutErrors.code -> LogoutErrors
            "purchase_validation_failed" -> PurchaseError(status, error.message)
            else -> ApiError(status, error?.code, error?.message)
        }
    }

    companion object {
        @JvmField
        val lock = Any()

        @Volatile
        @JvmStatic
        var instance: ConfigHolder? = null
    }
}

/** Turns failed calls into the [HttpError] kinds: by the server's error code, else by the HTTP status. */
object ApiErrorMapper {
    fun toThrowable(error: ApiError): HttpError =
        if (error.status == 0) HttpError.ServerUnreachableError(error) else toHttpError(error, error.status, error.code, error.message)

    /** The kind of an error of a REST call (a Retrofit [HttpException], an [IOException] ...). */
    fun toHttpError(error: Throwable): HttpError = when (error) {
        is HttpError -> error
        is ApiError -> toThrowable(error)
        is HttpException -> {
            val body = runCatching {
                JsonMapperProvider.get().readValue(error.response()?.errorBody()?.string(), ErrorTO::class.java)
            }.getOrNull()
            toHttpError(error, error.code(), body?.code, body?.message)
        }
        is IOException -> HttpError.ServerUnreachableError(error)
        else -> HttpError.Unknown(error)
    }

    private fun toHttpError(cause: Throwable, status: Int, code: String?, message: String?): HttpError {
        val text = message.orEmpty()
        val prenlyCode = code.orEmpty()
        return when (code) {
            "no_valid_client" -> HttpError.NoValidClientError(cause, text, prenlyCode)
            "invalid_auth_token" -> HttpError.InvalidAuthTokenError(cause, text, prenlyCode)
            "access_denied" -> HttpError.AccessDeniedError(cause, text, prenlyCode)
            "access_denied_for_user" -> HttpError.AccessDeniedForUserError(cause, text, prenlyCode)
            "access_denied_for_client" -> HttpError.AccessDeniedForClientError(cause, text, prenlyCode)
            "trial_period_expired" -> HttpError.TrialPeriodExpired(cause)
            "validation_failed" -> HttpError.ValidationFailedError(cause, text, prenlyCode)
            "invalid_context_token" -> HttpError.InvalidContextTokenError(cause, text, prenlyCode)
            "invalid_parameter" -> HttpError.InvalidParameterError(cause, text, prenlyCode)
            "not_found" -> HttpError.NotFoundError(cause, text, prenlyCode)
            "app_version_deprecated" -> HttpError.AppVersionDeprecatedError(cause, text, prenlyCode)
            "purchase_validation_failed" -> HttpError.PurchaseValidationFailedError(cause, text, prenlyCode)
            "max_user_tokens_reached" -> HttpError.MaxUserTokensReached(cause)
            "sharing_resource_not_allowed" -> HttpError.SharingResourceNotAllowed(cause)
            "no_quota_left_for_sharing_resource" -> HttpError.NoQuotaLeftForSharingResource(cause)
            else -> when {
                status == 429 -> HttpError.TooManyRequestsError(cause, text, prenlyCode)
                status >= 500 -> HttpError.InternalServerError(cause, text, prenlyCode)
                else -> HttpError.BadCallError(cause)
            }
        }
    }
}

package se.synenia.storage.model.appconfig

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonClassDiscriminator

/**
 * Authentication is configured through modules that provide different methods of authentication.
 * The [module] field selects which implementation is used.
 */
@JsonClassDiscriminator("module")
@Serializable
sealed interface Auth {

    val enabled: Boolean
    val module: String?
    val required: Boolean

    val showLogin: Boolean

    /**
     * Each constant carries a fixed string id that differs from its name, e.g.
     * OAUTH2_AUTHORIZATION_CODE has id "oauth2-authorization-code".
     */
    enum class AuthModule(val id: String) {
        USER_PASS("in-app-user-pass"),
        OAUTH2_AUTHORIZATION_CODE("oauth2-authorization-code"),
        EXPRESSEN("expressen"),
        SPID("spid");
    }
}

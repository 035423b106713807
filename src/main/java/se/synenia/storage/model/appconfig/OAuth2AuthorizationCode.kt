/*
 * Stored settings of the oauth2-authorization-code auth module: whether login is enabled, shown
 * and required. An optional config adds an optional external logout url and the OAuth2 endpoint,
 * client id and optional scope.
 */
package se.synenia.storage.model.appconfig

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("oauth2-authorization-code")
data class OAuth2AuthorizationCode(
    override val enabled: Boolean,
    @SerialName("show_login")
    override val showLogin: Boolean,
    override val required: Boolean = false,
    val config: Config? = null,
) : Auth {
    /**
     * Fixed id from Auth.AuthModule, not read from JSON.
     */
    override val module: String
        get() = Auth.AuthModule.OAUTH2_AUTHORIZATION_CODE.id

    @Serializable
    data class Config(
        @SerialName("external_logout_url")
        val externalLogoutUrl: String? = null,
        val oauth2: Oauth2,
    )

    @Serializable
    data class Oauth2(
        @SerialName("authorization_endpoint")
        val authorizationEndpoint: String,
        @SerialName("client_id")
        val clientId: String,
        val scope: String? = null,
    )
}

/*
 * Models an OAuth2 authorization-code sign-in option that Jackson reads from JSON. The enabled,
 * show_login and required flags pass straight up to Auth. The nullable config holds an optional
 * logout URL and the OAuth2 endpoint and client id.
 */
package se.synenia.prenlyapi.api.model.appconfig

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

class OAuth2AuthorizationCode @JsonCreator constructor(
    @JsonProperty("enabled") enabled: Boolean,
    @JsonProperty("show_login") showLogin: Boolean,
    @JsonProperty("config") val config: Config?,
    @JsonProperty("required") required: Boolean
) : Auth(enabled, showLogin, required) {
    data class Config constructor(
        @JsonProperty("external_logout_url") val externalLogoutUrl: String?,
        @JsonProperty("oauth2") val oauth2: Oauth2
    )

    /**
     * Scope is the only nullable field here; endpoint and client id are declared non-null strings.
     */
    data class Oauth2 constructor(
        @JsonProperty("authorization_endpoint") val authorizationEndpoint: String,
        @JsonProperty("client_id") val clientId: String,
        @JsonProperty("scope") val scope: String?
    )
}

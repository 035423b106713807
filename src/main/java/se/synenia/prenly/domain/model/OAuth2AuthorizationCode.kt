/*
 * Models an OAuth2 authorization-code login as the Auth flags plus an optional endpoint, client
 * id, scope and logout URL.
 */
package se.synenia.prenly.domain.model

class OAuth2AuthorizationCode(enabled: Boolean, showLogin: Boolean, required: Boolean, val config: Config?) : Auth(enabled, showLogin, required) {

    data class Config (
        val externalLogoutUrl: String?,
        val oauth2: Oauth2
    )

    data class Oauth2 (
        val authorizationEndpoint: String,
        val clientId: String,
        val scope: String?
    )

    override fun equals(other: Any?): Boolean {
        /**
         * Requires base equality, then the same type and equal configs, where two null configs
         * count as a match.
         */
        return if (super.equals(other))
            if (other is OAuth2AuthorizationCode)
                config == other.config
            else
                false
        else
            false
    }
}

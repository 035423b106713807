/*
 * Reads a JSON auth entry into an Auth subclass, passing the three flags to the superclass and
 * keeping the optional config here.
 */
package se.synenia.prenlyapi.api.model.appconfig

import com.fasterxml.jackson.annotation.JsonCreator
import com.fasterxml.jackson.annotation.JsonProperty

class Spid @JsonCreator constructor(
    @JsonProperty("enabled") enabled: Boolean,
    @JsonProperty("show_login") showLogin: Boolean,
    @JsonProperty("config") val config: Config?,
    @JsonProperty("required") required: Boolean
) : Auth(enabled, showLogin, required) {

    data class Config(
        @JsonProperty("api_environment") val apiEnvironment: String,
        @JsonProperty("oauth2") val oauth2: Oauth2,
    )

    data class Oauth2(
        @JsonProperty("public_client_id") val publicClientId: String,
        @JsonProperty("server_client_id") val serverClientId: String,
    )
}

/*
 * Stored settings of the spid auth module: the enabled, shown and required flags. An optional
 * config names the api environment and the public and server OAuth2 client ids.
 */
package se.synenia.storage.model.appconfig

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("spid")
data class Spid(
    override val enabled: Boolean,
    @SerialName("show_login")
    override val showLogin: Boolean,
    override val required: Boolean = false,
    val config: Config? = null,
) : Auth {
    /**
     * Fixed id from Auth.AuthModule.SPID, not read from JSON.
     */
    override val module: String
        get() = Auth.AuthModule.SPID.id

    @Serializable
    data class Config(
        @SerialName("api_environment")
        val apiEnvironment: String,
        val oauth2: Oauth2,
    )

    @Serializable
    data class Oauth2(
        @SerialName("public_client_id")
        val publicClientId: String,
        @SerialName("server_client_id")
        val serverClientId: String,
    )
}

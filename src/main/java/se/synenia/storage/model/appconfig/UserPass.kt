/*
 * Describes the username/password sign-in entry of an app config, tagged in-app-user-pass, with
 * required defaulting to false when absent.
 */
package se.synenia.storage.model.appconfig

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("in-app-user-pass")
data class UserPass(
    @SerialName("enabled")
    override val enabled: Boolean,
    @SerialName("show_login")
    override val showLogin: Boolean,
    @SerialName("required")
    override val required: Boolean = false
) : Auth {
    /**
     * Getter-only, so it is not serialized and always reports the USER_PASS module id.
     */
    override val module: String
        get() = Auth.AuthModule.USER_PASS.id
}

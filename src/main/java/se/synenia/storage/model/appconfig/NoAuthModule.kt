/*
 * Auth config read from serialized data; required defaults to false when the input omits it.
 */
package se.synenia.storage.model.appconfig

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal data class NoAuthModule(
    override val enabled: Boolean,
    @SerialName("show_login")
    override val showLogin: Boolean,
    override val required: Boolean = false,
) : Auth {
    /**
     * Always null and, lacking a backing field, never serialized.
     */
    override val module: String?
        get() = null
}

package se.synenia.storage.model.appconfig

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Configuration of the context token.
 */
@Serializable
data class ContextToken(
    @SerialName("enabled")
    val enabled: Boolean = false,

    @SerialName("api_url")
    val apiUrl: String? = null,
)

/*
 * Serializable pair of an optional token and url, each defaulting to null when absent.
 */
package se.synenia.prenly.domain.model

import kotlinx.serialization.Serializable

@Serializable
data class BundleResponse(
    val token: String? = null,
    val url: String? = null
)

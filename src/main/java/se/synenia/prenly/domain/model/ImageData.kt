/*
 * Serializable holder for an optional hash. The null default lets input without that field still
 * decode.
 */
package se.synenia.prenly.domain.model

import kotlinx.serialization.Serializable

@Serializable
data class ImageData(
    val hash: String? = null,
)

/*
 * Reads a title group from the "type" and "title_ids" keys; a missing key falls back to an empty
 * default.
 */
package se.synenia.storage.model.appconfig

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class TitleGroup(
    @SerialName("type")
    val groupTypeAsString: String = "",
    @SerialName("title_ids")
    val titleIds: List<Int> = emptyList(),
)

/*
 * Start page parts deserialize polymorphically: the JSON field component selects the concrete
 * subtype, and the defaults give no titles, issue limit one, no issues.
 */
package se.synenia.storage.model.startpage

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonClassDiscriminator

@JsonClassDiscriminator(discriminator = "component")
@Serializable
sealed interface StartPagePart {
    fun getTitleIds(): List<Int> = emptyList()
    fun getIssueLimit(): Int = 1
    fun getIssues(): List<String>? = emptyList()
}

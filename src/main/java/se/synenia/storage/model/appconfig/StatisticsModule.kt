/*
 * Sealed interface whose JSON form picks the concrete module class from the "type" field.
 */
package se.synenia.storage.model.appconfig

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonClassDiscriminator

@JsonClassDiscriminator("type")
@Serializable
sealed interface StatisticsModule {
    val type: String
}

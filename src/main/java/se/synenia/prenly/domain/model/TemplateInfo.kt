/*
 * Holds one template's id, name, checksum and last-modified time as decoded from JSON, where
 * last_modified goes through DateTimeSerializer. titleId and hasNewVersion are transient, so
 * decoding leaves them at -1 and false; listFromJson then stamps every decoded item with the
 * caller's title id.
 */
package se.synenia.prenly.domain.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.SerializationException
import kotlinx.serialization.Transient
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json
import org.joda.time.DateTime
import unnamed.DateTimeSerializer
import se.synenia.prenly.domain.serialization.getDefaultJson

@Serializable
data class TemplateInfo @JvmOverloads constructor(
    val id: Int,
    val name : String,
    val checksum: String,
    @SerialName("last_modified")
    @Serializable(with = DateTimeSerializer::class)
    val lastModified: DateTime,
    @Transient
    val titleId: Int = -1,
    @Transient
    var hasNewVersion: Boolean = false
) {
    
    companion object {
        @JvmStatic
        @Throws(SerializationException::class, IllegalArgumentException::class)
        fun listFromJson(pJsonString: String?, titleId: Int): List<TemplateInfo> {
            // A null string yields an empty list instead of a decode error.
            pJsonString ?: return emptyList()
            val list: List<TemplateInfo> = Json.getDefaultJson().decodeFromString(ListSerializer(serializer()), pJsonString)
            return list.map { it.copy(titleId = titleId) }
        }
    }
    
    /**
     * Takes the timestamp as text; DateTime.parse throws IllegalArgumentException on a malformed
     * value.
     */
    @JvmOverloads
    constructor(
        id: Int,
        name: String,
        checksum: String,
        lastModified: String,
        titleId: Int = -1,
        hasNewVersion: Boolean = false
    ) : this(id, name, checksum, DateTime.parse(lastModified), titleId, hasNewVersion)

}

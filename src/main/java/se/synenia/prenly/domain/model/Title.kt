/*
 * Models a publication title decoded from JSON, with a default for every field so missing keys
 * still yield a usable object. The companion converts whole lists to and from JSON text through
 * the shared default Json configuration. The instance helpers derive a path, a locale and sharing
 * permissions from the decoded fields, and sharing checks go through getSharing so they never meet
 * a null.
 */
package se.synenia.prenly.domain.model

import java.util.Locale
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.json.Json
import se.synenia.prenly.domain.serialization.getDefaultJson

/**
 * When "uid" is absent the id defaults to 0, so equalsById(0) matches every such title.
 */
@Serializable
data class Title(
    @SerialName("issues") private val issues: List<Issue> = emptyList(),
    @SerialName("uid") val id: Int = 0,
    @SerialName("name") val name: String? = null,
    @SerialName("locale") val localeIdentifier: String? = null,
    @SerialName("default_template_id") val defaultTemplateId: String? = null,
    @SerialName("type") val type: String? = null,
    @SerialName("slug") val slug: String? = null,
    @SerialName("description") val description: String? = null,
    @SerialName("sortorder") val sortOrder: Int = 0,
    @SerialName("user_searchable") val isUserSearchable: Boolean = false,
    @SerialName("preselected_in_archive") val preselectedInArchive: Boolean = true,
    @SerialName("preselected_in_automatic_downloads") val preselectedInAutomaticDownloads: Boolean = false,
    @SerialName("visible_in_archive") val isVisibleInArchive: Boolean = true,
    @SerialName("is_user_preferred_option") val isUserPreferredOption: Boolean = false,
    @SerialName("visible_in_automatic_downloads") val isVisibleInAutomaticDownloads: Boolean = true,
    @SerialName("enabled_in_title_pages") val isEnabledInTitlePages: Boolean = true,
    @SerialName("relative_path") val relativePath: String? = null,
    @SerialName("thumbnail") val thumbnail: Media? = null,
    @SerialName("logo") val logo: Media? = null,
    @SerialName("sharing") private val sharing: TitleSharing? = TitleSharing()
) {

    companion object {
        const val TYPE_STANDARD = "standard"
        const val TYPE_INSERT = "insert"

        @Throws(IllegalArgumentException::class, SerializationException::class)
        @JvmStatic
        fun readJsonList(json: String?): List<Title> {
            // A null input gives an empty list, but malformed JSON still throws from
            // decodeFromString.
            if (json == null) return emptyList()
            return Json.getDefaultJson().decodeFromString(ListSerializer(serializer()), json)
        }

        @Throws(IllegalArgumentException::class, SerializationException::class)
        @JvmStatic
        fun writeJsonList(titles: List<Title>?): String {
            val safeTitles = titles ?: emptyList()
            // Elements are written with a nullable serializer, and a null list is encoded as "[]".
            return Json.getDefaultJson().encodeToString(ListSerializer(serializer().nullable), safeTitles)
        }
    }

    fun getSharing(): TitleSharing {
        // The field is null when the JSON holds "sharing": null, because the constructor default
        // applies only to a missing key.
        return sharing ?: TitleSharing()
    }

    fun getPath(): String {
        // For example, uid 42 gives the path "42".
        return id.toString()
    }

    fun getLocale(): Locale {
        // Expects identifiers like "sv_SE" or "sv-SE"; anything else falls back to the device locale
        val parts = localeIdentifier?.split("[_-]".toRegex())?.dropLastWhile { it.isEmpty() }?.toTypedArray() ?: return Locale.getDefault()
        // Only exactly two parts build a locale: "sv_SE" gives sv/SE, while "sv", "sv_" (its
        // trailing empty part is dropped) or "zh_Hant_TW" fall back.
        return if (parts.size == 2) Locale(parts[0], parts[1]) else Locale.getDefault()
    }

    fun equalsById(id: Int): Boolean {
        return this.id == id
    }

    fun isArticleSharingAllowed(): Boolean {
        return getSharing().articleSharingEnabled
    }

    fun isSpreadSharingAllowed(): Boolean {
        return getSharing().spreadSharingEnabled
    }
}

/*
 * Holds the texts, title ids, issue id, logotype, colour strings and download-button flag used for
 * an issue view. It is built either by kotlinx.serialization from the snake_case @SerialName keys
 * or by fromMap from an untyped map that uses the same keys.
 */
package se.synenia.storage.model.appconfig

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import unnamed.LogHolder

/**
 * Every property has a default, so any key may be absent: strings become null, titles an empty
 * list and the flag false.
 */
@Serializable
data class LatestIssueParams(
    val header: String? = null,
    val subheader: String? = null,
    val titles: List<Int> = emptyList(),
    @SerialName("issue_id") val issueId: String? = null,
    val logotype: String? = null,
    @SerialName("background_color") val backgroundColor: String? = null,
    @SerialName("description_background_color") val descriptionBackgroundColor: String? = null,
    @SerialName("primary_text_color") val primaryTextColor: String? = null,
    @SerialName("secondary_text_color") val secondaryTextColor: String? = null,
    @SerialName("button_background_color") val buttonBackroundColor: String? = null,
    @SerialName("button_text_color") val buttonTextColor: String? = null,
    @SerialName("button_text") val buttonText: String? = null,
    @SerialName("show_issue_download_button") val showIssueDownloadButton: Boolean = false,
) {
    companion object {
        fun fromMap(map: Map<String, Any?>?): LatestIssueParams {
            // A null or empty map returns the all-default instance, the same as decoding an empty
            // object.
            if (map.isNullOrEmpty()) return LatestIssueParams()

            // A present string key of another type throws ClassCastException. Only a titles value
            // that is not a list is caught, logged and replaced by an empty list. The flag uses a
            // safe cast, so a wrong type gives false.
            return LatestIssueParams(
                header = map["header"] as String?,
                subheader = map["subheader"] as String?,
                titles = try { (map["titles"] as List<Int>) } catch (e: Throwable) { LogHolder.logger.error() ; listOf() },
                issueId = map["issue_id"] as String?,
                logotype = map["logotype"] as String?,
                backgroundColor = map["background_color"] as String?,
                descriptionBackgroundColor = map["description_background_color"] as String?,
                primaryTextColor = map["primary_text_color"] as String?,
                secondaryTextColor = map["secondary_text_color"] as String?,
                buttonBackroundColor = map["button_background_color"] as String?,
                buttonTextColor = map["button_text_color"] as String?,
                buttonText = map["button_text"] as String?,
                showIssueDownloadButton = map["show_issue_download_button"] as? Boolean ?: false,
            )
        }
    }
}

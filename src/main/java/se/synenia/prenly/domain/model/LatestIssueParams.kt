/*
 * Holds the settings of the start page header for the latest issue. It is filled either by
 * kotlinx.serialization from JSON or by fromMap from an already decoded map. Both ways use the
 * same snake_case keys and the same defaults, so a field added to one must be added to the other
 * under the same key.
 */
package se.synenia.prenly.domain.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** The start page header showing the latest issue of [titles] (or the issue [issueId]). */
@Serializable
data class LatestIssueParams(
    @SerialName("header") val header: String? = null,
    @SerialName("subheader") val subheader: String? = null,
    @SerialName("titles") val titles: List<Int> = emptyList(),
    @SerialName("issue_id") val issueId: String? = null,
    @SerialName("logotype") val logotype: String? = null,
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
        /**
         * Static so Java callers can write LatestIssueParams.fromMap(map).
         */
        @JvmStatic
        fun fromMap(map: Map<String, Any?>?): LatestIssueParams {
            // A null map gives the all-default params: no texts or colours, empty titles and no
            // download button.
            if (map == null) return LatestIssueParams()
            // Text fields use as String?, which gives null for a missing key but throws
            // ClassCastException for a value of another type. Titles and the download flag use
            // as?, so a wrong type falls back to the default. For example, titles listOf(1, 2)
            // with show_issue_download_button "yes" gives titles [1, 2] and false. The list cast
            // is unchecked: its elements are not checked as Int here.
            @Suppress("UNCHECKED_CAST")
            return LatestIssueParams(
                header = map["header"] as String?,
                subheader = map["subheader"] as String?,
                titles = map["titles"] as? List<Int> ?: emptyList(),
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

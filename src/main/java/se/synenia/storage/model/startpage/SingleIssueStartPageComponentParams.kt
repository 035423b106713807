/*
 * Holds the settings of a single-issue start page component, filled either by kotlinx
 * serialization from snake_case JSON keys or by fromMap from an untyped map that uses the same
 * keys. Every field has a default, so a missing key gives null, an empty title list or false.
 */
package se.synenia.storage.model.startpage

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class SingleIssueStartPageComponentParams(
    @SerialName("titles")
    val titles: List<Int> = emptyList(),
    @SerialName("issue_id")
    val issueId: String? = null,
    @SerialName("header")
    val header: String? = null,
    @SerialName("subheader")
    val subHeader: String? = null,
    @SerialName("background_color")
    val backgroundColor: String? = null,
    @SerialName("header_text_color")
    val textColorHeader: String? = null,
    @SerialName("subheader_text_color")
    val textColorSubheader: String? = null,
    @SerialName("body_text_color")
    val textColorBody: String? = null,
    @SerialName("button_color")
    val buttonColor: String? = null,
    @SerialName("show_issue_download_button")
    val showIssueDownloadButton: Boolean = false,
) {
    companion object {
        /**
         * A null map returns all defaults. A value of another type, such as a number under header,
         * throws ClassCastException; the list cast does not check its elements.
         */
        fun fromMap(map: Map<String, Any>?): SingleIssueStartPageComponentParams {
            if (map == null) {
                return SingleIssueStartPageComponentParams()
            }
            return SingleIssueStartPageComponentParams(
                titles = map["titles"] as List<Int>? ?: emptyList(),
                issueId = map["issue_id"] as String?,
                header = map["header"] as String?,
                subHeader = map["subheader"] as String?,
                backgroundColor = map["background_color"] as String?,
                textColorHeader = map["header_text_color"] as String?,
                textColorSubheader = map["subheader_text_color"] as String?,
                textColorBody = map["body_text_color"] as String?,
                buttonColor = map["button_color"] as String?,
                showIssueDownloadButton = map["show_issue_download_button"] as Boolean? ?: false,
            )
        }
    }
}

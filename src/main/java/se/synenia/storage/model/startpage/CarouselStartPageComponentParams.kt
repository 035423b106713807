/*
 * Holds the settings of one carousel component on a start page, covering content selection (title
 * lists, the user-preferred and favorite title flags, index, limit and day ranges) and display
 * colors and size. It can be built either by kotlinx.serialization from keyed data or by fromMap
 * from a loosely typed map. getSize then turns the free-text size into a CarouselSize, so both
 * construction paths meet in the same instance shape.
 */
package se.synenia.storage.model.startpage

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so decoding data that omits a key uses that default rather than
 * failing. Each property is read and written under its SerialName key, which often differs from
 * the Kotlin property name, as with issue_header for cellHeader.
 */
@Serializable
data class CarouselStartPageComponentParams(
    @SerialName("header")
    val header: String? = null,
    @SerialName("description")
    val description: String? = null,
    @SerialName("issue_header")
    val cellHeader: String? = null,
    @SerialName("issue_subheader")
    val cellSubheader: String? = null,
    @SerialName("titles")
    val titles: List<Int> = emptyList(),
    @SerialName("use_user_preferred_title")
    val useUserPreferredTitle: Boolean = false,
    @SerialName("show_parts_for_user_preferred_title")
    val showPartsForUserPreferredTitle: Boolean = false,
    @SerialName("show_inserts_for_user_preferred_title")
    val showInsertsForUserPreferredTitle: Boolean = false,
    @SerialName("start_index")
    val startIndex: Int = 0,
    @SerialName("limit")
    val issueLimit: Int = 0,
    @SerialName("number_of_days")
    val numberOfDays: Int = 0,
    @SerialName("start_day")
    val startDay:Int = 0,
    @SerialName("issues")
    val issues: List<IssueFilter>? = null,
    @SerialName("background_color")
    val backgroundColor: String? = null,
    @SerialName("backgroundColorCell")
    val backgroundColorCell: String? = null,
    @SerialName("header_text_color")
    val textColorHeader: String? = null,
    @SerialName("description_text_color")
    val textColorDescription: String? = null,
    @SerialName("cell_text_color")
    val textColorCell: String? = null,
    @SerialName("cell_header_text_color")
    val textColorCellHeader: String? = null,
    @SerialName("cell_subheader_text_color")
    val textColorCellSubheader: String? = null,

    /**
     * design params
     */
    @SerialName("size")
    val size: String? = "medium",

    @SerialName("show_parts_for_titles")
    val showPartsForTitles: Set<Int>? = null,
    @SerialName("show_inserts_for_titles")
    val showInsertsForTitles: Set<Int>? = null,
    @SerialName("use_favorite_titles")
    val useFavoriteTitles: Boolean = false,
    @SerialName("show_parts_for_favorite_titles")
    val showPartsForFavoriteTitles: Boolean = false,
    @SerialName("show_inserts_for_favorite_titles")
    val showInsertsForFavoriteTitles: Boolean = false,
    @SerialName("show_issue_download_button")
    val showIssueDownloadButton: Boolean = false,
    /**
     * Show how many issues from each title is available
     */
    @SerialName("count_issues_per_title")
    val countIssuesPerTitle: Boolean = false,
){

    // Unknown or missing size values fall back to xlarge
    fun getSize(): CarouselSize =
        when (size) {
            "small" -> CarouselSize.small
            "large" -> CarouselSize.large
            "medium" -> CarouselSize.medium
            else -> CarouselSize.xlarge
        }

    // Unlike the constructor default, fromMap passes null when the map has no size key. getSize
    // then treats null as xlarge, so a map without size gives xlarge, not medium.
    companion object {
        /**
         * Reads each value by key with a cast, so the map must already hold Kotlin types of the
         * expected kind. Several fields are never read from the map and are always fixed: issues
         * and showPartsForTitles become null, and the three favorite-title flags become false.
         */
        fun fromMap(map: Map<String, Any?>?): CarouselStartPageComponentParams {
            if (map == null) {
                // A null map yields the constructor defaults, so size stays "medium" and getSize
                // returns medium.
                return CarouselStartPageComponentParams()
            }

            // State
            val titles = map["titles"] as? List<Int> ?: emptyList()
            // A missing or non-list value gives an empty set, not the null the constructor default
            // would give. Duplicates collapse, so [3, 3, 5] becomes {3, 5}.
            val showInsertsForTitles = (map["show_inserts_for_titles"] as? List<Int>)?.toSet() ?: emptySet()
            // A missing or null key gives null, but a present non-String value such as a number
            // makes the cast throw ClassCastException.
            val header = map["header"] as String?
            val cellHeader = map["issue_header"] as String?
            val cellSubheader = map["issue_subheader"] as String?
            val description = map["description"] as String?
            val startIndex = (map["start_index"] ?: 0) as Int
            // A missing or null key falls back to 0 before the cast. A present value must be
            // exactly an Int, so 7 works while 7L or 7.0 throws ClassCastException.
            val numberOfDays = (map["number_of_days"] ?: 0) as Int
            val countIssuesPerTitle = (map["count_issues_per_title"] ?: false) as Boolean
            val limit = (map["limit"] ?: 0) as Int
            // startDay and numberOfDays are passed through unchanged, with no range check, so
            // negative values reach the instance as they are.
            val startDay = (map["start_day"] ?: 0) as Int
            val showInserts = (map["show_inserts_for_user_preferred_title"] ?: false) as Boolean
            val showParts = (map["show_parts_for_user_preferred_title"] ?: false) as Boolean
            val useUserPreferredTitle = (map["use_user_preferred_title"] ?: false) as Boolean
            // Boolean flags follow the same pattern: absent or null means false, and any
            // non-Boolean value throws.
            val showIssueDownloadButton = (map["show_issue_download_button"] ?: false) as Boolean

            // Design
            val backgroundColor = map["background_color"] as String?
            val backgroundColorCell = map["cell_background_color"] as String?
            val textColorHeader = map["header_text_color"] as String?
            val textColorDescription = map["description_text_color"] as String?
            val textColorCell = map["cell_text_color"] as String?
            val textColorCellHeader = map["cell_header_text_color"] as String?
            val textColorCellSubheader = map["cell_subheader_text_color"] as String?
            val size = map["size"] as String?

            return CarouselStartPageComponentParams(
                header = header,
                description = description,
                cellHeader = cellHeader,
                cellSubheader = cellSubheader,
                titles = titles,
                useUserPreferredTitle = useUserPreferredTitle,
                showPartsForUserPreferredTitle = showParts,
                showInsertsForUserPreferredTitle = showInserts,
                startIndex = startIndex,
                issueLimit = limit,
                numberOfDays = numberOfDays,
                startDay = startDay,
                issues = null,
                backgroundColor = backgroundColor,
                backgroundColorCell = backgroundColorCell,
                textColorHeader = textColorHeader,
                textColorDescription = textColorDescription,
                textColorCell = textColorCell,
                textColorCellHeader = textColorCellHeader,
                textColorCellSubheader = textColorCellSubheader,
                size = size,
                showPartsForTitles = null,
                showInsertsForTitles = showInsertsForTitles,
                useFavoriteTitles = false,
                showPartsForFavoriteTitles = false,
                showInsertsForFavoriteTitles = false,
                showIssueDownloadButton = showIssueDownloadButton,
                countIssuesPerTitle = countIssuesPerTitle
            )
        }
    }
}

/*
 * Holds the settings of a start page carousel. They are read either by kotlinx.serialization from
 * the snake_case keys named on each field, or by fromMap from an untyped map with the same keys.
 * getSizeEnum turns the size text into a CarouselSize. showPartsForTitle and showInsertsForTitle
 * decide per title whether parts and inserts are shown, choosing their rule by where the
 * carousel's titles come from: the user's preferred title, the favourite titles, or the listed
 * title sets.
 */
package se.synenia.prenly.domain.model.startpage

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** What a carousel on the start page shows, of which titles, and in which colours. */
@Serializable
data class CarouselStartPageComponentParams(
    @SerialName("header") val header: String? = null,
    @SerialName("description") val description: String? = null,
    @SerialName("issue_header") val cellHeader: String? = null,
    @SerialName("issue_subheader") val cellSubheader: String? = null,
    @SerialName("titles") val titles: List<Int> = emptyList(),
    @SerialName("use_user_preferred_title") val useUserPreferredTitle: Boolean = false,
    @SerialName("show_parts_for_user_preferred_title") val showPartsForUserPreferredTitle: Boolean = false,
    @SerialName("show_inserts_for_user_preferred_title") val showInsertsForUserPreferredTitle: Boolean = false,
    @SerialName("start_index") @JvmField val startIndex: Int = 0,
    @SerialName("limit") val issueLimit: Int = 0,
    @SerialName("number_of_days") val numberOfDays: Int = 0,
    @SerialName("start_day") val startDay: Int = 0,
    @SerialName("issues") val issues: List<IssueFilter>? = null,
    @SerialName("background_color") val backgroundColor: String? = null,
    @SerialName("cell_background_color") val backgroundColorCell: String? = null,
    @SerialName("header_text_color") val textColorHeader: String? = null,
    @SerialName("description_text_color") val textColorDescription: String? = null,
    @SerialName("cell_text_color") val textColorCell: String? = null,
    @SerialName("cell_header_text_color") val textColorCellHeader: String? = null,
    @SerialName("cell_subheader_text_color") val textColorCellSubheader: String? = null,
    @SerialName("size") val size: String? = "medium",
    @SerialName("show_parts_for_titles") val showPartsForTitles: Set<Int>? = null,
    @SerialName("show_inserts_for_titles") val showInsertsForTitles: Set<Int>? = null,
    @SerialName("use_favorite_titles") val useFavoriteTitles: Boolean = false,
    @SerialName("show_parts_for_favorite_titles") val showPartsForFavoriteTitles: Boolean = false,
    @SerialName("show_inserts_for_favorite_titles") val showInsertsForFavoriteTitles: Boolean = false,
    @SerialName("show_issue_download_button") val showIssueDownloadButton: Boolean = false,
    @SerialName("count_issues_per_title") val countIssuesPerTitle: Boolean = false,
) {
    // Unknown or missing sizes fall back to xlarge
    fun getSizeEnum(): CarouselSize = when (size) {
        "small" -> CarouselSize.small
        "medium" -> CarouselSize.medium
        "large" -> CarouselSize.large
        else -> CarouselSize.xlarge
    }

    /**
     * Whether the parts of [titleId]'s issues are shown one by one. A carousel of the user's
     * preferred title or favourite titles has one flag for all of them; else the title must be listed.
     */
    fun showPartsForTitle(titleId: Int): Boolean = when {
        // The preferred-title flag is checked before the favourites flag. So a carousel with both
        // use_user_preferred_title and use_favorite_titles true follows only
        // show_parts_for_user_preferred_title. In the listed-titles case, a null set gives false.
        useUserPreferredTitle -> showPartsForUserPreferredTitle
        // Reached only when the preferred title is not used. The one favourites flag then answers
        // for every titleId passed in, without looking at the id.
        useFavoriteTitles -> showPartsForFavoriteTitles
        else -> showPartsForTitles?.contains(titleId) == true
    }

    /** Whether the inserts of [titleId]'s issues are shown, by the same rule as [showPartsForTitle]. */
    fun showInsertsForTitle(titleId: Int): Boolean = when {
        // Same order as for parts: with use_user_preferred_title and use_favorite_titles both
        // true, show_inserts_for_user_preferred_title alone decides.
        useUserPreferredTitle -> showInsertsForUserPreferredTitle
        // Like the parts case, this single flag answers for every title once favourites are the
        // carousel's source.
        useFavoriteTitles -> showInsertsForFavoriteTitles
        else -> showInsertsForTitles?.contains(titleId) == true
    }

    // fromMap builds the params from a map whose values are already plain Kotlin types, applying
    // its own fallbacks instead of the serializer's defaults.
    companion object {
        /** Reads the params of a component given as a map; [size] overrides the map's size. */
        @JvmStatic
        @JvmOverloads
        fun fromMap(map: Map<*, Any?>?, size: String? = null): CarouselStartPageComponentParams {
            // A null map gives all defaults, with size falling back to "medium". A non-null map
            // with no "size" key and no override leaves size null instead, which getSizeEnum reads
            // as xlarge.
            if (map == null) return CarouselStartPageComponentParams(size = size ?: "medium")
            // This applies to the whole constructor call. The list casts check only that a value
            // is a List, not the type of its elements. Fields read with as? fall back to their
            // defaults when a key is missing or holds another type. The reads cast with as String?
            // accept null but throw ClassCastException on a non-string value. Listed title arrays
            // become sets, and a missing array gives an empty set, which showPartsForTitle and
            // showInsertsForTitle treat the same as null.
            @Suppress("UNCHECKED_CAST")
            return CarouselStartPageComponentParams(
                header = map["header"] as String?,
                description = map["description"] as String?,
                cellHeader = map["issue_header"] as String?,
                cellSubheader = map["issue_subheader"] as String?,
                titles = map["titles"] as? List<Int> ?: emptyList(),
                useUserPreferredTitle = map["use_user_preferred_title"] as? Boolean ?: false,
                showPartsForUserPreferredTitle = map["show_parts_for_user_preferred_title"] as? Boolean ?: false,
                showInsertsForUserPreferredTitle = map["show_inserts_for_user_preferred_title"] as? Boolean ?: false,
                startIndex = map["start_index"] as? Int ?: 0,
                issueLimit = map["limit"] as? Int ?: 0,
                numberOfDays = map["number_of_days"] as? Int ?: 0,
                startDay = map["start_day"] as? Int ?: 0,
                backgroundColor = map["background_color"] as String?,
                backgroundColorCell = map["cell_background_color"] as String?,
                textColorHeader = map["header_text_color"] as String?,
                textColorDescription = map["description_text_color"] as String?,
                textColorCell = map["cell_text_color"] as String?,
                textColorCellHeader = map["cell_header_text_color"] as String?,
                textColorCellSubheader = map["cell_subheader_text_color"] as String?,
                size = size ?: map["size"] as String?,
                showPartsForTitles = (map["show_parts_for_titles"] as? List<Int>)?.toSet() ?: emptySet(),
                showInsertsForTitles = (map["show_inserts_for_titles"] as? List<Int>)?.toSet() ?: emptySet(),
                useFavoriteTitles = map["use_favorite_titles"] as? Boolean ?: false,
                showPartsForFavoriteTitles = map["show_parts_for_favorite_titles"] as? Boolean ?: false,
                showInsertsForFavoriteTitles = map["show_inserts_for_favorite_titles"] as? Boolean ?: false,
                showIssueDownloadButton = map["show_issue_download_button"] as? Boolean ?: false,
                countIssuesPerTitle = map["count_issues_per_title"] as? Boolean ?: false,
            )
        }
    }
}

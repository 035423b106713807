package se.synenia.prenlyapi.api.model.appconfig

import com.fasterxml.jackson.annotation.JsonEnumDefaultValue
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * User preferred title data class
 * Contains display type and title name visibility settings
 */
data class UserPreferredTitle(
    @JsonProperty("display_type")
    val displayType: DisplayType,

    @JsonProperty("show_title_name")
    val showTitleName: Boolean
) {
    /**
     * Title display type enum
     */
    enum class DisplayType {
        /**
         * Unrecognised display type strings fall back to List, but only if the mapper enables
         * reading unknown enum values as the default.
         */
        @JsonEnumDefaultValue
        @JsonProperty("list")
        List,

        @JsonProperty("grid")
        Grid
    }
}

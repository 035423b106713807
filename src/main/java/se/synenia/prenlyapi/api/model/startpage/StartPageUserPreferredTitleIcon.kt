/*
 * Jackson maps the preferred title icon to lowercase JSON names.
 */
package se.synenia.prenlyapi.api.model.startpage

import com.fasterxml.jackson.annotation.JsonEnumDefaultValue
import com.fasterxml.jackson.annotation.JsonProperty

enum class StartPageUserPreferredTitleIcon {
    /**
     * Unrecognised names fall back to Random only if the mapper enables reading unknown enum
     * values as the default.
     */
    @JsonEnumDefaultValue
    @JsonProperty("random") Random,
    @JsonProperty("newspaper") Newspaper,
}

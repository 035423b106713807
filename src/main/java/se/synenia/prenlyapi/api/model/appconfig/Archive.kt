package se.synenia.prenlyapi.api.model.appconfig

import com.fasterxml.jackson.annotation.JsonFormat
import com.fasterxml.jackson.annotation.JsonProperty

import java.util.Date

/**
 * Parameters that affect the archive
 */
data class Archive (
    /**
     * The earliest date to be displayed in the calendar.
     * If null, show all available dates.
     */
    @JsonFormat(pattern = "yyyy-MM-dd", shape = JsonFormat.Shape.STRING)
    @JsonProperty("datepicker_earliest_date")
    val datepickerEarliestDate: Date?,
    /**
     * If false, the search field will be disabled.
     */
    @JsonProperty("search_enabled")
    val searchEnabled: Boolean,
    /**
     * If true, the "bars", ie. title filter tabs will allow only single-select
     */
    @JsonProperty("title_single_select")
    val titleSingleSelect: Boolean
)

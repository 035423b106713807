/*
 * Holds archive settings as immutable values: search availability, single-title selection, an
 * optional earliest picker date and the collective work mode.
 */
package se.synenia.prenly.domain.configuration.model

import java.util.Date

import se.synenia.prenly.domain.model.CollectiveWorkMode

data class ArchiveConfiguration(
    val isArchiveSearchAvailable: Boolean,
    val archiveTitleSingleSelect: Boolean,
    val archiveDatePickerEarliestDate: Date?,
    val collectiveWorkMode: CollectiveWorkMode
)

package se.synenia.media.reader.screens.archive.titleselectordialog

/**
 * Defaults show all titles and allow selecting several titles.
 */
data class TitleFiltersConfiguration(
    val shouldDisplayOnlyArchiveSearchableTitles: Boolean = false,
    val isSingleTitleSelection: Boolean = false // by default multi title selection is allowed
)

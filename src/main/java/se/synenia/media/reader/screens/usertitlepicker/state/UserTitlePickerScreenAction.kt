package se.synenia.media.reader.screens.usertitlepicker.state

sealed interface UserTitlePickerScreenAction {

    /**
     * position indexes Loaded.titles and must be within its range.
     */
    data class SelectTitle(val position: Int) : UserTitlePickerScreenAction
}

/** Starts following the titles to pick from and the current choice (sent once, when the view model starts). */
data object ObserveTitles : UserTitlePickerScreenAction

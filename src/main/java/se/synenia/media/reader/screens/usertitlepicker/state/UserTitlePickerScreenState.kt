package se.synenia.media.reader.screens.usertitlepicker.state

import se.synenia.media.reader.screens.usertitlepicker.state.entity.DisplayTitle
import se.synenia.prenly.domain.model.UserPreferredTitle

/**
 * Screen UI states for the User Title Picker screen: loading -> loaded picker
 * list. [Loaded.selectInProgress] guards re-entrant selection.
 */
sealed interface UserTitlePickerScreenState {

    /**
     * State before any titles are known. Title selection runs only against Loaded, so selecting
     * does nothing visible here.
     */
    data object Loading : UserTitlePickerScreenState

    /**
     * Loaded titles in the current [mode]. [selectInProgress] is true while a
     * title selection is being saved.
     */
    data class Loaded(
        val mode: UserPreferredTitle,
        val titles: List<DisplayTitle>,
        val selectInProgress: Boolean = false
    ) : UserTitlePickerScreenState
}

package se.synenia.media.reader.screens.usertitlepicker.state

/** One-shot user-facing feedback. */
sealed interface UserTitlePickerScreenSideEffect {

    /** @param msg Already-resolved user-facing message. */
    data class ShowError(val msg: String) : UserTitlePickerScreenSideEffect

    /**
     * Posted after a successful selection, also when the title was already selected.
     */
    data class ShowSelectedTitle(
        val id: Int,
        val name: String?
    ) : UserTitlePickerScreenSideEffect

}

package se.synenia.media.reader.instructions.state

/** What the user does on the instructions screen */
sealed interface InstructionsAction {
    /** Dismisses the welcome text shown above the instructions on the first start */
    data object CloseWelcomeScreen : InstructionsAction
}

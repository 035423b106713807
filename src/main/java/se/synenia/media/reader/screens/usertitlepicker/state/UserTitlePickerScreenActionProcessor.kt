package se.synenia.media.reader.screens.usertitlepicker.state

import org.orbitmvi.orbit.syntax.simple.SimpleSyntax

/**
 * Handles the actions of the User Title Picker screen through the Orbit syntax.
 */
interface UserTitlePickerScreenActionProcessor {

    /**
     * Handles one screen action against the Orbit syntax, which gives state, reduce and side
     * effects.
     */
    suspend operator fun invoke(
        orbitSyntax: SimpleSyntax<UserTitlePickerScreenState, UserTitlePickerScreenSideEffect>,
        action: UserTitlePickerScreenAction
    )
}

/*
 * Gives processors a named call for the ObserveTitles action, in a JVM class named by this
 * annotation.
 */
@file:JvmName("UserTitlePickerScreenActionProcessorKt")

package se.synenia.media.reader.screens.usertitlepicker.state

import org.orbitmvi.orbit.syntax.simple.SimpleSyntax

/** Runs the [ObserveTitles] action through this processor. */
suspend fun UserTitlePickerScreenActionProcessor.observeTitles(
    orbitSyntax: SimpleSyntax<UserTitlePickerScreenState, UserTitlePickerScreenSideEffect>
) {
    // Delegates to invoke with the single ObserveTitles object.
    invoke(orbitSyntax, ObserveTitles)
}

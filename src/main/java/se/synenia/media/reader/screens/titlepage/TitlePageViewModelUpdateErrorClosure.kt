/*
 * Orbit transformer that replaces the whole state with an error state. The error state holds the
 * no-internet cause and the tab bar tint color, and any loaded items and flags are dropped.
 */
package se.synenia.media.reader.screens.titlepage

import org.orbitmvi.orbit.syntax.simple.SimpleSyntax
import org.orbitmvi.orbit.syntax.simple.reduce

import se.synenia.media.reader.event.net.NoInternetCause

internal class TitlePageViewModelUpdateErrorClosure(
    private val error: NoInternetCause,
    private val tabBarTintColor: Int
) : suspend (SimpleSyntax<TitlePageState, TitlePageSideEffect>) -> Unit {

    override suspend fun invoke(syntax: SimpleSyntax<TitlePageState, TitlePageSideEffect>) {
        syntax.reduce {
            TitlePageState.TitlePageError(error, tabBarTintColor)
        }
    }
}

/*
 * Orbit transformer that copies the given flag into the data state's showTopBarHeader field. Any
 * other state, such as an error, is returned unchanged.
 */
package se.synenia.media.reader.screens.titlepage

import org.orbitmvi.orbit.syntax.simple.SimpleSyntax
import org.orbitmvi.orbit.syntax.simple.reduce

internal class TitlePageViewModelShowTopHeaderClosure(
    private val hidden: Boolean
) : suspend (SimpleSyntax<TitlePageState, TitlePageSideEffect>) -> Unit {

    override suspend fun invoke(syntax: SimpleSyntax<TitlePageState, TitlePageSideEffect>) {
        syntax.reduce {
            var data = state as? TitlePageState.TitlePageData
            if (data != null) {
                return@reduce data.copy(showTopBarHeader = hidden)
            }

            state
        }
    }
}

/*
 * Orbit transformer that leaves state unchanged and posts one side effect asking the screen to
 * open the My Content page.
 */
package se.synenia.media.reader.screens.titlepage

import org.orbitmvi.orbit.syntax.simple.SimpleSyntax
import org.orbitmvi.orbit.syntax.simple.postSideEffect

internal class TitlePageViewModelOpenMyContentClickedClosure :
    suspend (SimpleSyntax<TitlePageState, TitlePageSideEffect>) -> Unit {

    override suspend fun invoke(syntax: SimpleSyntax<TitlePageState, TitlePageSideEffect>) {
        syntax.postSideEffect(TitlePageSideEffect.OpenMyContentPageEffect)
    }
}

/*
 * Applies a CheckTitle action to the Loaded state. The title at the action's position gets the new
 * subscribed flag, and the same choice is recorded by title id in userTitlesSubscriptions. Both
 * collections are copied before they change, so the previous state is left untouched.
 */
package se.synenia.media.reader.screens.settings.automaticdownload.state

import org.orbitmvi.orbit.syntax.simple.SubclassStateSimpleSyntax
import org.orbitmvi.orbit.syntax.simple.reduce

internal class DefaultAutomaticDownloadsActionProcessorProcessClosure1x2(
    private val action: AutomaticDownloadsAction.CheckTitle,
) : suspend (SubclassStateSimpleSyntax<AutomaticDownloadsState, Nothing, AutomaticDownloadsState.Loaded>) -> Unit {

    override suspend fun invoke(
        syntax: SubclassStateSimpleSyntax<AutomaticDownloadsState, Nothing, AutomaticDownloadsState.Loaded>
    ) {
        syntax.reduce {
            // The position indexes titles directly; a position outside the list throws.
            val checkedTitle = state.titles[action.position]
            val titles = state.titles.toMutableList().apply {
                this[action.position] = checkedTitle.copy(subscribed = action.checked)
            }
            val userTitlesSubscriptions = HashMap(state.userTitlesSubscriptions).apply {
                this[checkedTitle.id] = action.checked
            }
            state.copy(titles = titles, userTitlesSubscriptions = userTitlesSubscriptions)
        }
    }
}

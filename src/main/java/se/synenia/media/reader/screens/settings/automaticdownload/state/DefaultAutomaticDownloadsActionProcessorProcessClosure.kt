/*
 * Runs the follow-up work for a title check action only when the state is Loaded and the checkbox
 * value differs from that title's stored subscription. Orbit's runOn checks the Loaded subclass
 * and the predicate, and only then invokes the 1x2 closure with the same action, so an action that
 * leaves the subscription as it is changes nothing.
 */
package se.synenia.media.reader.screens.settings.automaticdownload.state

import org.orbitmvi.orbit.syntax.simple.SimpleSyntax
import org.orbitmvi.orbit.syntax.simple.runOn

/**
 * Indexes titles directly by position, so a position outside the list throws. For example,
 * subscribed true and checked true gives false.
 */
private fun isSubscriptionChanged(
    action: AutomaticDownloadsAction.CheckTitle,
    state: AutomaticDownloadsState.Loaded,
): Boolean = state.titles[action.position].subscribed != action.checked

internal class DefaultAutomaticDownloadsActionProcessorProcessClosure(
    private val action: AutomaticDownloadsAction.CheckTitle,
) : suspend (SimpleSyntax<AutomaticDownloadsState, Nothing>) -> Unit {
    override suspend fun invoke(syntax: SimpleSyntax<AutomaticDownloadsState, Nothing>) {
        // Only handle the action when the title's subscription actually changes
        syntax.runOn(
            AutomaticDownloadsState.Loaded::class,
            { state ->
                isSubscriptionChanged(
                    action = action,
                    state = state,
                )
            },
            DefaultAutomaticDownloadsActionProcessorProcessClosure1x2(action),
        )
    }
}

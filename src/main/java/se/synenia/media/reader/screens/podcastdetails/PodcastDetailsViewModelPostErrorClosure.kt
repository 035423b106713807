/*
 * Wraps one string resource id as a suspend Orbit intent body that posts a ShowError side effect
 * carrying that id, leaving state unchanged.
 */
package se.synenia.media.reader.screens.podcastdetails

import org.orbitmvi.orbit.syntax.simple.SimpleSyntax
import org.orbitmvi.orbit.syntax.simple.postSideEffect

internal class PodcastDetailsViewModelPostErrorClosure(
    private val stringRes: Int,
) : suspend (SimpleSyntax<PodcastDetailsState, PodcastDetailsSideEffect>) -> Unit {

    override suspend fun invoke(syntax: SimpleSyntax<PodcastDetailsState, PodcastDetailsSideEffect>) {
        syntax.postSideEffect(PodcastDetailsSideEffect.ShowError(stringRes))
    }
}

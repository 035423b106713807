/*
 * Orbit intent step that posts a one-off ShowError side effect carrying the stringRes value given
 * at construction, leaving the screen state untouched.
 */
package se.synenia.media.reader.screens.podcastepisode

import org.orbitmvi.orbit.syntax.simple.SimpleSyntax
import org.orbitmvi.orbit.syntax.simple.postSideEffect

internal class PodcastEpisodeViewModelPostErrorClosure(
    private val stringRes: Int
) : suspend (SimpleSyntax<PodcastEpisodeState, PodcastEpisodeSideEffect>) -> Unit {

    override suspend fun invoke(syntax: SimpleSyntax<PodcastEpisodeState, PodcastEpisodeSideEffect>) {
        syntax.postSideEffect(PodcastEpisodeSideEffect.ShowError(stringRes))
    }
}

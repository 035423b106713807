/*
 * Orbit transformer used by the player-state subscription: it reapplies the view model's
 * currentlyPlaying and queuedEpisodes to the episode list in state, keeping all other state
 * fields.
 */
package se.synenia.media.reader.widget.startpage

import org.orbitmvi.orbit.syntax.simple.SimpleContext
import org.orbitmvi.orbit.syntax.simple.SimpleSyntax
import org.orbitmvi.orbit.syntax.simple.reduce

internal class PodcastStartPageViewModelStartObservingAudioStateClosure1x3(
    private val model: PodcastStartPageViewModel
) : suspend (SimpleSyntax<PodcastComponentState, PodcastComponentSideEffect>) -> Unit {

    override suspend fun invoke(syntax: SimpleSyntax<PodcastComponentState, PodcastComponentSideEffect>) {
        syntax.reduce { reducePlayState(model) }
    }
}

private fun SimpleContext<PodcastComponentState>.reducePlayState(model: PodcastStartPageViewModel): PodcastComponentState {
    // with(model) is needed because updatePlayState is an extension declared inside the view
    // model.
    val updatedEpisodes = with(model) { state.episodes.updatePlayState(model.currentlyPlaying, model.queuedEpisodes) }
    return state.copy(episodes = updatedEpisodes)
}

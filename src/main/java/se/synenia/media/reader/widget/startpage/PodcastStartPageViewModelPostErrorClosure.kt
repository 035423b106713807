/*
 * An Orbit intent body that, when run, neither reduces state nor posts a side effect.
 */
package se.synenia.media.reader.widget.startpage

import org.orbitmvi.orbit.syntax.simple.SimpleSyntax

internal class PodcastStartPageViewModelPostErrorClosure :
    suspend (SimpleSyntax<PodcastComponentState, PodcastComponentSideEffect>) -> Unit {

    // Intentionally does nothing.
    override suspend fun invoke(syntax: SimpleSyntax<PodcastComponentState, PodcastComponentSideEffect>) = Unit
}

/*
 * Maps every title list, even an empty one, to true, turning each emission into a plain update
 * signal.
 */
package se.synenia.media.reader.screens.startpage

import se.synenia.prenly.domain.model.Title
import io.reactivex.rxjava3.functions.Function

internal object StartPageViewModelStartPageViewUpdatedFlowClosure : Function<List<Title>, Boolean> {
    override fun apply(input: List<Title>) = true
}

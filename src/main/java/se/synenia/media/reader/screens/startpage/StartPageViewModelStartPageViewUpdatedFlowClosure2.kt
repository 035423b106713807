/*
 * Maps any value to true, so each emission is a bare update signal.
 */
package se.synenia.media.reader.screens.startpage

import io.reactivex.rxjava3.functions.Function

internal object StartPageViewModelStartPageViewUpdatedFlowClosure2 : Function<Any, Boolean> {
    override fun apply(input: Any) = true
}

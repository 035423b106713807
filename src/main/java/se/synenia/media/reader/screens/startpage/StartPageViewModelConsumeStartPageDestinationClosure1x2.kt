/*
 * Rx consumer that ignores its value and resets the destination subject to the empty placeholder,
 * the value the destination predicate rejects.
 */
package se.synenia.media.reader.screens.startpage

import io.reactivex.rxjava3.functions.Consumer

internal class StartPageViewModelConsumeStartPageDestinationClosure1x2(
    private val model: StartPageViewModel,
) : Consumer<Any> {

    override fun accept(t: Any) {
        model.startPageDestinationSubject.onNext(StartPageViewModel.EmptyStartPageDestination)
    }

}

/*
 * Rx filter predicate that passes every start page destination except the shared empty
 * placeholder.
 */
package se.synenia.media.reader.screens.startpage

import io.reactivex.rxjava3.functions.Predicate

internal object StartPageViewModelConsumeStartPageDestinationClosure1x1 : Predicate<StartPageDestination> {

    override fun test(destination: StartPageDestination): Boolean =
        destination != StartPageViewModel.EmptyStartPageDestination

}

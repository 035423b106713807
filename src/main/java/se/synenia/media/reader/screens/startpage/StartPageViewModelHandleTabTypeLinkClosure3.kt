/*
 * Error handler for the tab type link stream. It only logs through DebugLog and neither rethrows
 * nor emits a destination.
 */
package se.synenia.media.reader.screens.startpage

import io.reactivex.rxjava3.functions.Consumer
import unnamed.DebugLog

internal object StartPageViewModelHandleTabTypeLinkClosure3 : Consumer<Throwable> {

    override fun accept(t: Throwable) {
        DebugLog.error()
    }

}

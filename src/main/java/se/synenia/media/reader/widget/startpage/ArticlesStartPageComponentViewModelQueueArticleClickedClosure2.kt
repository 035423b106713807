/*
 * Error consumer that only logs through AppLogger; the throwable is neither rethrown nor passed to
 * the logger.
 */
package se.synenia.media.reader.widget.startpage

import io.reactivex.rxjava3.functions.Consumer
import unnamed.AppLogger

internal object ArticlesStartPageComponentViewModelQueueArticleClickedClosure2 : Consumer<Throwable> {

    override fun accept(t: Throwable) {
        AppLogger.tree.logError()
    }
}

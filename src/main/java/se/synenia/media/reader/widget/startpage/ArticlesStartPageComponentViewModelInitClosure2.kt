/*
 * Maps each Boolean emission of an upstream stream to the observable of one start page component's
 * articles, looked up by the component id captured at construction. The Boolean value itself is
 * not used.
 */
package se.synenia.media.reader.widget.startpage

import io.reactivex.rxjava3.functions.Function
import se.synenia.media.reader.utils.RepositoryFactory
import io.reactivex.rxjava3.core.Observable
import se.synenia.prenly.domain.model.net.DataResult
import se.synenia.prenly.domain.model.startpage.ArticlesComponentData

/** The stream of a start page component's articles */
internal typealias ComponentArticlesSource = Observable<DataResult<ArticlesComponentData>>

internal class ArticlesStartPageComponentViewModelInitClosure2(
    private val componentId: Int,
) : Function<Boolean, ComponentArticlesSource> {

    // RepositoryFactory is asked for the repository on every call; nothing is kept here between
    // calls.
    override fun apply(it: Boolean): ComponentArticlesSource {
        return RepositoryFactory.obtainRepo().getStartPageComponentArticles(componentId)
    }
}

package se.synenia.media.reader.widget.startpage

import io.reactivex.rxjava3.functions.Function
import se.synenia.media.reader.utils.RepositoryFactory
import unnamed.ComponentArticlesSource

internal class ArticlesStartPageComponentViewModelInitClosure2(
    private val componentId: Int,
) : Function<Boolean, ComponentArticlesSource> {

    override fun apply(it: Boolean): ComponentArticlesSource {
        return RepositoryFactory.obtainRepo().getStartPageComponentArticles(componentId)
    }
}

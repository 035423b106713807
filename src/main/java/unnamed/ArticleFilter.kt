package unnamed

import se.synenia.prenly.domain.model.Article

/** Chooses articles, e.g. the child articles of an article that are shown with it. */
fun interface ArticleFilter {
    fun matches(article: Article): Boolean
}

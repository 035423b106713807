/*
 * Keeps document fragments per article id in a HashMap for the life of the singleton, and setting
 * an id replaces its previous list.
 */
package se.synenia.media.reader.utils

import org.koin.core.annotation.Singleton
import se.synenia.media.reader.model.articlereader.DocumentFragment

/**
 * Default in-memory storage where no max limit is applied
 */
@Singleton
class DefaultArticleFragmentStorage : ArticleFragmentStorage {
    private val fragmentsPerArticle: MutableMap<Int, List<DocumentFragment>> = hashMapOf()

    /**
     * An article stored with an empty list reports false here, even though get returns that empty
     * list.
     */
    override operator fun contains(articleId: Int): Boolean =
        this[articleId].let { fragmentList ->
            fragmentList != null && fragmentList.isNotEmpty()
        }

    override operator fun get(articleId: Int): List<DocumentFragment>? {
        return fragmentsPerArticle[articleId]
    }

    override operator fun set(articleId: Int, fragments: List<DocumentFragment>) {
        fragmentsPerArticle[articleId] = fragments
    }
}

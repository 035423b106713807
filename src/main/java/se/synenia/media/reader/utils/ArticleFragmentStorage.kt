package se.synenia.media.reader.utils

import se.synenia.media.reader.model.articlereader.DocumentFragment

/** Keeps the document fragments an article has been split into, by article id, for the reader to show again. */
interface ArticleFragmentStorage {
    /** Whether fragments are kept for the article, and at least one. */
    operator fun contains(articleId: Int): Boolean

    operator fun get(articleId: Int): List<DocumentFragment>?

    operator fun set(articleId: Int, fragments: List<DocumentFragment>)
}

/*
 * Models what the articles component renders: article items keyed by Long with a queue-all flag,
 * or an error that hides it.
 */
package se.synenia.media.reader.widget.startpage

sealed class ArticlesStartPageComponentUiState {
    data class Success(
        val articleItemData: Map<Long, ArticlesStartPageComponentAdapter.ArticleItemData>,
        val isCurrentlyQueueingAllArticles: Boolean = false
    ) : ArticlesStartPageComponentUiState()
    data object Error : ArticlesStartPageComponentUiState()
}

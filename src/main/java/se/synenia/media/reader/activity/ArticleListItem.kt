/*
 * Models the two kinds of row in the article list: a summary holding only a label, and an article
 * carrying an id, texts, a selection flag and an optional click listener.
 */
package se.synenia.media.reader.activity

sealed class ArticleListItem {
    data class ArticleListItemSummary(val label: String) : ArticleListItem()

    data class ArticleListItemArticle(
        val id: Int,
        val label: String,
        val sectionAndPage: String,
        val isSelected: Boolean,
        val onClickListener: OnItemClickedListener?
    ) : ArticleListItem() {

        fun interface OnItemClickedListener {
            fun onItemClicked(articleId: Int, positionInAdapter: Int)
        }
    }
}

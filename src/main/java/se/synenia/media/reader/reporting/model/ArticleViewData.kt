/*
 * Time-tracking record for one article view, keyed by title, issue and article ids and stamped
 * when created.
 */
package se.synenia.media.reader.reporting.model

import android.os.SystemClock

import se.synenia.prenly.domain.model.Article
import se.synenia.prenly.domain.model.Issue

data class ArticleViewData(val publication: Issue, val article: Article) : TimeTrackingData {
    /**
     * Ids 1, 2 and 3 give "article-view-1-2-3".
     */
    override val key = listOf(publication.titleId, publication.id, article.id).joinToString("-", prefix = "article-view-")
    override val timestampMillis = SystemClock.elapsedRealtime()
}

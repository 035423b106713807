/*
 * Looks up an issue's title by id in the in-memory title cache and stores the result, even when
 * null, on the issue.
 */
package se.synenia.media.reader.utils

import se.synenia.media.reader.database.TitleCache
import se.synenia.prenly.domain.model.Issue
import se.synenia.prenly.domain.model.Title

/**
 * Access titles from the local title cache.
 */
object IssueTitleFinder {
    fun getAndSaveTitleForIssue(issue: Issue): Title? {
        val title = getTitleById(issue.titleId)
        issue.setTitle(title)
        return title
    }

    fun getTitleById(titleId: Int): Title? {
        return TitleCache.getTitles()[titleId]
    }
}

/*
 * Decides whether a search result row should show a loading state. It turns the item into the
 * OpeningIssue key it would open with, then checks that key against the set currently being
 * opened.
 */
package se.synenia.media.reader.screens.adapter

import se.synenia.media.reader.screens.archive.datasource.items.SearchSourceArticleItem
import se.synenia.media.reader.screens.archive.datasource.items.SearchSourceIssueItem
import se.synenia.media.reader.screens.archive.datasource.items.SearchSourceItem
import se.synenia.media.reader.screens.archive.datasource.items.SearchSourceReplicaItem
import se.synenia.media.reader.service.issuedownloadservice.OpeningIssue

fun isItemLoading(item: SearchSourceItem, currentlyOpening: Set<OpeningIssue>): Boolean {
    // Articles are keyed by issue and article id, replica hits by issue and page number, and
    // issues by issue alone. Any other item type gets no key and never counts as loading.
    val key: OpeningIssue? = when (item) {
        is SearchSourceArticleItem -> OpeningIssue.article(item.issueIdentifier, item.articleId)
        is SearchSourceReplicaItem -> OpeningIssue.page(item.issueIdentifier, item.replica.pageNo)
        is SearchSourceIssueItem -> OpeningIssue.issue(item.issueIdentifier)
        else -> null
    }
    return isItemLoading(key, currentlyOpening)
}


/**
 * A null key is never loading. Otherwise the result depends on OpeningIssue equality with a member
 * of the set.
 */
fun isItemLoading(openingIssue: OpeningIssue?, currentlyOpening: Set<OpeningIssue>) : Boolean {
    return if (openingIssue != null) currentlyOpening.contains(openingIssue) else false
}

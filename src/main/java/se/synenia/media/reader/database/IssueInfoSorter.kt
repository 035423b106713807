/*
 * Returns a new list, newest publication date first, with ties broken by the most recent
 * lastModified. The input list is left unchanged.
 */
package se.synenia.media.reader.database

import se.synenia.prenly.domain.model.IssueInfo

object IssueInfoSorter {
    fun getIssuesSortedDescendingByPublicationAndLastModifedDate(dataSet: List<IssueInfo>) =
        dataSet.sortedWith(
            compareByDescending<IssueInfo> { it.publicationDate }
                .thenByDescending { it.lastModified }
        )
}

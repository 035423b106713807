package se.synenia.media.reader.screens.mycontent.downloaded

import org.joda.time.LocalDate
import se.synenia.media.reader.reporting.Crashlytics
import se.synenia.prenly.domain.model.CollectiveWorkMode
import se.synenia.prenly.domain.model.IssueIdentifier
import se.synenia.prenly.domain.model.IssueInfo

/**
 * Drops excluded inserts and orders downloaded issues newest date first.
 */
object DownloadedIssueInfoPreprocessor {
    // Maps each publication date to the identifiers of that issue's inserts
    private fun mapInsertIssues(issueInfos: List<IssueInfo>): Map<LocalDate, List<IssueIdentifier>> =
        HashMap<LocalDate, List<IssueIdentifier>>().apply {
            issueInfos.forEach { issueInfo ->
                if (issueInfo.insertIssues?.isNotEmpty() == true) {
                    // An issue with inserts but no date is reported and skipped, so its inserts
                    // get no ordering entry.
                    val publicationDate = issueInfo.publicationDate ?: run {
                        Crashlytics.recordException(IllegalStateException("Publication date should be present in downloaded issues"))
                        return@forEach
                    }
                    // If two issues share a date, the later one's insert list replaces the earlier
                    // one.
                    put(publicationDate, issueInfo.insertIssues!!.mapNotNull { it?.issueIdentifier })
                }
            }
    }

    fun preprocessIssues(issueInfos: List<IssueInfo>, collectiveWorkMode: CollectiveWorkMode = CollectiveWorkMode.DEFAULT) : List<IssueInfo>{
        // Continuous mode removes every insert from the result; other modes remove nothing and
        // order by insert lists.
        val (excludedInserts, issueWithInserts) =
            if (collectiveWorkMode == CollectiveWorkMode.Continuous) {
                // For continuous publications:
                // - Collect all inserts identifiers to exclude them
                // - No insert ordering is needed since inserts are excluded
                issueInfos.asSequence().flatMap { it.insertIssues ?: emptyList() }
                    .mapNotNullTo(HashSet()) { it?.issueIdentifier } to emptyMap<LocalDate, List<IssueIdentifier>>()
            } else {
                // For non-continuous publications:
                // - Don't exclude any inserts
                // - Map inserts by publication date for sorting
                (emptySet<IssueIdentifier>() to mapInsertIssues(issueInfos))
            }

        val sortComparator: (IssueInfo?, IssueInfo?) -> Int = { i1: IssueInfo?, i2: IssueInfo? ->
            when {
                i1 === i2 -> 0
                // Null entries and issues without a date sort before everything else.
                i1 === null -> -1
                i2 === null -> 1
                i1.publicationDate === null -> -1
                i2.publicationDate === null -> 1
                i1.publicationDate == i2.publicationDate -> {
                    // Issues of the same date keep the order of the insert list
                    val inserts = issueWithInserts[i1.publicationDate] ?: emptyList()
                    // indexOf gives -1 for an issue missing from the insert list, so it sorts
                    // first. A main issue (-1) against the insert at index 0 gives -1, so the main
                    // issue comes first.
                    inserts.indexOf(i1.identifier) - inserts.indexOf(i2.identifier)
                }
                else -> -i1.publicationDate!!.compareTo(i2.publicationDate)
            }
        }

        val isExcludedIssue: IssueInfo.() -> Boolean = { excludedInserts.contains(this.identifier) }

        return issueInfos.asSequence().filterNot(isExcludedIssue).sortedWith { o1, o2 -> sortComparator(o1, o2) }.toList()
    }
}

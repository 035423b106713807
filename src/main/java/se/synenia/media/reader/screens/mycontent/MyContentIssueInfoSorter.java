/*
 * Orders issue infos with the newest download first, while keeping each main issue ahead of its
 * insert issues when they share a download date. mapInsertIssues first builds a map from each main
 * issue's download date to its insert identifiers. The comparator in sortIssuesOnDownloadDate uses
 * that map only to break ties between equal dates.
 */
package se.synenia.media.reader.screens.mycontent;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.joda.time.DateTime;

import se.synenia.media.reader.utils.ArrayUtils;
import se.synenia.prenly.domain.model.IssueIdentifier;
import se.synenia.prenly.domain.model.InsertIssue;
import se.synenia.prenly.domain.model.IssueInfo;

/**
 * This requires complex sorting logic since we have an insert issues mapping that needs to be
 * considered
 */
class MyContentIssueInfoSorter {

    private MyContentIssueInfoSorter () {}

    private static Map<DateTime, List<IssueIdentifier>> mapInsertIssues(List<IssueInfo> issueInfos) {
        Map<DateTime, List<IssueIdentifier>> mainIssueToInserts = new HashMap<>();
        for (IssueInfo issueInfo : issueInfos) {
            List<InsertIssue> insertIssues = issueInfo.getInsertIssues();
            if (insertIssues == null || insertIssues.isEmpty()) {
                continue;
            }
            mainIssueToInserts.put(
                    issueInfo.getDownloadedDate(),
                    ArrayUtils.convert(insertIssues, InsertIssue::getIssueIdentifier)
            );
        }

        return mainIssueToInserts;
    }

    /**
     * Sorts the given list in place and returns that same list, so the list must be mutable. Null
     * entries and issues without a download date come before dated ones.
     */
    public static List<IssueInfo> sortIssuesOnDownloadDate(List<IssueInfo> allIssues) {
        final Map<DateTime, List<IssueIdentifier>> mainIssueToInserts = mapInsertIssues(allIssues);
        Collections.sort(allIssues, (issue1, issue2) -> {
            if (issue1 == issue2) {
                return 0;
            }
            if (issue1 == null) {
                return -1;
            }
            if (issue2 == null) {
                return 1;
            }
            DateTime date1 = issue1.getDownloadedDate();
            DateTime date2 = issue2.getDownloadedDate();
            if (date1 == null) {
                return -1;
            }
            if (date2 == null) {
                return 1;
            }
            if (date1.equals(date2)) {
                List<IssueIdentifier> insertIssues = mainIssueToInserts.get(date1);
                if (insertIssues == null) {
                    insertIssues = Collections.emptyList();
                }
                // indexOf returns -1 for an identifier not in the list. With inserts [A, B] at
                // date D, the main issue M scores -1, A 0 and B 1, giving M, A, B; two issues both
                // missing from the list compare equal.
                int indexOfIssue1 = insertIssues.indexOf(issue1.getIdentifier());
                int indexOfIssue2 = insertIssues.indexOf(issue2.getIdentifier());
                return indexOfIssue1 - indexOfIssue2;
            }
            // Negating the comparison puts later dates first.
            return -date1.compareTo(date2);
        });
        return allIssues;
    }



}

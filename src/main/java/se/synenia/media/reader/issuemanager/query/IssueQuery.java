/*
 * Value object describing which issues to fetch: a list of title ids and a date range. Equality
 * and hashing cover all three fields, and getId widens that hash to a long, so two queries with
 * the same titles and dates get the same id.
 */
package se.synenia.media.reader.issuemanager.query;

import java.util.Objects;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.LocalDate;

public class IssueQuery {

    private final LocalDate fromDate;
    private final LocalDate toDate;
    private final List<Integer> enabledTitles;

    public IssueQuery(List<Integer> enabledTitles, LocalDate fromDay, LocalDate toDay) {
        this.fromDate = fromDay;
        this.toDate = toDay;
        // Copying the list keeps later changes to the caller's list out of this query's equality
        // and hash; a null list throws here.
        this.enabledTitles = new ArrayList<>(enabledTitles);
    }

    public List<Integer> getEnabledTitles() {
        return enabledTitles;
    }

    public LocalDate getFromDate() {
        return fromDate;
    }

    public long getId() {
        return this.hashCode();
    }

    public LocalDate getToDate() {
        return toDate;
    }

    @Override
    public int hashCode() {
        return Objects.hash(fromDate, toDate, enabledTitles);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        IssueQuery that = (IssueQuery) o;
        return Objects.equals(fromDate, that.fromDate)
                && Objects.equals(toDate, that.toDate)
                && Objects.equals(enabledTitles, that.enabledTitles);
    }
}

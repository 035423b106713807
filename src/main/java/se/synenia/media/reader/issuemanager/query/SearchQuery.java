/*
 * Value object for a text search over issues: title ids, an optional query string and a date
 * range. Equality and hashing cover all four fields, and getId is the hash widened to a long, so
 * equal searches share an id.
 */
package se.synenia.media.reader.issuemanager.query;

import java.util.Objects;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.LocalDate;

public class SearchQuery {

    private final LocalDate fromDate;
    private final LocalDate toDate;
    private final List<Integer> enabledTitles;
    private final String query;

    public SearchQuery(
            List<Integer> enabledTitles,
            String query,
            LocalDate fromDay,
            LocalDate toDay) {
        this.fromDate = fromDay;
        this.toDate = toDay;
        // Copied so the caller can keep changing its own list without altering this query's
        // equality or hash; a null list throws here.
        this.enabledTitles = new ArrayList<>(enabledTitles);
        this.query = query;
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

    public String getQueryText() {
        return query;
    }

    public LocalDate getToDate() {
        return toDate;
    }

    public boolean hasQueryText() {
        // A null query and a zero-length query both count as having no text.
        return query != null && !query.isEmpty();
    }

    @Override
    public int hashCode() {
        // The query text is part of the hash, so the same titles and dates with different text
        // give a different id.
        return Objects.hash(fromDate, toDate, enabledTitles, query);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        SearchQuery that = (SearchQuery) o;
        return Objects.equals(fromDate, that.fromDate)
                && Objects.equals(toDate, that.toDate)
                && Objects.equals(enabledTitles, that.enabledTitles)
                && Objects.equals(query, that.query);
    }
}

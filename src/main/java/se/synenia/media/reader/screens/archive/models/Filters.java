package se.synenia.media.reader.screens.archive.models;

import j$.util.Objects;

import se.synenia.media.reader.archivefiltermanager.DisplayDate;
import se.synenia.media.reader.screens.archive.titleselectordialog.TitleFilterList;

public class Filters {

    public final DisplayDate fromDate;

    public final String query;

    public final TitleFilterList titles;

    public final DisplayDate toDate;

    public Filters(String query, TitleFilterList titles, DisplayDate fromDate, DisplayDate toDate) {
        this.fromDate = fromDate;
        this.toDate = toDate;
        this.titles = titles;
        this.query = query;
    }

    /**
     * Equality and hashCode both use all four fields, so Filters can be compared to detect a
     * change.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;
        final Filters filters = (Filters) obj;
        return Objects.equals(fromDate, filters.fromDate)
               && Objects.equals(toDate, filters.toDate)
               && Objects.equals(titles, filters.titles)
               && Objects.equals(query, filters.query);
    }

    @Override
    public int hashCode() {
        return Objects.hash(fromDate, toDate, titles, query);
    }

    /**
     * Checks if any of the filters underlying values are set.
     *
     * @return false if none of {@link #fromDate}, {@link #toDate} or {@link #titles} is set and
     * {@link #query} is empty. True otherwise, also when {@link #query} is null.
     */
    public boolean isFilterSet() {
        // A null query counts as a set filter, while an empty query does not. fromDate, toDate and
        // titles are dereferenced, so they must not be null.
        return fromDate.hasValue() || isNonQueryFilterSet() || (query == null || !query.isEmpty());
    }

    public boolean isNonQueryFilterSet() {
        // The title filter only counts as set when not every title is selected.
        return fromDate.hasValue() || toDate.hasValue() || !titles.isAllSelected;
    }

    @Override
    public String toString() {
        return "Filters{"
               + "fromDate=" + fromDate
               + ", toDate=" + toDate
               + ", titles=" + titles
               + ", query='" + query + '\''
               + '}';
    }
}

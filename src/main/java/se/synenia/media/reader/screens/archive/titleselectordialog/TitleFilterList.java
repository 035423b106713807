/*
 * Groups the title filters of one dialog state with the all-selected and single-selection flags,
 * and derives id lists and the enabled subset from them. The fragment reads getTitleFilters and
 * isSingleTitleSelection to build rows. The query methods scan the list in order and return new
 * lists.
 */
package se.synenia.media.reader.screens.archive.titleselectordialog;

import j$.util.Objects;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TitleFilterList {
    private final List<TitleFilter> titleFilters;
    public boolean isAllSelected;
    public boolean isSingleTitleSelection;

    public TitleFilterList(boolean isAll, List<TitleFilter> titles, boolean isSingleTitleSelection) {
        super();
        // The wrapper rejects changes made through it, but it is a view of the caller's list, so
        // later changes to that list show through.
        this.titleFilters = Collections.unmodifiableList(titles);
        this.isAllSelected = isAll;
        this.isSingleTitleSelection = isSingleTitleSelection;
    }

    /**
     * Example: selection flags [false, true, false] return just the second title, while all false
     * return every title. An empty selection therefore counts as all titles enabled.
     */
    private static List<TitleFilter> filterSelectedTitles(List<TitleFilter> titleFilters) {
        List<TitleFilter> selectedTitleFilters = new ArrayList<>();
        for (TitleFilter titleFilter : titleFilters) {
            if (titleFilter.isSelected()) {
                selectedTitleFilters.add(titleFilter);
            }
        }

        if (selectedTitleFilters.isEmpty()) {
            selectedTitleFilters.addAll(titleFilters);
        }

        return selectedTitleFilters;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        TitleFilterList that = (TitleFilterList) o;
        return isAllSelected == that.isAllSelected &&
                Objects.equals(titleFilters, that.titleFilters);
    }

    @Override
    public int hashCode() {
        return Objects.hash(isAllSelected, titleFilters);
    }

    public List<TitleFilter> getEnabledTitles() {
        return filterSelectedTitles(titleFilters);
    }

    /**
     * Keeps the ids, in list order, of titles that are both selected and searchable. Unlike
     * getEnabledTitles, no selection gives an empty list.
     */
    public List<Integer> getSelectedSearchableTitleIds() {
        List<Integer> filtersToSearch = new ArrayList<>();
        for (TitleFilter titleFilter : titleFilters) {
            if (titleFilter.isSelected() && titleFilter.isUserSearchable()) {
                filtersToSearch.add(titleFilter.id());
            }
        }

        return filtersToSearch;
    }

    public List<Integer> getSelectedTitleIds() {
        List<Integer> filtersToSearch = new ArrayList<>();
        for (TitleFilter titleFilter : titleFilters) {
            if (titleFilter.isSelected()) {
                filtersToSearch.add(titleFilter.id());
            }
        }

        return filtersToSearch;
    }

    /**
     * Returns a copy, so callers can change it without affecting this object.
     */
    public List<TitleFilter> getTitleFilters() {
        return new ArrayList<>(titleFilters);
    }

    /**
     * Stops at the first searchable title; an empty list gives false.
     */
    public boolean hasSearchableTitles() {
        for (TitleFilter titleFilter : titleFilters) {
            if (titleFilter.isUserSearchable()) {
                return true;
            }
        }

        return false;
    }

    public int titleCount() {
        return titleFilters.size();
    }

}

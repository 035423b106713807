/*
 * Backs a title selection dialog for archive filtering. It loads the stored selection from
 * ArchiveFilterManager and turns it into TitleFilter rows headed by a virtual all-titles row. It
 * publishes those rows through a BehaviorSubject whose latest value is the dialog's working state.
 * setConfig must run first to publish the initial list; setFilterTitleState then rebuilds and
 * republishes it on each toggle, and applyFilters converts the current list back into
 * ArchiveFilterTitles, stores it and emits a close event. Rows are matched to stored entries by
 * title id written as a decimal string.
 */
package se.synenia.media.reader.screens.archive.titleselectordialog;

import android.app.Application;

import autodispose2.lifecycle.LifecycleScopes;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.CompletableSource;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.subjects.BehaviorSubject;
import io.reactivex.rxjava3.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import se.synenia.media.reader.archivefiltermanager.ArchiveFilterManager;
import se.synenia.media.reader.archivefiltermanager.ArchiveFilterManagerImpl;
import se.synenia.media.reader.archivefiltermanager.ArchiveFilterTitles;
import se.synenia.media.reader.base.R;
import se.synenia.media.reader.database.TitleCache;
import se.synenia.media.reader.utils.AutoDisposeViewModel;
import se.synenia.media.reader.utils.TitleUtils;
import se.synenia.prenly.domain.model.Title;

public class TitleFilterViewModel extends AutoDisposeViewModel {

    /**
     * Id of the virtual all-titles row; a toggle with this id resets every other row rather than
     * acting on one title.
     */
    private static final int ALL_TITLES_FILTER_ID = 0;

    private final ArchiveFilterManager archiveFilterManager = new ArchiveFilterManagerImpl();
    /**
     * Holds the latest TitleFilterList, which enableFilterWithId and getSelectedTitleFilters read
     * back with getValue as the current state.
     */
    private BehaviorSubject<TitleFilterList> titleFilterSubject = BehaviorSubject.create();
    public Observable<TitleFilterList> titleFilter;

    /**
     * A PublishSubject keeps no value, so a close event reaches only the subscribers present when
     * applyFilters emits it.
     */
    private final PublishSubject<Object> closeSubject = PublishSubject.create();
    public Observable<Object> closeEventStream;
    private TitleFiltersConfiguration titleFiltersConfiguration;


    public TitleFilterViewModel(Application application) {
        super(application);
        // Expose the subjects as streams observed on the main thread
        titleFilter = titleFilterSubject.hide().observeOn(AndroidSchedulers.mainThread());
        closeEventStream = closeSubject.hide().observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Ties AutoDispose scopes to this ViewModel's own lifecycle.
     */
    @Override
    public CompletableSource requestScope() {
        return LifecycleScopes.resolveScopeFromLifecycle(this);
    }

    public void setConfig(TitleFiltersConfiguration config){
        titleFiltersConfiguration = config;
        // Setup title filter subject
        setupTitlesFilter(config.getShouldDisplayOnlyArchiveSearchableTitles(),
            config.isSingleTitleSelection());
    }


    /**
     * Reads the stored filter once and replaces any list already published, so calling setConfig
     * again discards toggles that were not applied.
     */
    private void setupTitlesFilter(boolean shouldShowOnlyUserSearchableTitles, boolean isSingleTitleSelection) {
        ArchiveFilterTitles archiveFilterTitles = archiveFilterManager.getArchiveFilterTitles();
        boolean isAllSelected = archiveFilterTitles.isAllTitlesSelected();
        List<TitleFilter> titleFilters = createTitleItems(
            archiveFilterTitles.getArchiveFilterTitles(),
            shouldShowOnlyUserSearchableTitles,
            isAllSelected
        );

        titleFilterSubject.onNext(new TitleFilterList(isAllSelected, titleFilters, isSingleTitleSelection));
    }

    /**
     * Stores the filter built from the current list before emitting the close event; if setConfig
     * was never called, it stores an all-titles selection with an empty map.
     */
    public void applyFilters() {
        ArchiveFilterTitles titleFilters = getSelectedTitleFilters();

        archiveFilterManager.setArchiveFilterTitles(titleFilters);
        closeSubject.onNext(Boolean.TRUE);
    }

    /**
     * Has no effect until setConfig has published a list. The mode passed here, not the one held
     * in the current list, is written into the republished list.
     */
    public void setFilterTitleState(int titleId, boolean selected, boolean singleTitleSelectionMode) {
        enableFilterWithId(titleId, selected, singleTitleSelectionMode);
    }


    private List<TitleFilter> createTitleItems(Map<String, Boolean> titleFilters,
                                               boolean shouldShowOnlyUserSearchableTitles,
                                               boolean isAllTitlesSelected) {
        List<Title> titles = getTitles();

        List<TitleFilter> items = new ArrayList<>();

        // The all-titles row is always enabled, never user searchable, and selected exactly when
        // the stored filter says all titles are selected.
        items.add(new TitleFilter(ALL_TITLES_FILTER_ID,
                                  getApplication().getResources().getString(R.string.all_titles),
                                  isAllTitlesSelected,
                                  true,
                                  false,
                                  TitleFilter.Type.VIRTUAL));

        for (Title title : titles) {
            boolean isTitleSelected = getTitleState(titleFilters, title, isAllTitlesSelected);
            boolean isEnabled = getTitleIsEnabled(shouldShowOnlyUserSearchableTitles, title);
            items.add(new TitleFilter(title.getId(),
                                      title.getName(),
                                      isTitleSelected,
                                      isEnabled,
                                      title.isUserSearchable(),
                                      TitleFilter.Type.TITLE));
        }

        return items;
    }

    /**
     * When all titles are selected, every title row starts unselected. Otherwise the stored flag
     * is used, and a title absent from the map starts selected. Example: not all selected with
     * {"5": false} leaves title 5 unselected and every other title selected.
     */
    private boolean getTitleState(Map<String, Boolean> titleFilters, Title title, boolean isAllTitlesSelected) {

        Boolean isFiltered = titleFilters.get(title.getId() + "");
        if (isFiltered != null) {
            return isFiltered && !isAllTitlesSelected;
        } else {
            return !isAllTitlesSelected;
        }
    }

    /**
     * Restricts rows only when the searchable-only option is on, and then non-searchable titles
     * are shown disabled rather than left out.
     */
    private boolean getTitleIsEnabled(boolean shouldShowOnlyUserSearchableTitles, Title title) {
        return !shouldShowOnlyUserSearchableTitles || title.isUserSearchable();
    }

    private ArchiveFilterTitles getSelectedTitleFilters() {

        TitleFilterList currentTitleList = titleFilterSubject.getValue();

        if (currentTitleList == null) {
            return ArchiveFilterTitles.allTitlesSelected(new HashMap<>());
        }

        List<TitleFilter> titles = currentTitleList.getTitleFilters();

        // Every row goes into the map, including the all-titles row under the key "0".
        Map<String, Boolean> filters = new HashMap<>();

        for (TitleFilter current : titles) {
            filters.put(current.id() + "", current.isSelected());
        }

        boolean isAllSelected = currentTitleList.isAllSelected;
        if (isAllSelected) {
            return ArchiveFilterTitles.allTitlesSelected(filters);
        } else {
            return ArchiveFilterTitles.someTitlesSelected(filters);
        }
    }


    /**
     * With all titles selected, selecting title 5 clears every row, drops the all flag and marks
     * only 5. In single selection mode any selection clears every row first, leaving one selected.
     * An id of 0 always clears every row and sets the all flag, whatever selected is. Otherwise
     * only the matching row changes.
     */
    private void enableFilterWithId(int titleId, boolean selected, boolean singleTitleSelectionMode) {
        TitleFilterList currentList = titleFilterSubject.getValue();
        if (currentList == null) {
            return;
        }

        // Copies the rows so the list already published is not modified; a new TitleFilterList is
        // emitted instead.
        List<TitleFilter> titleFilters = new ArrayList<>(currentList.getTitleFilters());
        boolean isAllTitlesSelected = currentList.isAllSelected;

        if (enablingOneTitleInsteadOfAllTitles(selected, currentList.isAllSelected)
            || enablingOneTitleInSingleSelectionMode(selected, singleTitleSelectionMode)
            || isEnablingAllTitlesFilter(titleId)) {

            titleFilters = disableTitleFilters(titleFilters);
            isAllTitlesSelected = isEnablingAllTitlesFilter(titleId);
        }

        // An id with no matching row leaves the rows as they are after any reset, and the list is
        // still republished.
        int index = -1;
        TitleFilter titleFilter = null;
        for (int currentIndex = 0; currentIndex < titleFilters.size(); currentIndex++) {
            TitleFilter filter = titleFilters.get(currentIndex);
            if (filter.id() == titleId) {
                index = currentIndex;
                titleFilter = filter;
                break;
            }
        }

        if (titleFilter != null) {
            TitleFilter updatedTitleFilter = new TitleFilter(titleFilter.id(),
                                                             titleFilter.displayName(),
                                                             selected,
                                                             titleFilter.isEnabled(),
                                                             titleFilter.isUserSearchable(),
                                                             titleFilter.getType());

            titleFilters.set(index, updatedTitleFilter);
        }

        titleFilterSubject.onNext(new TitleFilterList(isAllTitlesSelected,
                                                      titleFilters,
                                                      singleTitleSelectionMode));
    }

    private boolean isEnablingAllTitlesFilter(int titleId) {
        return titleId == ALL_TITLES_FILTER_ID;
    }

    private boolean enablingOneTitleInsteadOfAllTitles(boolean enablingFilter, boolean allTitlesSelected) {
        return allTitlesSelected && enablingFilter;
    }

    private boolean enablingOneTitleInSingleSelectionMode(boolean enablingFilter,
                                                          boolean singleTitleSelectionMode) {
        return enablingFilter && singleTitleSelectionMode;
    }

    /**
     * Each row is rebuilt with selected set to false and all its other fields kept.
     */
    private List<TitleFilter> disableTitleFilters(List<TitleFilter> titleFilters) {
        List<TitleFilter> updatedTitleFilters = new ArrayList<>();

        for (TitleFilter filter : titleFilters) {

            TitleFilter updatedTitleFilter = new TitleFilter(filter.id(),
                                                             filter.displayName(),
                                                             false,
                                                             filter.isEnabled(),
                                                             filter.isUserSearchable(),
                                                             filter.getType());

            updatedTitleFilters.add(updatedTitleFilter);
        }

        return updatedTitleFilters;
    }

    /**
     * Keeps only the cached titles that are visible in the archive, skipping any title equal to
     * one already added. The list then goes through TitleUtils.sortTitles, so row order follows
     * that utility.
     */
    private List<Title> getTitles() {
        Map<Integer, Title> allTitles = TitleCache.getTitles();

        final List<Title> titles = new ArrayList<>();

        for (Title title : allTitles.values()) {
            if (!title.isVisibleInArchive() || titles.contains(title)) {
                continue;
            }

            titles.add(title);
        }

        TitleUtils.sortTitles(titles);

        return titles;
    }
}

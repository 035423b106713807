/*
 * Shows a searchable, filterable archive of publication previews in a staggered grid that requests
 * more pages as the user scrolls near its end. The view model drives the screen through Rx streams
 * subscribed in onStart. Filter state becomes a horizontal row of chips, search results replace
 * the grid contents and set the paging flags, and open-picker events show title or date dialogs
 * whose callbacks write the choice back to the view model. User input flows the other way: search
 * text, editor actions, chip clicks, item actions and retry clicks become view model calls. The
 * binding, filterAdapter and layoutManager exist only between onViewCreated and onDestroyView,
 * while archiveAdapter is created once in onCreate.
 */
package se.synenia.media.reader.screens.archive;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import autodispose2.AutoDispose;

import com.jakewharton.rxbinding4.view.RxView;
import com.jakewharton.rxbinding4.widget.RxTextView;
import com.jakewharton.rxbinding4.widget.TextViewEditorActionEvent;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.internal.functions.Functions;

import java.util.ArrayList;
import java.util.Locale;

import kotlin.Lazy;
import kotlin.Unit;

import org.joda.time.LocalDate;
import org.koin.android.compat.SharedViewModelCompat;
import org.koin.android.compat.ViewModelCompat;

import se.synenia.media.reader.R;
import se.synenia.media.reader.activity.StartPageActivity;
import se.synenia.media.reader.archivefiltermanager.DisplayDate;
import se.synenia.media.reader.databinding.FragmentArchiveBinding;
import se.synenia.media.reader.event.net.InternetRestoredEvent;
import se.synenia.media.reader.event.net.NoInternetCause;
import se.synenia.media.reader.fragment.TopBarFragment;
import se.synenia.media.reader.screens.ConnectionErrorViewUtil;
import se.synenia.media.reader.screens.adapter.GridItemWithPadding;
import se.synenia.media.reader.screens.adapter.PreviewItemAnimator;
import se.synenia.media.reader.screens.adapter.PublicationPreviewAdapter;
import se.synenia.media.reader.screens.adapter.items.RemovableItem;
import se.synenia.media.reader.screens.archive.datepickerdialog.DatePickerBottomDialog;
import se.synenia.media.reader.screens.archive.filteradapter.FilterAdapter;
import se.synenia.media.reader.screens.archive.models.ArchiveItemData;
import se.synenia.media.reader.screens.archive.models.Filters;
import se.synenia.media.reader.screens.archive.titleselectordialog.ArchiveTitleFilterFragment;
import se.synenia.media.reader.screens.startpage.StartPageViewModel;
import se.synenia.media.reader.screens.startpage.adapter.StartPageAdapter;
import se.synenia.media.reader.talkbackmanager.TalkbackManager;
import se.synenia.media.reader.thread.Dispatch;
import se.synenia.media.reader.utils.DateUtils;
import se.synenia.media.reader.utils.Preferences;
import se.synenia.media.reader.utils.PrenlyDialogBuilder;
import se.synenia.media.reader.utils.SnackBarHelper;

import unnamed.ColorResourceIds;

public class ArchiveFragment extends TopBarFragment {
    /**
     * Ids given to the filter chips in updateFilters; filterAdapter reports a click as one of
     * these values and filterItemClicked maps it back to a view model call.
     */
    private static final int FILTER_ID_TITLES        = 1;
    private static final int FILTER_ID_FROM_DATE     = 2;
    private static final int FILTER_ID_TO_DATE       = 3;
    private static final int FILTER_ID_CLEAR         = 4;
    /**
     * Tags under which each picker dialog is added to the child fragment manager, so onViewCreated
     * can find a restored dialog by tag and wire its callbacks again.
     */
    private static final String DIALOG_TAG_TITLES    = "archive_titles";
    private static final String DIALOG_TAG_FROM_DATE = "archive_from_date";
    private static final String DIALOG_TAG_TO_DATE   = "archive_to_date";
    /**
     * A new page is requested once the total item count is no more than the last visible position
     * plus this value; see setUpLoadMoreListener for a worked case.
     */
    private static final int VISIBLE_THRESHOLD      = 10;

    private StartPageActivity activity;
    private PublicationPreviewAdapter archiveAdapter = null;
    private FilterAdapter filterAdapter = null;
    private StaggeredGridLayoutManager layoutManager;
    /**
     * Koin's sharedViewModel takes its instance from the host activity's scope, so the start page
     * and this tab use the same StartPageViewModel; the ArchiveViewModel below is scoped to this
     * fragment.
     */
    private final Lazy<StartPageViewModel> startPageViewModel = SharedViewModelCompat.sharedViewModel(this, StartPageViewModel.class);
    private final Lazy<ArchiveViewModel> viewModel = ViewModelCompat.viewModel(this, ArchiveViewModel.class);
    /**
     * Paging flags copied from each ArchiveItemData in updateItems. The load-more listener also
     * sets isOccupied to true as soon as it asks for a page, which blocks repeat requests until a
     * later result says neither loading nor error.
     */
    private boolean hasDataLoaded = false;
    private boolean isFinished = false;
    private boolean isOccupied = false;
    /**
     * Id of the last request whose hit count was announced; it stays 0 until the first
     * announcement.
     */
    private long currentRequestId = 0;
    private FragmentArchiveBinding fragmentArchiveBinding = null;
    private RecyclerView.OnScrollListener scrollListener;
    private final TalkbackManager talkbackManager = TalkbackManager.INSTANCE;
    /**
     * Set through setOnContentScrolledListener; while null, scroll offsets are not forwarded.
     */
    private StartPageAdapter.OnStarPageFragmentContentScrolled onStarPageFragmentContentScrolled;

    public ArchiveFragment() {
        super(R.layout.fragment_archive);
    }

    /**
     * Builds the fragment and passes the top bar parameters through setTopBarParams; the no-arg
     * constructor only supplies the layout.
     */
    public static ArchiveFragment newInstance(TopBarParameters topBarParameters) {
        ArchiveFragment fragment = new ArchiveFragment();
        fragment.setTopBarParams(topBarParameters);
        return fragment;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Only a StartPageActivity host is kept; with any other context activity stays null and
        // every call guarded on it is skipped.
        if (context instanceof StartPageActivity) {
            activity = (StartPageActivity) context;
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // A width change can change the column count. The guard skips this before onViewCreated
        // has built the layout manager, and after onDestroyView has cleared the binding.
        if (fragmentArchiveBinding != null && layoutManager != null) {
            layoutManager.setSpanCount(getSpancount());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a StartPageActivity host, the retry text color and the archive adapter are not
        // set up here.
        if (activity == null) {
            return;
        }

        // The tab bar tint of the host becomes the color of retry text shown by the view model.
        int activityColor = activity.getTabBarTintColor();
        viewModel.getValue().setRetryTextColor(activityColor);

        archiveAdapter = new PublicationPreviewAdapter();
        // Stable ids are set here, before onViewCreated attaches the adapter to the list, because
        // RecyclerView.Adapter refuses this change once it has registered observers.
        archiveAdapter.setHasStableIds(true);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The forwarding scroll listener is removed while the binding still exists. After the
        // binding is cleared, every view access elsewhere must check it for null, as
        // showSearchView, setupTopBar and hideConnectionErrorView do.
        if (fragmentArchiveBinding != null && scrollListener != null) {
            fragmentArchiveBinding.archiveItemsList.removeOnScrollListener(scrollListener);
        }
        fragmentArchiveBinding = null;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        activity = null;
    }

    public void onEventMainThread(InternetRestoredEvent ignored) {
        // When connectivity is restored, the stored archive status filter is reset to ALL.
        Preferences.setArchiveFilterSelected(Preferences.StatusFilter.ALL);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume, not only the first, is reported to the view model before the app bar is
        // expanded.
        viewModel.getValue().pageLoaded();
        // set app bar to be expanded
        if (fragmentArchiveBinding != null) {
            fragmentArchiveBinding.appBar.setExpanded(true);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Returns when there is no view. Every subscription below reads views from the binding or
        // uses filterAdapter, and both are created in onViewCreated, which runs before onStart.
        if (fragmentArchiveBinding == null) {
            return;
        }

        // every stream is bound to the lifecycle scope of this fragment
        Observable<Boolean> showSearchStream = viewModel.getValue().showSearchStream;
        // A subscriber error in any stream here goes to Functions.ON_ERROR_MISSING, which reports
        // it to RxJavaPlugins as an unhandled error rather than handling it.
        showSearchStream.to(AutoDispose.autoDisposable(lifecycleScopeProvider))
            .subscribe(it -> showSearchView((Boolean) it), Functions.ON_ERROR_MISSING);

        // combineLatest emits only after both sources have a value. RxBinding's textChanges gives
        // the current text on subscribe, so the button state is set as soon as the view model flag
        // arrives, then again on each change of either source.
        Observable<Boolean> showClearButton = Observable.combineLatest(
            viewModel.getValue().showClearButtonStream,
            RxTextView.textChanges(fragmentArchiveBinding.searchView),
            (isSearchEnabled, text) -> shouldShowClearButton((Boolean) isSearchEnabled, (CharSequence) text)
        );
        showClearButton.to(AutoDispose.autoDisposable(lifecycleScopeProvider))
            .subscribe(it -> updateClearButtonVisibility((Boolean) it), Functions.ON_ERROR_MISSING);

        // A click on the clear button empties the box and then searches, so the view model
        // receives an empty query.
        Observable<Unit> clearClicks = RxView.clicks(fragmentArchiveBinding.clearSearchTextButton);
        clearClicks.to(AutoDispose.autoDisposable(lifecycleScopeProvider))
            .subscribe(
                it -> clearSearchAndSearch((Unit) it),
                Functions.ON_ERROR_MISSING
            );

        // Only submissions that pass isSearchKeyEvent reach performSearch; other editor actions
        // are dropped.
        Observable<TextViewEditorActionEvent> searchActions = RxTextView.editorActionEvents(fragmentArchiveBinding.searchView)
            .filter(it -> isSearchKeyEvent((TextViewEditorActionEvent) it));
        searchActions.to(AutoDispose.autoDisposable(lifecycleScopeProvider))
            .subscribe(it -> onSearchActionEvent((TextViewEditorActionEvent) it), Functions.ON_ERROR_MISSING);

        Observable<ArchiveViewModel.DisplayFilters> filters = viewModel.getValue().filters;
        filters.to(AutoDispose.autoDisposable(lifecycleScopeProvider))
            .subscribe(it -> updateFilters((ArchiveViewModel.DisplayFilters) it), Functions.ON_ERROR_MISSING);

        Observable<ArchiveViewModel.OpenTitleSelectorAction> openTitleSelectorStream =
            viewModel.getValue().openTitleSelectorStream;
        openTitleSelectorStream.to(AutoDispose.autoDisposable(lifecycleScopeProvider))
            .subscribe(it -> openTitlesPicker((ArchiveViewModel.OpenTitleSelectorAction) it), Functions.ON_ERROR_MISSING);

        Observable<ArchiveViewModel.ShowLoginMessageEvent> showLoginMessageEventStream =
            viewModel.getValue().showLoginMessageEventStream;
        showLoginMessageEventStream.to(AutoDispose.autoDisposable(lifecycleScopeProvider))
            .subscribe(it -> onShowLoginMessage((ArchiveViewModel.ShowLoginMessageEvent) it), Functions.ON_ERROR_MISSING);

        Observable<ArchiveViewModel.OpenDatePickerEvent> openFromDateStream = viewModel.getValue().openFromDateStream;
        openFromDateStream.to(AutoDispose.autoDisposable(lifecycleScopeProvider))
            .subscribe(it -> onOpenFromDate((ArchiveViewModel.OpenDatePickerEvent) it), Functions.ON_ERROR_MISSING);

        Observable<ArchiveViewModel.OpenDatePickerEvent> openToDateStream = viewModel.getValue().openToDateStream;
        openToDateStream.to(AutoDispose.autoDisposable(lifecycleScopeProvider))
            .subscribe(it -> onOpenToDate((ArchiveViewModel.OpenDatePickerEvent) it), Functions.ON_ERROR_MISSING);

        // filterAdapter is non-null here whenever the binding is, since onViewCreated creates
        // both.
        Observable<Integer> itemClickStream = filterAdapter.itemClickStream;
        itemClickStream.to(AutoDispose.autoDisposable(lifecycleScopeProvider))
            .subscribe(it -> filterItemClicked((Integer) it), Functions.ON_ERROR_MISSING);

        // onActionReceived splits item actions: a delete opens a confirmation dialog first, and
        // any other action goes straight to the view model.
        Observable<PublicationPreviewAdapter.PublicationPreviewActions> actionStream = archiveAdapter.getActionStream();
        actionStream.to(AutoDispose.autoDisposable(lifecycleScopeProvider))
            .subscribe(
                it -> onActionReceived((PublicationPreviewAdapter.PublicationPreviewActions) it),
                Functions.ON_ERROR_MISSING
            );

        // A retry click asks the view model for the next page directly, bypassing the isOccupied
        // check of the scroll listener.
        Observable<PublicationPreviewAdapter.PublicationPreviewActions.RetryClickAction> retryClickStream =
            archiveAdapter.retryClickStream;
        retryClickStream.to(AutoDispose.autoDisposable(lifecycleScopeProvider))
            .subscribe(
                it -> onRetryClicked((PublicationPreviewAdapter.PublicationPreviewActions.RetryClickAction) it),
                Functions.ON_ERROR_MISSING
            );

        Observable<PublicationPreviewAdapter.PublicationPreviewActions.OpenMyContentClickAction> myContentStream =
            archiveAdapter.myContentStream;
        myContentStream.to(AutoDispose.autoDisposable(lifecycleScopeProvider))
            .subscribe(
                it -> onOpenMyContentClicked((PublicationPreviewAdapter.PublicationPreviewActions.OpenMyContentClickAction) it),
                Functions.ON_ERROR_MISSING
            );

        // Each result replaces the grid contents and refreshes hasDataLoaded, isFinished and
        // isOccupied.
        Observable<ArchiveItemData> searchResultStream = viewModel.getValue().searchResultStream;
        searchResultStream.to(AutoDispose.autoDisposable(lifecycleScopeProvider))
            .subscribe(it -> updateItems((ArchiveItemData) it), Functions.ON_ERROR_MISSING);

        // Any emission reapplies the top bar colors and label; the Boolean value itself is
        // ignored.
        Observable<Boolean> startPageViewUpdatedFlow = startPageViewModel.getValue().getStartPageViewUpdatedFlow();
        startPageViewUpdatedFlow.to(AutoDispose.autoDisposable(lifecycleScopeProvider))
            .subscribe(it -> refreshStartPage((Boolean) it), Functions.ON_ERROR_MISSING);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        fragmentArchiveBinding = FragmentArchiveBinding.bind(view);

        // Reports the list's vertical scroll offset and its view id to the start page listener,
        // but only while the fragment is resumed, so a paused tab forwards nothing.
        scrollListener = new RecyclerView.OnScrollListener() {
            @Override public void onScrolled(RecyclerView view, int dx, int dy) {
                super.onScrolled(view, dx, dy);
                if (onStarPageFragmentContentScrolled != null && isResumed()) {
                    int scrollPosition = view.computeVerticalScrollOffset();
                    onStarPageFragmentContentScrolled.onScrolled(scrollPosition, view.getId());
                }
            }
        };
        fragmentArchiveBinding.archiveItemsList.addOnScrollListener(scrollListener);

        // Top bar colors and label depend on the binding, so they are applied right after it is
        // bound.
        setupTopBar();

        filterAdapter = new FilterAdapter();
        // The filter chips sit in one horizontal row that scrolls sideways.
        RecyclerView.LayoutManager filterLayoutManager = new LinearLayoutManager(this.getContext(), RecyclerView.HORIZONTAL, false);
        fragmentArchiveBinding.filterList.setLayoutManager(filterLayoutManager);
        fragmentArchiveBinding.filterList.setAdapter(filterAdapter);

        fragmentArchiveBinding.archiveItemsList.addItemDecoration(new GridItemWithPadding());
        // The column count comes from getSpancount and is recomputed in onConfigurationChanged.
        layoutManager = new StaggeredGridLayoutManager(getSpancount(), StaggeredGridLayoutManager.VERTICAL);
        fragmentArchiveBinding.archiveItemsList.setLayoutManager(layoutManager);
        fragmentArchiveBinding.archiveItemsList.setItemAnimator(new PreviewItemAnimator());
        fragmentArchiveBinding.archiveItemsList.setAdapter(archiveAdapter);

        // savedInstanceState is non-null only on recreation. A dialog restored by the child
        // fragment manager is a new instance without the lambdas set before, so each open dialog
        // is found by its tag and wired again.
        if (savedInstanceState != null) {
            Fragment titlesFragment = getChildFragmentManager().findFragmentByTag(DIALOG_TAG_TITLES);
            if (titlesFragment != null) {
                setupTitlesPickerListener((ArchiveTitleFilterFragment) titlesFragment);
            }
            Fragment toDateFragment = getChildFragmentManager().findFragmentByTag(DIALOG_TAG_TO_DATE);
            if (toDateFragment != null) {
                setupToDatePickerListeners((DatePickerBottomDialog) toDateFragment);
            }
            Fragment fromDateFragment = getChildFragmentManager().findFragmentByTag(DIALOG_TAG_FROM_DATE);
            if (fromDateFragment != null) {
                setupFromDatePickerListeners((DatePickerBottomDialog) fromDateFragment);
            }
        }

        // This comes after layoutManager is assigned, because the load-more listener reads it on
        // every scroll.
        setUpLoadMoreListener();
    }

    /**
     * True while the view model flag is set or the box holds any text. For example, flag false
     * with text "ab" gives true, and flag false with empty text gives false.
     */
    private static Boolean shouldShowClearButton(Boolean isSearchEnabled, CharSequence textBoxTest) throws Throwable {
        return isSearchEnabled || !textBoxTest.toString().isEmpty();
    }

    /**
     * INVISIBLE rather than GONE keeps the button's space in the layout, so the search row keeps
     * its size when the button hides.
     */
    private void updateClearButtonVisibility(Boolean shouldShow) throws Throwable {
        if (shouldShow) {
            fragmentArchiveBinding.clearSearchTextButton.setVisibility(View.VISIBLE);
        } else {
            fragmentArchiveBinding.clearSearchTextButton.setVisibility(View.INVISIBLE);
        }
    }

    private void onOpenMyContentClicked(PublicationPreviewAdapter.PublicationPreviewActions.OpenMyContentClickAction action) throws Throwable {
        if (activity != null) {
            activity.openMyContentTab();
        }
    }

    /**
     * The emitted value is unused; every emission refreshes the top bar.
     */
    private void refreshStartPage(Boolean update) throws Throwable {
        updateStartPage();
    }

    /**
     * The host activity implements this to open the login page; onLoginButtonClicked calls it only
     * when the activity does.
     */
    public interface ArchiveFragmentListener {
        void onOpenLoginPageButtonClicked();
    }

    private void clearSearchAndSearch(Unit it) throws Throwable {
        fragmentArchiveBinding.searchView.setText("");
        performSearch(fragmentArchiveBinding.searchView);
    }

    /**
     * Accepts a hardware Enter press, counted on ACTION_DOWN only so one press yields one search,
     * or an IME Search or Done action. Any other action id, such as Next, is rejected.
     */
    private static boolean isSearchKeyEvent(TextViewEditorActionEvent it) throws Throwable {
        if (it.getKeyEvent() != null && it.getKeyEvent().getAction() == KeyEvent.ACTION_DOWN && it.getKeyEvent().getKeyCode() == KeyEvent.KEYCODE_ENTER) {
            return true;
        }
        return it.getActionId() == EditorInfo.IME_ACTION_SEARCH || it.getActionId() == EditorInfo.IME_ACTION_DONE;
    }

    private void onSearchActionEvent(TextViewEditorActionEvent it) throws Throwable {
        // The event's own view is passed, so performSearch reads and unfocuses the same field that
        // raised it.
        performSearch(it.getView());
    }

    private void onShowLoginMessage(ArchiveViewModel.ShowLoginMessageEvent it) throws Throwable {
        showPromptLoginMessage();
    }

    private void onOpenFromDate(ArchiveViewModel.OpenDatePickerEvent it) throws Throwable {
        // The event's from and to bound the pickable range, and selected is the date shown as
        // preselected.
        showFromDateFrom(it.from, it.to, it.selected);
    }

    private void onOpenToDate(ArchiveViewModel.OpenDatePickerEvent it) throws Throwable {
        showToDatePicker(it.from, it.to, it.selected);
    }

    /**
     * A delete is held back for user confirmation in openRemoveIssueDialog; every other action
     * type is handed to the view model unchanged.
     */
    private void onActionReceived(PublicationPreviewAdapter.PublicationPreviewActions action) throws Throwable {
        if (action instanceof PublicationPreviewAdapter.PublicationPreviewActions.DeleteClickAction) {
            PublicationPreviewAdapter.PublicationPreviewActions.DeleteClickAction deleteClick =
                (PublicationPreviewAdapter.PublicationPreviewActions.DeleteClickAction) action;
            RemovableItem removableItem = deleteClick.getItem();
            openRemoveIssueDialog(removableItem);
        } else {
            viewModel.getValue().handleAction(action);
        }

    }

    /**
     * Retrying simply requests the next page again.
     */
    private void onRetryClicked(PublicationPreviewAdapter.PublicationPreviewActions.RetryClickAction it) throws Throwable {
        viewModel.getValue().loadNextPage();
    }

    // method that adds filters to ArrayList and then displays all filters in a horizontal RecyclerView
    private void updateFilters(ArchiveViewModel.DisplayFilters filters) {
        // Returns when detached, since every string, plural and color lookup below needs a
        // context.
        Context context = getContext();
        if (context == null) {
            return;
        }
        Filters filterList = filters.filters;

        ArrayList<FilterAdapter.FilterItem> items = new ArrayList<>();

        // The title chip is added only when the view model allows it, so the row holds three or
        // four chips.
        if (filters.showTitleSelector) {
            boolean isAllTitlesSelected = filterList.titles.isAllSelected;

            FilterAdapter.FilterItem.Builder titleFilter =
                new FilterAdapter.FilterItem.Builder(getContext(), FILTER_ID_TITLES)
                    .setLabel(getString(se.synenia.media.reader.base.R.string.action_titles));

            // With all titles selected the chip shows the all-titles text; otherwise it shows a
            // count of the enabled titles.
            if (isAllTitlesSelected) {
                titleFilter.setValue(getString(se.synenia.media.reader.base.R.string.all_titles));
                titleFilter.setContentDescription(getString(se.synenia.media.reader.base.R.string.accessibility_title_filter_all_selected));
            } else {
                // The count is passed both as the plural quantity and as the format argument; for
                // example 3 enabled titles picks the plural form for 3 and fills in 3.
                int selectedItemCount = filterList.titles.getEnabledTitles().size();

                titleFilter.setValue(context
                    .getResources()
                    .getQuantityString(se.synenia.media.reader.base.R.plurals.x_selected_plural, selectedItemCount, selectedItemCount));

                titleFilter.setContentDescription(getString(se.synenia.media.reader.base.R.string.accessibility_title_filter, selectedItemCount));
            }

            items.add(titleFilter.build());
        }

        // The spoken description of each date chip includes the current date only when one is set;
        // a missing DisplayDate and one with a null date are treated alike.
        String fromDateContentDescription;
        DisplayDate filterFromDate = filterList.fromDate;
        if (filterFromDate == null || filterFromDate.date == null) {
            fromDateContentDescription = getString(se.synenia.media.reader.base.R.string.accessibility_select_start_date);
        } else {
            fromDateContentDescription = getString(
                se.synenia.media.reader.base.R.string.accessibility_select_start_date_with_current,
                createDisplayString(filterFromDate)
            );
        }
        // An unset from-date gives an empty value, and the date format string is passed as the
        // placeholder.
        items.add(
            new FilterAdapter.FilterItem
                .Builder(getContext(), FILTER_ID_FROM_DATE)
                    .setLabel(getString(se.synenia.media.reader.base.R.string.from))
                    .setValue(createDisplayString(filterList.fromDate))
                    .setContentDescription(fromDateContentDescription)
                    .setPlaceholder(getString(se.synenia.media.reader.base.R.string.medium_date_format))
                .build()
        );

        String toDateContentDescription;
        DisplayDate filterToDate = filterList.toDate;
        if (filterToDate == null || filterToDate.date == null) {
            toDateContentDescription = getString(se.synenia.media.reader.base.R.string.accessibility_select_end_date);
        } else {
            toDateContentDescription = getString(
                se.synenia.media.reader.base.R.string.accessibility_select_end_date_with_current,
                createDisplayString(filterToDate)
            );
        }
        items.add(
            new FilterAdapter.FilterItem
                .Builder(getContext(), FILTER_ID_TO_DATE)
                    .setLabel(getString(se.synenia.media.reader.base.R.string.to))
                    .setValue(createDisplayString(filterList.toDate))
                    .setContentDescription(toDateContentDescription)
                    .setPlaceholder(getString(se.synenia.media.reader.base.R.string.medium_date_format))
                .build()
        );

        // The clear chip is always added so the row keeps its shape. It is enabled and uses the
        // clear color only when isNonQueryFilterSet() is true; otherwise it is disabled and grey.
        if (filterList.isNonQueryFilterSet()) {
            items.add(
                new FilterAdapter.FilterItem
                    .Builder(getContext(), FILTER_ID_CLEAR)
                    .setLabel(getString(se.synenia.media.reader.base.R.string.button_clear))
                    .setTextColor(ContextCompat.getColor(context, ColorResourceIds.archivePageFilterClearText))
                .build()
            );
        } else {
            items.add(
                new FilterAdapter.FilterItem
                    .Builder(getContext(), FILTER_ID_CLEAR)
                    .setLabel(getString(se.synenia.media.reader.base.R.string.button_clear))
                    .setEnabled(false)
                    .setTextColor(ContextCompat.getColor(context, R.color.disabled_color))
                .build()
            );
        }
        // The whole list is replaced on each emission, so every chip is rebound.
        filterAdapter.setItems(items);
        filterAdapter.notifyDataSetChanged();
    }

    /**
     * Formats with the default locale and returns an empty string when there is no DisplayDate or
     * it holds no date.
     */
    private String createDisplayString(DisplayDate displayDate) {
        if (displayDate != null && displayDate.date != null) {
            return DateUtils.toArchiveFilterDateStamp(displayDate.date, Locale.getDefault());
        } else {
            return "";
        }
    }

    private void updateItems(ArchiveItemData itemData) {
        hasDataLoaded = itemData.getHasDataLoaded();
        isFinished = itemData.isFinished();
        // An error counts as occupied just like a running load, so scrolling alone never requests
        // another page after a failure. Only a retry click or the connection error view's retry
        // calls loadNextPage again.
        isOccupied = itemData.isLoading() || itemData.isError();

        // hasDataLoaded has already been updated from this result, so the error view is judged
        // against it. When showConnectionErrorView returns true, the filters and grid are left
        // untouched.
        if (itemData.isError()) {
            if (showConnectionErrorView(NoInternetCause.UNREACHABLE_SERVER)) {
                return;
            }
        }

        toggleFiltersVisibility(true);

        // The hit count is announced once per request id, and only for loaded data while the
        // fragment is visible. For example, results for request 7 after request 5 announce once; a
        // further emission for 7 says nothing. A result that arrives while the fragment is hidden
        // leaves currentRequestId unchanged, so it can still be announced later.
        long previousRequestId = currentRequestId;
        if (itemData.getHasDataLoaded() &&
            previousRequestId != itemData.getRequest().getId() &&
            isFragmentVisible()
        ) {
            currentRequestId = itemData.getRequest().getId();
            int entries = itemData.getRequest().getTotalEntries();
            talkbackManager.talkback(
                getResources().getQuantityString(
                    se.synenia.media.reader.base.R.plurals.x_hits_plural,
                    entries,
                    entries
                )
            );
        }

        archiveAdapter.setItems(itemData.getItems());
    }

    /**
     * Unfocuses the field and hides the soft keyboard before passing the text to the view model;
     * it does nothing when detached.
     */
    private void performSearch(TextView textView) {
        Context context = getContext();
        if (context == null) {
            return;
        }
        textView.clearFocus();
        InputMethodManager inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputManager != null) {
            inputManager.hideSoftInputFromWindow(textView.getWindowToken(), 0);
        }
        viewModel.getValue().searchQuery(textView.getText().toString());
    }

    /**
     * A true return tells updateItems to stop. That happens when the error view is already
     * showing, or when nothing has loaded yet and the view is shown now. Once data has loaded, an
     * error returns false, so the existing items stay on screen.
     */
    private boolean showConnectionErrorView(NoInternetCause noInternetCause) {
        if (fragmentArchiveBinding == null) {
            return false;
        }

        if (fragmentArchiveBinding.noInternetHolder.getRoot().getVisibility() == View.VISIBLE) {
            return true;
        } else {
            if (!hasDataLoaded) {
                // Without a host activity the text color argument stays 0.
                int textColor = 0;
                if (activity != null) {
                    textColor = activity.getTabBarTintColor();
                }

                ConnectionErrorViewUtil.INSTANCE.displayConnectionErrorView(
                    noInternetCause,
                    fragmentArchiveBinding.noInternetHolder,
                    it -> onMyContentConnectionErrorClicked(it),
                    it -> onRetryConnectionClicked(it),
                    textColor
                );

                return true;
            }
        }
        return false;
    }

    private void onMyContentConnectionErrorClicked(View v) {
        if (activity != null) {
            activity.openMyContentTab();
        }
    }

    /**
     * The error view is hidden before the reload, so a new failure can show it again through
     * showConnectionErrorView.
     */
    private void onRetryConnectionClicked(View v) {
        hideConnectionErrorView();
        viewModel.getValue().loadNextPage();
    }

    private void hideConnectionErrorView() {
        if (fragmentArchiveBinding == null) {
            return;
        }

        fragmentArchiveBinding.noInternetHolder.getRoot().setVisibility(View.GONE);
    }

    /**
     * This shadows the activity field with getActivity(), so any host that implements
     * ArchiveFragmentListener is used, not only a StartPageActivity.
     */
    private void onLoginButtonClicked(View v) {
        FragmentActivity activity = getActivity();
        if (activity instanceof ArchiveFragmentListener) {
            ((ArchiveFragmentListener) activity).onOpenLoginPageButtonClicked();
        }
    }

    // filterMode specifies whether only searchable titles are listed, single mode specifies whether only one title
    // can be selected
    private void openTitlesPicker(ArchiveViewModel.OpenTitleSelectorAction action) {
        // The dialog reads its options from the filtermode and singleTitleSelection argument keys.
        // Its listener is set after show, and onViewCreated repeats that step for a dialog
        // restored by tag.
        ArchiveTitleFilterFragment dialog = new ArchiveTitleFilterFragment();

        // For example, showOnlySearchableItems true gives filtermode 2, and false gives 1.
        int filterMode = action.showOnlySearchableItems ? 2 : 1;
        boolean isSingle = action.isSingleTitleSelection;
        Bundle args = new Bundle();
        args.putInt("filtermode", filterMode);
        args.putBoolean("singleTitleSelection", isSingle);

        dialog.setArguments(args);
        dialog.show(getChildFragmentManager(), DIALOG_TAG_TITLES);
        setupTitlesPickerListener(dialog);
    }

    private void setupTitlesPickerListener(ArchiveTitleFilterFragment dialog) {
        // The callback carries no data; the view model is only told that the titles have changed.
        dialog.setTitlesSelectListener(() -> {
            viewModel.getValue().notifyTitlesUpdated();
        });
    }

    // Display archive filter dialog from set date to date
    private void showFromDateFrom(DisplayDate from, DisplayDate to, DisplayDate selectedFrom) {
        // The from-date picker preselects the current from-date when set, and starts its range at
        // the from bound when that has a date.
        DatePickerBottomDialog.Builder builder = new DatePickerBottomDialog.Builder();
        if (selectedFrom.date != null) {
            builder.setSelectedDate(selectedFrom.date);
        }

        if (from.date != null) {
            builder.setStart(from.date);
        }

        // The last pickable day is the to-date when set, else today, so the start cannot be picked
        // after the chosen end.
        LocalDate endDate = to.date != null ? to.date : LocalDate.now();
        builder.setEnd(endDate).setTitleText(se.synenia.media.reader.base.R.string.from_date);

        DatePickerBottomDialog materialDialog = builder.build();
        materialDialog.show(getChildFragmentManager(), DIALOG_TAG_FROM_DATE);
        setupFromDatePickerListeners(materialDialog);
    }

    /**
     * Picking a date and clearing both go to the view model, which owns the filter state and emits
     * the updated chips.
     */
    private void setupFromDatePickerListeners(DatePickerBottomDialog dialog) {
        dialog.setDatePickListener((date) -> {
            setFromDateFromPicker(date);
        });

        dialog.setClearListener(() -> {
            clearFromDate();
        });
    }

    private void setFromDateFromPicker(LocalDate date) {
        viewModel.getValue().setFromDate(date);
    }

    private void clearFromDate() {
        viewModel.getValue().clearFromDate();
    }

    /**
     * Same bounds as the from-date picker: the range starts at the from-date when set and ends at
     * the current to-date, or today when none is set.
     */
    private void showToDatePicker(DisplayDate from, DisplayDate to, DisplayDate selectedTo) {
        DatePickerBottomDialog.Builder builder = new DatePickerBottomDialog.Builder();
        if (selectedTo.date != null) {
            builder.setSelectedDate(selectedTo.date);
        }

        if (from.date != null) {
            builder.setStart(from.date);
        }

        // With no to-date chosen, the latest pickable end is today.
        LocalDate endDate = to.date != null ? to.date : LocalDate.now();
        builder.setEnd(endDate).setTitleText(se.synenia.media.reader.base.R.string.to_date);

        DatePickerBottomDialog materialDialog = builder.build();
        materialDialog.show(getChildFragmentManager(), DIALOG_TAG_TO_DATE);
        setupToDatePickerListeners(materialDialog);
    }

    /**
     * Same wiring as the from-date dialog, but it writes the to-date.
     */
    private void setupToDatePickerListeners(DatePickerBottomDialog dialog) {
        dialog.setDatePickListener((date) -> {
            setToDateFromPicker(date);
        });

        dialog.setClearListener(() -> {
            clearToDate();
        });
    }

    private void setToDateFromPicker(LocalDate date) {
        viewModel.getValue().setToDate(date);
    }

    private void clearToDate() {
        viewModel.getValue().clearToDate();
    }

    /**
     * Shows a snackbar whose login action calls onLoginButtonClicked.
     */
    private void showPromptLoginMessage() {
        SnackBarHelper.showSnackBarWithAction(
            getString(se.synenia.media.reader.base.R.string.login_or_register_to_search_archive),
            getString(se.synenia.media.reader.base.R.string.login),
            this::onLoginButtonClicked
        );
    }

    /**
     * Any id other than the four filter ids is ignored.
     */
    private void filterItemClicked(int filterItem) {
        switch (filterItem) {
            case FILTER_ID_CLEAR:
                viewModel.getValue().clearFilterClicked();
                break;
            case FILTER_ID_FROM_DATE:
                viewModel.getValue().fromDateClicked();
                break;
            case FILTER_ID_TO_DATE:
                viewModel.getValue().toDateClicked();
                break;
            case FILTER_ID_TITLES:
                viewModel.getValue().titlesClicked();
                break;
        }
    }

    /**
     * The visibility is written only when it differs from the current one; GONE, unlike INVISIBLE,
     * frees the space.
     */
    private void showSearchView(boolean isVisible) {
        if (fragmentArchiveBinding == null) {
            return;
        }
        int visibleOption = isVisible ? View.VISIBLE : View.GONE;

        if (fragmentArchiveBinding.searchHolder.getVisibility() != visibleOption) {
            fragmentArchiveBinding.searchHolder.setVisibility(visibleOption);
        }
    }

    /**
     * Called with true on every result that reaches the grid; nothing shown here calls it with
     * false.
     */
    private void toggleFiltersVisibility(boolean isVisible) {
        if (fragmentArchiveBinding == null) {
            return;
        }
        int visibleOption = isVisible ? View.VISIBLE : View.GONE;

        if (fragmentArchiveBinding.filterList.getVisibility() != visibleOption) {
            fragmentArchiveBinding.filterList.setVisibility(visibleOption);
        }
    }

    /**
     * The confirm handler deletes the item and then closes the dialog, the cancel handler only
     * closes it, and the third handler is null.
     */
    private void openRemoveIssueDialog(RemovableItem item) {
        new PrenlyDialogBuilder(
            requireActivity(),
            getString(se.synenia.media.reader.base.R.string.archive_delete_issue),
            getString(se.synenia.media.reader.base.R.string.archive_delete_issue_sub),
            dialog -> {
                confirmRemoveItem(item, dialog);
            },
            dialog -> {
                dialog.dismiss();
            },
            null)
            .setOkButtonContentDescription(getString(se.synenia.media.reader.base.R.string.ok_delete_download))
            .show();
    }

    /**
     * The delete request goes to the view model before the dialog is dismissed.
     */
    private void confirmRemoveItem(RemovableItem item, @NonNull Dialog dialog) {
        viewModel.getValue().deleteItemClicked(item);
        dialog.dismiss();
    }

    /**
     * This listener is added on top of the forwarding listener from onViewCreated and fires on
     * every scroll.
     */
    private void setUpLoadMoreListener() {
        if (fragmentArchiveBinding == null) {
            return;
        }
        fragmentArchiveBinding.archiveItemsList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int numberOfItems = layoutManager.getItemCount();
                int lastVisible = getLastVisibleItemPosition();

                // For example, with 30 items, last visible position 20 and the threshold of 10, 30
                // <= 30 requests a page, but only when nothing is in flight or failed and the list
                // is not finished.
                if (!isOccupied && !isFinished && numberOfItems <= (lastVisible + VISIBLE_THRESHOLD)) {
                    viewModel.getValue().loadNextPage();
                    // Set right away so the following scroll callbacks do not request the same
                    // page again before updateItems reports the load.
                    isOccupied = true;
                }
            }
        });
    }

    // get the last visible position from staggered layout manager:
    private int getLastVisibleItemPosition() {
        // Each span reports its own last visible position, and the largest is used. For example
        // [7, 9, -1] gives 9. Because the maximum starts at 0, RecyclerView.NO_POSITION (-1) in
        // every span yields 0.
        int[] lastVisibleItemPositions = layoutManager.findLastVisibleItemPositions(null);
        int maxSize = 0;
        for (int in: lastVisibleItemPositions) {
            if (in > maxSize) {
                maxSize = in;
            }
        }

        return maxSize;
    }

    /**
     * Columns are the width in dp divided by 180 and rounded down, with 2 when there is no context
     * or the width is under 180. For example, 800dp gives 4, 411dp gives 2, 300dp gives 1, and
     * 150dp gives 2.
     */
    private int getSpancount() {
        Context context = getContext();
        if (context == null) {
            return 2;
        }
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        float dpWidth = displayMetrics.widthPixels / displayMetrics.density;

        if (dpWidth < 180) {
            return 2;
        }

        return (int) (dpWidth / 180);
    }

    private void setupTopBar() {
        if (fragmentArchiveBinding == null) {
            return;
        }

        // The same resolved background color is applied to both the app bar and the title label.
        int backgroundColorResId = getTopBarBackgroundColor().resolveColor(requireContext());
        fragmentArchiveBinding.appBar.setBackgroundColor(backgroundColorResId);
        fragmentArchiveBinding.titleArchiveLabel.setBackgroundColor(backgroundColorResId);
        fragmentArchiveBinding.titleArchiveLabel.setText(
            getFragmentLabel(se.synenia.media.reader.base.R.string.tab_title_archive)
        );
        fragmentArchiveBinding.titleArchiveLabel.setTextColor(
            getTopBarTextColor().resolveColor(requireContext())
        );
    }

    private boolean isFragmentVisible() {
        // All three must hold: the fragment is added, shown and resumed.
        return isAdded() && isVisible() && isResumed();
    }

    public void setOnContentScrolledListener(StartPageAdapter.OnStarPageFragmentContentScrolled onContentScrolledListener) {
        onStarPageFragmentContentScrolled = onContentScrolledListener;
    }

    /**
     * The top bar work runs through Dispatch.async.main rather than on the caller. Since
     * setupTopBar returns when the binding is gone, a run after onDestroyView changes nothing.
     */
    public void updateStartPage() {
        Dispatch.async.main(() -> {
            setupTopBar();
        });
    }
}

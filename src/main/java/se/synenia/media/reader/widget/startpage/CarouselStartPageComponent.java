/*
 * Shows a horizontally scrolling carousel of issues on the start page and keeps it current as data
 * and events change. The constructor chooses which titles to show, builds the data source and
 * triggers a first load through setDataSource. Issues are then loaded in one of three ways: a
 * configured list of issue filters, a window of days, or the shared data source. Each path ends in
 * updateAdapterIssues, which stores issues and identifiers on the calling thread and then updates
 * the adapter on the main thread. Event-bus handlers reload the list, refresh single rows or
 * rebuild the header text.
 */
package se.synenia.media.reader.widget.startpage;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import j$.util.Objects;

import java.util.ArrayList;
import java.util.List;

import se.synenia.media.reader.R;
import se.synenia.media.reader.database.IssueComponentDataSource;
import se.synenia.media.reader.database.IssueInfoCache;
import se.synenia.media.reader.database.TitleCache;
import se.synenia.media.reader.database.TitleListUpdatedEvent;
import se.synenia.media.reader.databinding.WidgetCarouselComponentBinding;
import se.synenia.media.reader.event.IssueManagerDeletedEvent;
import se.synenia.media.reader.event.IssueUpdatedEvent;
import se.synenia.media.reader.event.IssuesUpdatedEvent;
import se.synenia.media.reader.event.UpdateComponentsEvent;
import se.synenia.media.reader.issuemanager.PrenlyIssueManager;
import se.synenia.media.reader.net.apiRequestHandle.ApiRequestHandler;
import se.synenia.media.reader.thread.Dispatch;
import se.synenia.media.reader.titlemanager.TitleManager;
import se.synenia.media.reader.titlemanager.TitleManagerImpl;
import se.synenia.media.reader.titlemanager.model.UserTitleSelection;
import se.synenia.media.reader.utils.ArrayUtils;
import se.synenia.media.reader.utils.ColorMapperKt;
import se.synenia.prenly.domain.model.Duration;
import se.synenia.prenly.domain.model.IssueIdentifier;
import se.synenia.prenly.domain.model.IssueInfo;
import se.synenia.prenly.domain.model.Title;
import se.synenia.prenly.domain.model.net.DataResult;
import se.synenia.prenly.domain.model.startpage.CarouselStartPageComponentParams;
import se.synenia.prenly.domain.model.startpage.IssueFilter;

import unnamed.BoolResources;
import androidx.core.content.ContextCompat;
import unnamed.FontStyle;
import androidx.recyclerview.widget.SortedList;
import unnamed.LogHolder;
import unnamed.TypefaceLoader;
import androidx.core.view.ViewCompat;

public class CarouselStartPageComponent extends StartPageIssueComponent implements StartPageComponentWithHeader {
    private Context context = null;
    private WidgetCarouselComponentBinding viewBinding = null;
    private IssueComponentDataSource dataSource;
    private final CarouselStartPageComponentParams params;
    /**
     * The most recently applied issue list, read by the IssueUpdatedEvent handler to find and swap
     * out a changed issue.
     */
    private List<IssueInfo> issues = new ArrayList<>();
    /**
     * Identifiers of the issues in the list above, kept in step with it so an event can be ignored
     * quickly when it names an issue not shown here.
     */
    private List<IssueIdentifier> issueIdentifiers = new ArrayList<>();
    private final CarouselAdapter listAdapter;
    private final TitleManager titleManager;
    /**
     * Resolved once in the constructor, so later changes to favourites or to the user's title do
     * not change which titles this component loads.
     */
    private final List<Integer> titles;

    public CarouselStartPageComponent(CarouselStartPageComponentParams params) {
        this.params = params;
        registerOnEventBus();

        // The adapter calls back once an item is shown, which removes the placeholder image.
        listAdapter = new CarouselAdapter(params, it -> hidePlaceholder());
        listAdapter.setIssueFilters(params.getIssues());

        titleManager = TitleManagerImpl.getInstance();
        // titles must be set before the data source is built, and setDataSource starts an issue
        // load right away.
        titles = getTitles(params);
        IssueComponentDataSource dataSource = new IssueComponentDataSource(titles);
        setDataSource(dataSource);
    }

    /**
     * Checks the sources in a fixed order: favourite titles, then the user's selected title (only
     * for a SelectedTitle), then the configured title list. Returns an empty list when none
     * applies.
     */
    private List<Integer> getTitles(CarouselStartPageComponentParams params) {
        UserTitleSelection userTitleSelection = titleManager.getUserTitle();

        ArrayList<Integer> selectedTitles = new ArrayList<>();
        if (params.getUseFavoriteTitles()) {
            selectedTitles.addAll(titleManager.favoriteTitles().getFavoriteTitleIds());
        } else if (params.getUseUserPreferredTitle() && userTitleSelection instanceof UserTitleSelection.SelectedTitle) {
            selectedTitles.add(((UserTitleSelection.SelectedTitle)userTitleSelection).titleId);
        } else if (params.getTitles() != null) {
            selectedTitles.addAll(params.getTitles());
        }

        return selectedTitles;
    }

    /**
     * Joins the cached names of all titles with ", ". If any title is not yet in TitleCache, the
     * callback is never invoked, so the header keeps its current text until a later fetch
     * succeeds.
     */
    private void buildTitleNames(CustomStringBuilder.FetchCallback onFetched) {
        StringBuilder titlesText = new StringBuilder();
        List<Integer> titles = this.titles;
        for (Integer titleId : titles) {
            Title title = TitleCache.getTitle(titleId);
            if (title == null) {
                return;
            }

            titlesText.append(title.getName());
            // No separator after the last id. For ids [3, 7] with names A and B this gives "A, B".
            if ( titles.indexOf(titleId) != titles.size() - 1) {
                titlesText.append(", ");
            }
        }
        onFetched.onFetched(titlesText.toString());
    }

    /**
     * While the finger moves over the carousel, swipe-to-refresh on the start page is turned off;
     * it is turned back on when the gesture ends or is cancelled.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void setupDisableSwipeRefreshListener(StartPageView startPageView) {
        // Disable swipe refresh when user scrolls horizontal carousel
        viewBinding.carouselView.setOnTouchListener((v, ev) -> {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    break;
                case MotionEvent.ACTION_MOVE:
                    startPageView.setSwipeToRefreshEnabled(false);
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    startPageView.setSwipeToRefreshEnabled(true);
                    break;
            }
            // Returning false leaves the event unconsumed, so the RecyclerView still scrolls
            // itself.
            return false;
        });
    }

    @Override
    public void setHeaderText(String headerText) {
        viewBinding.headerTextView.setText(headerText);
    }

    @Override
    public void setupContent() {
        viewBinding.headerTextView.setTypeface(TypefaceLoader.getTypeface(context, FontStyle.BOLD));
        viewBinding.headerTextView.setTextColor(ColorMapperKt.getParsedTextColorHeader(params, context));
        // With no description, its view is removed from layout completely rather than left empty.
        if (params.getDescription() != null && !params.getDescription().isEmpty()) {
            viewBinding.descriptionTextView.setText(params.getDescription());
            viewBinding.descriptionTextView.setTypeface(TypefaceLoader.getRegularTypeface(context));
            viewBinding.descriptionTextView.setTextColor(ColorMapperKt.getParsedTextColorDescription(params, context));
        }
        else {
            viewBinding.descriptionTextView.setVisibility(View.GONE);
        }
        fetchHeaderText();
    }

    /**
     * In the header template a "[title]" placeholder is replaced by the joined title names. It is
     * built only while the header is empty, so text already set is not overwritten.
     */
    private void fetchHeaderText() {
        CustomStringBuilder customStringBuilder = new CustomStringBuilder()
                .addFetcher("title", this::buildTitleNames);

        if (viewBinding.headerTextView.getText() == null || viewBinding.headerTextView.getText().toString().isEmpty()) {
            customStringBuilder.make(params.getHeader(), false, viewBinding.headerTextView::setText);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle bundle, String s) {
    }

    /**
     * @param context       the context to use when creating views
     * @param parent        the parent needed for layout, used as parent when inflating views
     * @param startPageView the startPageView that this component will be inserted into
     * @param bundle        a bundle where this component can save state
     * @param identifier    the identifier to use for retrieving info from bundle
     * @return the root view of this component
     */
    @Override
    public View create(Context context, ViewGroup parent, StartPageView startPageView, Bundle bundle, String identifier) {
        // context must be stored first: getPlaceholder and setupContent below both read it.
        this.context = context;

        final LayoutInflater layoutInflater = LayoutInflater.from(context);

        listAdapter.setContext(context);

        viewBinding = WidgetCarouselComponentBinding.inflate(layoutInflater, parent, false);
        viewBinding.container.setBackgroundColor(ColorMapperKt.getParsedBackgroundColor(params));
        viewBinding.placeholderImageview.setImageDrawable(getPlaceholder());
        // Keeps the carousel out of nested scrolling with the enclosing start page scroll
        // container.
        ViewCompat.setNestedScrollingEnabled(viewBinding.carouselView, false);
        setupDisableSwipeRefreshListener(startPageView);

        viewBinding.carouselView.setAdapter(listAdapter);

        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        viewBinding.carouselView.setLayoutManager(layoutManager);
        viewBinding.carouselView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
                                       @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Adds 10 raw pixels (not dp) to the right of every item.
                outRect.right = 10;    // Space between items
            }
        });
        setupContent();
        return viewBinding.getRoot();
    }

    private Drawable getPlaceholder() {
        Resources res = context.getResources();
        int res_id;
        // Builds an index into holderDrawable: bit 1 marks tablet and bit 0 marks landscape, then
        // size adds 4 for medium or 8 for large. For example, a medium carousel on a tablet in
        // landscape gives 2 + 1 + 4 = 7, the medium tablet landscape drawable.
        int index = (res.getBoolean(BoolResources.isTablet) ? 0b10 : 0b00) +
                    (res.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? 0b01 : 0b00);
        switch (params.getSizeEnum()) {
            case medium:
                index += 0b100;
                break;
            case large:
                index += 0b1000;
                break;
            default:
                break;
        }
        res_id = holderDrawable[index];
        return ContextCompat.getDrawable(context, res_id);
    }

    /**
     * The order must match the index built in getPlaceholder: four entries per size (phone
     * portrait, phone landscape, tablet portrait, tablet landscape) for small, medium and large.
     */
    private static final int[] holderDrawable = new int[] {
            R.drawable.small_carousel_component_phone_portrait,
            R.drawable.small_carousel_component_phone_landscape,
            R.drawable.small_carousel_component_tablet_portrait,
            R.drawable.small_carousel_component_tablet_landscape,
            R.drawable.medium_carousel_component_phone_portrait,
            R.drawable.medium_carousel_component_phone_landscape,
            R.drawable.medium_carousel_component_tablet_portrait,
            R.drawable.medium_carousel_component_tablet_landscape,
            R.drawable.large_carousel_component_phone_portrait,
            R.drawable.large_carousel_component_phone_landscape,
            R.drawable.large_carousel_component_tablet_portrait,
            R.drawable.large_carousel_component_tablet_landscape
    };

    @Override
    public View getContentView() {
        return viewBinding.getRoot();
    }

    public CarouselStartPageComponentParams getParams() {
        return params;
    }

    @Override
    public void hidePlaceholder() {
        // The adapter callback can run before create has inflated the views.
        if (viewBinding==null)
            return;

        ImageView imageView = viewBinding.placeholderImageview;

        if ( imageView.getVisibility()!= View.GONE ) {
            // Clears the drawable as well as hiding it, so the placeholder bitmap is no longer
            // held by the view.
            imageView.setImageDrawable(null);
            imageView.setVisibility(View.GONE);
        }
    }

    /**
     * Hide this component.
     */
    @Override
    public void invalidate() {
        // Hides the root and also detaches it from its parent, so it takes no space in the start
        // page layout.
        viewBinding.getRoot().setVisibility(View.GONE);
        if (viewBinding.getRoot().getParent() != null) {
            ((ViewGroup) viewBinding.getRoot().getParent()).removeView(viewBinding.getRoot());
        }
    }

    @Override
    public void onDestroyEntry() {
        // Unregisters both the data source and this component, so neither receives events after
        // the view is gone.
        dataSource.unregisterOnEventBus();
        unRegisterOnEventBus();
    }

    @Override
    public void onDestroyView() {
        onDestroyEntry();
    }




    public synchronized void onEventMainThread(IssuesUpdatedEvent issuesUpdatedEvent) {
        // Reacts only to updates from its own data source, and only in data-source mode, meaning
        // no issue filters and no day window.
        if (issuesUpdatedEvent.dataSource==dataSource &&
            params.getIssues()==null &&
            params.getNumberOfDays() == 0) {
            updateIssueList();
        }
    }

    public void onEventMainThread(TitleListUpdatedEvent titleListUpdatedEvent) {
        fetchHeaderText();
    }

    public void onEventMainThread(UpdateComponentsEvent event) {
        updateIssueList();
    }

    public void onEventMainThread(IssueManagerDeletedEvent event) {
        // The event carries only an identifier, so rows are matched by issue id and only the first
        // match is redrawn.
        SortedList<IssueViewData> issueViewDataList = listAdapter.getIssueList();
        for (int i=0; i<issueViewDataList.size(); i++) {
            //only identifier found in event, items in list are generic
            if (Objects.equals(issueViewDataList.get(i).getIssueId(), event.issueIdentifier.getIssueId())) {
                listAdapter.notifyItemChanged(i);
                break;
            }
        }
    }

    public synchronized void onEventMainThread(IssueUpdatedEvent issueUpdatedEvent) {
        // Skips events for issues not currently shown.
        if (!issueIdentifiers.contains(issueUpdatedEvent.mIssueIdentifier)) {
            return;
        }
        for ( IssueInfo issue : issues ) {
            if (!issue.getIdentifier().equals(issueUpdatedEvent.mIssueIdentifier)) {
                continue;
            }
            // The list is rebuilt only when offline availability has changed; other changes to the
            // cached issue do not cause an update.
            if (IssueInfoCache.get(issueUpdatedEvent.mIssueIdentifier).isAvailableOffline() !=
                issue.isAvailableOffline() ) {
                // Swaps in the cached version of the changed issue and leaves every other issue as
                // it is. false means the adapter is not forced to update.
                updateAdapterIssues( ArrayUtils.convert( issues, it -> pickUpdatedIssue(issueUpdatedEvent, it)), false);
            }
            break;
        }
    }

    /**
     * Returns the cached IssueInfo for the event's issue and returns any other issue unchanged.
     */
    private static IssueInfo pickUpdatedIssue(final IssueUpdatedEvent issueUpdatedEvent, final IssueInfo issue) {
        if ( issue.getIdentifier().equals(issueUpdatedEvent.mIssueIdentifier) ) {
            return IssueInfoCache.get(issueUpdatedEvent.mIssueIdentifier);
        } else {
            return issue;
        }
    }

    /**
     * The filter's amount is used as a number of years.
     */
    private static Duration yearsDuration(final IssueFilter issueFilter) {
        return Duration.year(issueFilter.getAmount() );
    }

    public void reloadThumbnailsIfNeeded() {
        if (viewBinding == null) {
            return;
        }
        // Only child views currently attached to the RecyclerView are visited, which are roughly
        // the visible items.
        for (int i = 0; i < viewBinding.carouselView.getChildCount(); i++) {
            View childView = viewBinding.carouselView.getChildAt(i);
            IssueViewHolder holder = (IssueViewHolder) viewBinding.carouselView.getChildViewHolder(childView);
            holder.reloadThumbnailIfEmpty();
        }
    }

    /* Data fetching */
    private void updateIssueList() {
        if ( params == null ) {
            return;
        }
        // Chooses the source: issue filters take precedence, then a positive day window, then the
        // shared data source. The two network paths are posted through ApiRequestHandler, while
        // the data-source path runs directly.
        if ( params.getIssues() == null ) {
            if ( params.getNumberOfDays() == 0 ) {
                int numberOfIssuestoShow = params.getIssueLimit();
                if ( numberOfIssuestoShow == 0 ) {
                    // For example, an issue limit of 0 loads up to 30 issues starting at
                    // params.startIndex.
                    numberOfIssuestoShow = 30; // Default when no limit is set
                }
                updateAdapterIssues( dataSource.getIssues(params.startIndex, numberOfIssuestoShow) );
            } else {
                ApiRequestHandler.postRequest( this::updateWithLatestIssues );
            }
        } else {
            ApiRequestHandler.postRequest( this::updateWithHistoricIssues );
        }
    }

    private void updateWithLatestIssues() {
        final List<Integer> titleIds = this.titles;
        updateAdapterIssues( loadIssueDays(titleIds) );
    }

    private void updateWithHistoricIssues() {
        updateAdapterIssues( loadHistoricIssues() );
    }

    private List<IssueInfo> loadHistoricIssues() {
        if ( titles.isEmpty() ) {
            return null;
        }
        // Historic filters use only the first title, even when several titles are selected.
        int titleId = titles.get(0);
        List<IssueInfo> allIssues = new ArrayList<>();
        final List<IssueFilter> issueFilters = this.params.getIssues();
        if ( issueFilters == null ) {
            return allIssues;
        }
        try{
            // Each filter becomes a duration of getAmount() years. The number of filters is also
            // passed as the count to request.
            final List<Duration> durations = ArrayUtils.convert(issueFilters, CarouselStartPageComponent::yearsDuration);
            final PrenlyIssueManager issueManager = PrenlyIssueManager.getInstance();
            DataResult<List<IssueInfo>> dataResult;
            if (!durations.isEmpty()) {
                // durations has one entry per filter, so this branch is taken whenever at least
                // one filter is configured.
                dataResult = issueManager.requestHistoricalIssues(titleId, this.params.getIssues().size(), durations);
            } else {
                dataResult  = issueManager.requestLatestIssues(titleId, this.params.getIssues().size(), null);
            }
            List<IssueInfo> _issues = dataResult.getData();
            allIssues.addAll(_issues);
            IssueInfoCache.update(titleId, _issues);
        } catch (Exception e){
            LogHolder.logError();
        }

        // A failed request or an empty result both return null, which makes applyAdapterIssues
        // remove the component.
        if (allIssues.size()==0) {
            return null;
        }

        return allIssues;
    }


    private List<IssueInfo> loadIssueDays(List<Integer> titlesToUse) {
        List<IssueInfo> allIssues = new ArrayList<>();
        if ( titlesToUse.isEmpty() ) {
            return null;
        }
        try {
            final PrenlyIssueManager issueManager = PrenlyIssueManager.getInstance();
            CarouselStartPageComponentParams params = getParams();
            DataResult<List<IssueInfo>> dataResult = issueManager.requestCarouselIssues(titlesToUse,
                    params.getNumberOfDays(), params.getStartDay(), params.getCountIssuesPerTitle());
            // A request error is rethrown so that it is handled by the catch below, just like
            // other failures.
            if ( dataResult.error != null ) {
                throw dataResult.error;
            }
            List<IssueInfo> _issues = dataResult.getData();
            allIssues.addAll(_issues);

            // Groups the returned issues by title id so IssueInfoCache is updated once per title
            // with only that title's issues.
            SparseArray<List<IssueInfo>> sparsedIssues = new SparseArray<>();
            for ( IssueInfo issueInfo : _issues ) {
                int titleId = issueInfo.getTitleId();
                if ( sparsedIssues.get(titleId) == null ) {
                    sparsedIssues.put(titleId, new ArrayList<>());
                }
                sparsedIssues.get(titleId).add(issueInfo);
            }
            for ( int i=0; i<sparsedIssues.size(); i++ ) {
                int titleId = sparsedIssues.keyAt(i);
                IssueInfoCache.update(titleId, sparsedIssues.get(titleId));
            }
        } catch (Throwable e) {
            LogHolder.logError();
        }

        // As with historic issues, no results gives null, and the component is then removed.
        if (allIssues.size()==0) {
            return null;
        }

        return allIssues;
    }

    private void updateAdapterIssues(List<IssueInfo> allIssues) {
        updateAdapterIssues(allIssues, true);
    }

    private void updateAdapterIssues(final List<IssueInfo> allIssues, boolean forceAdapterUpdate) {
        if ( allIssues != null ) {
            // The fields are updated on the calling thread, which may be a request thread, before
            // the adapter change runs on the main thread.
            this.issues = allIssues;
            this.issueIdentifiers = ArrayUtils.convert( allIssues, IssueInfo::getIdentifier );
        } else {
            this.issues = new ArrayList<>();
            this.issueIdentifiers = new ArrayList<>();
        }

        // Adapter and view changes must happen on the main thread.
        Dispatch.async.main( () -> applyAdapterIssues(allIssues, forceAdapterUpdate) );
    }

    private void applyAdapterIssues(final List<IssueInfo> allIssues, boolean forceAdapterUpdate) {
        // null means loading failed or found nothing, so the view is hidden and detached. A
        // non-null empty list only hides the root.
        if ( allIssues == null ) {
            invalidate();
        } else {
            listAdapter.updateList(allIssues, forceAdapterUpdate);
            viewBinding.getRoot().setVisibility( allIssues.isEmpty() ? View.GONE : View.VISIBLE );
        }
    }

    @Override
    public boolean shouldAddToScrollView() {
        return true;
    }

    @Override
    public void setDataSource(IssueComponentDataSource issueComponentDataSource) {
        this.dataSource = issueComponentDataSource;
        // Replacing the data source triggers a reload at once.
        updateIssueList();
    }
}

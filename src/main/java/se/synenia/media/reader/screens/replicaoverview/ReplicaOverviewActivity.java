/*
 * Shows a grid of page-spread thumbnails for one or more issues, lets the user step between
 * bookmarks, and returns the chosen page to the caller as an activity result. onCreate binds the
 * views, reads state from the saved bundle or the launch extras, configures the RecyclerView, and
 * passes the issue and selected spread to the view model through init. onResume subscribes to the
 * view model's streams, which drive the adapter items, the bookmark label and arrows, programmatic
 * scrolls, page opening and error toasts. The automaticScroll flag is shared by the layout
 * manager's smooth scroll and the scroll listener, so scrolls the code starts do not overwrite the
 * hovered bookmark midway. Page clicks go to the view model, and an open-page effect coming back
 * sets the result and finishes.
 */
package se.synenia.media.reader.screens.replicaoverview;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.DefaultItemAnimator;

import autodispose2.AutoDispose;
import autodispose2.ObservableSubscribeProxy;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Scheduler;
import io.reactivex.rxjava3.schedulers.Schedulers;

import j$.util.Objects;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.koin.android.compat.ViewModelCompat;

import se.synenia.media.reader.R;
import se.synenia.media.reader.activity.BaseFragmentActivity;
import se.synenia.media.reader.activity.ReadingModeActivity;
import se.synenia.media.reader.databinding.ActivityReplicaOverviewBinding;
import se.synenia.media.reader.layout.CenterSmoothScroller;
import se.synenia.media.reader.screens.replicaoverview.adapter.ReplicaOverviewAdapter;
import se.synenia.media.reader.screens.replicaoverview.adapter.items.OverviewItem;
import se.synenia.media.reader.screens.replicaoverview.effect.ErrorMessageEffect;
import se.synenia.media.reader.screens.replicaoverview.effect.OpenPageEffect;
import se.synenia.media.reader.screens.replicaoverview.state.BookmarkNavigatorState;
import se.synenia.media.reader.thread.EventBus;
import se.synenia.media.reader.utils.ViewUtils;
import se.synenia.prenly.domain.model.Issue;
import se.synenia.prenly.domain.model.IssueIdentifier;

import unnamed.CloseableUtils;

public class ReplicaOverviewActivity extends BaseFragmentActivity {

    /**
     * Sentinel for "no spread selected", needed because Bundle.putLong cannot hold null; init
     * turns it back into null for the view model.
     */
    public static final long STATE_SELECTED_SPREAD_NONE = -1L;
    /**
     * Keys of the result intent that openReplicaPage fills before finishing.
     */
    public static final String RESULT_SPREAD_ID      = "prenly.SPREAD_ID";
    public static final String RESULT_PAGE_NUMBER    = "prenly.PAGE_NUMBER";
    public static final String RESULT_ISSUE_IDENTIFIER  = "prenly.ISSUE_IDENTIFIER";
    /**
     * Key used both in the launch extras from startActivityIntent and in saved instance state, so
     * setState reads either source the same way.
     */
    private static final String STATE_SELECTED_SPREAD_ID = "prenly.SELECTED_SPREAD_ID";

    /**
     * Thumbnail width in dp; getColumnCount budgets twice this width per grid column.
     */
    public static final int PAGETHUMB_WIDTH_DP = 180;
    /**
     * Alpha for a bookmark arrow that cannot be used; ENABLED_ALPHA_BUTTON restores full opacity.
     */
    public static final float DISABLED_ALPHA_BUTTON = 0.5f;
    public static final float ENABLED_ALPHA_BUTTON = 1f;

    private ActivityReplicaOverviewBinding viewBinding;
    private ReplicaOverviewAdapter adapter;
    /**
     * True from the moment the overridden smoothScrollToPosition starts a scroll until the list
     * goes idle; while set, onScrolled skips its hovered-bookmark guess.
     */
    private Boolean automaticScroll = false;

    private ReplicaOverviewViewModel viewModel;

    /**
     * Holds the issue identifiers; filled by setState, written out in onSaveInstanceState and
     * handed to the view model in init.
     */
    private final ReadingModeActivity.IssueContainer issueContainer = new ReadingModeActivity.IssueContainer();

    public ReplicaOverviewActivity() {
        super(R.layout.activity_replica_overview);
    }

    /**
     * Holds STATE_SELECTED_SPREAD_NONE (-1) when no spread is selected.
     */
    public long selectedSpreadId = STATE_SELECTED_SPREAD_NONE;

    /**
     * Called after setState in both onCreate and onNewIntent, so the view model always gets the
     * latest issue and spread; viewModel and viewBinding must already be set.
     */
    private void init() {
        // The literal -1 matches STATE_SELECTED_SPREAD_NONE, so "none" reaches the view model as a
        // null spread id.
        ReplicaOverviewViewModel.SelectedPage.Spread selectedPageSpread = new ReplicaOverviewViewModel.SelectedPage.Spread(selectedSpreadId == -1 ? null : selectedSpreadId);
        viewModel.setPrimaryIssue(issueContainer, selectedPageSpread);

        viewBinding.backButton.setOnClickListener(this::onBackClicked);
    }

    private void onBackClicked(View view) {
        onBackPressed();
    }
    /**
     * The view model picks the target bookmark; the resulting scroll comes back through the
     * go-to-bookmark stream into goToBookmark.
     */
    private void onPreviousBookmarkClicked(View view) { viewModel.previousBookmarkClicked(); }

    private void onNextBookmarkClicked(View view) {
        viewModel.nextBookmarkClicked();
    }

    /**
     * Check the required number of columns for the replica overview list per layout change
     *
     * @param view View instance from layout change
     * @param left Left layout bound
     * @param top Top layout bound
     * @param right Right layout bound
     * @param bottom Bottom layout bound
     * @param oldLeft Previous Left layout bound
     * @param oldTop Previous Layout top bound
     * @param oldRight Previous Layout right bound
     * @param oldBottom Previous Layout bottom bound
     */
    private void onLayoutChanged(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Width comes from the new bounds only; the old bounds are not compared, so the span count
        // is set again on every layout pass.
        int viewWidth = right - left;
        int colCount = getColumnCount(viewWidth);

        GridLayoutManager layoutManager = ((GridLayoutManager) viewBinding.replicaOverviewRecyclerview.getLayoutManager());

        // The manager is installed by setupOverviewList before this listener is added, so the null
        // check only guards an unexpected missing manager.
        if (layoutManager != null) {
            layoutManager.setSpanCount(colCount);
        }
    }

    /**
     * Goes through the overridden GridLayoutManager.smoothScrollToPosition, which sets
     * automaticScroll and updates the hovered bookmark for the target.
     */
    private void goToBookmark(Integer position) {
            viewBinding.replicaOverviewRecyclerview.smoothScrollToPosition(position);
    }

    /**
     * Declared to throw Throwable so the method reference fits the RxJava Consumer used in
     * onResume.
     */
    private void onOpenPageEffect(OpenPageEffect effect) throws Throwable {
        openReplicaPage(effect.issueIdentifier, effect.spreadId, effect.pageNumber);
    }

    private void onErrorMessageEffect(ErrorMessageEffect effect) throws Throwable {
        showErrorMessage(effect.message);
    }

    /**
     * The click is not acted on here; the view model decides and may answer with an
     * OpenPageEffect.
     */
    private void onPageClicked(IssueIdentifier issueIdentifier, long spreadId, int pageNumber) {
        viewModel.pageClicked(issueIdentifier, spreadId, pageNumber);
    }

    /**
     * Sets the result intent containing the chosen spread id, page number and issue identifier,
     * then finishes the activity.
     *
     * @param spreadId The spread id ( replica)
     */
    private void openReplicaPage(IssueIdentifier issueIdentifier, long spreadId, int pageNumber) {
        // RESULT_OK plus spread id, page number and issue identifier tell the caller which page to
        // open; finish() then returns control to it.
        Intent intent = new Intent();
        intent.putExtra(RESULT_SPREAD_ID, spreadId);
        intent.putExtra(RESULT_PAGE_NUMBER, pageNumber);
        intent.putExtra(RESULT_ISSUE_IDENTIFIER, issueIdentifier);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Example: 1000 dp of width gives 1000 / 360 = 2.77, truncated to 2 columns; below 360 dp the
     * quotient is 0 and is raised to 1, since GridLayoutManager rejects a span count under 1.
     */
    private int getColumnCount(int displayWidth) {
        double displayWidthDp = ViewUtils.pxToDp(displayWidth);
        int colCount = (int) (displayWidthDp / (PAGETHUMB_WIDTH_DP * 2));
        if (colCount <= 0) {
            colCount = 1;
        }
        return colCount;
    }

    /**
     * Scrolls to the first selected item only; the bound check against the adapter skips an index
     * the adapter does not hold yet, because this list arrives through a separate, delayed
     * subscription.
     */
    private void scrollToSelectedItem(final List<OverviewItem> items) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).isSelected() && i < adapter.getItemCount()) {
                viewBinding.replicaOverviewRecyclerview.smoothScrollToPosition(i);
                break;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout was inflated by the superclass constructor, so the binding attaches to the
        // content view's first child instead of inflating again.
        viewBinding = ActivityReplicaOverviewBinding.bind(((ViewGroup) this.findViewById(android.R.id.content)).getChildAt(0));
        viewModel = ViewModelCompat.getViewModel(this, ReplicaOverviewViewModel.class);

        // Saved state wins over the launch extras, so a restored selection survives recreation.
        if (savedInstanceState != null) {
            setState(savedInstanceState);
        } else {
            setState(getIntent().getExtras());
        }
        // The list must be set up before the layout listener and init, because onLayoutChanged and
        // scrolling use its layout manager and adapter.
        setupOverviewList();

        viewBinding.prevSpreadView.setOnClickListener(this::onPreviousBookmarkClicked);
        viewBinding.nextSpreadView.setOnClickListener(this::onNextBookmarkClicked);

        viewBinding.replicaOverviewLayout.addOnLayoutChangeListener(this::onLayoutChanged);

        // Registered for the whole lifetime of the activity and removed in onDestroy; the default
        // bus is handled separately in onResume and onPause.
        EventBus.get("replica").register(this);

        init();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.get("replica").unregister(this);
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved together with the issue container so setState can rebuild both from this bundle.
        issueContainer.onSaveInstanceState(outState);
        outState.putLong(STATE_SELECTED_SPREAD_ID, selectedSpreadId);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // New extras replace the current state and init runs again; setOnClickListener in init
        // replaces the previous listener, so it does not stack.
        setState(intent.getExtras());
        init();
    }

    /**
     * A null bundle leaves the current state unchanged; a bundle without the key resets the
     * selection to STATE_SELECTED_SPREAD_NONE.
     */
    private void setState(Bundle state) {
        if (state == null) {
            return;
        }

        issueContainer.setState(state);
        selectedSpreadId = state.getLong(STATE_SELECTED_SPREAD_ID, STATE_SELECTED_SPREAD_NONE);
    }

    private void setupOverviewList() {
        // Adds 10 raw pixels on every side of each item, not scaled by density.
        viewBinding.replicaOverviewRecyclerview.addItemDecoration(
                new RecyclerView.ItemDecoration() {
                    @Override
                    public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                                               RecyclerView.State state) {
                        super.getItemOffsets(outRect, view, parent, state);

                        outRect.left = 10;
                        outRect.top = 10;
                        outRect.right = 10;
                        outRect.bottom = 10;


                    }
                });


        viewBinding.replicaOverviewRecyclerview.setFocusable(false);

        // The first span count uses the full display width; onLayoutChanged corrects it once the
        // real layout width is known.
        GridLayoutManager layoutManager = new GridLayoutManager(this, getColumnCount(getResources().getDisplayMetrics().widthPixels)) {
            @Override
            public void smoothScrollToPosition(final RecyclerView recyclerView, RecyclerView.State state, int position) {

                RecyclerView.SmoothScroller smoothScroller = new CenterSmoothScroller(recyclerView.getContext());
                smoothScroller.setTargetPosition(position);

                // The flag is set before the scroll starts, and the target's bookmark is marked
                // hovered at once instead of being inferred from intermediate positions.
                automaticScroll = true;
                OverviewItem scrollItem = adapter.getItemAt(position);
                if (scrollItem != null && scrollItem.getBookmark() != null) {
                    viewModel.updateBookmarkHovered(scrollItem.getBookmark());
                }


                startSmoothScroll(smoothScroller);
            }
        };

        viewBinding.replicaOverviewRecyclerview.setLayoutManager(layoutManager);
        viewBinding.replicaOverviewRecyclerview.addOnScrollListener(createScrollListener(layoutManager));

        DefaultItemAnimator itemAnimator = new DefaultItemAnimator();
        // Change animations are off, so items the adapter reports as changed are redrawn in place
        // without a cross-fade.
        itemAnimator.setSupportsChangeAnimations(false);
        viewBinding.replicaOverviewRecyclerview.setItemAnimator(itemAnimator);
        adapter = new ReplicaOverviewAdapter();
        // Collapsing and expanding an issue's pages is delegated to the view model, which may
        // fetch the issue when it expands.
        adapter.setIssueHandlerListener(
                new ReplicaOverviewAdapter.IssueHandlerListener() {
                    @Override
                    public void hideIssues(IssueIdentifier identifier) {
                        viewModel.collapseIssue(identifier);
                    }

                    @Override
                    public void showIssues(IssueIdentifier identifier) {
                        viewModel.expandIssueAndFetchIfNeeded(identifier);
                    }

                });
        adapter.setPageClickListener(this::onPageClicked);
        viewBinding.replicaOverviewRecyclerview.setAdapter(adapter);

    }

    private void showErrorMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    /**
     * Derives the hovered bookmark from what the user scrolls to, and clears automaticScroll once
     * any scroll settles.
     */
    private RecyclerView.OnScrollListener createScrollListener(final GridLayoutManager layoutManager) {
        return new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    automaticScroll = false;
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                if (automaticScroll) {
                    return;
                }

                // Example: completely visible 4..9, partly visible 3..10, 30 items: neither end
                // applies, so (3 + 10) / 2 = 6 is checked. Position 0 or the last item win when
                // completely visible, so the first and last bookmarks can be reached.
                int firstVisibleItemPosition = layoutManager.findFirstCompletelyVisibleItemPosition();
                int lastVisibleItemPosition = layoutManager.findLastCompletelyVisibleItemPosition();
                int firstPartlyVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                int lastPartlyVisibleItemPosition = layoutManager.findLastVisibleItemPosition();

                int positionToCheck;
                if (firstVisibleItemPosition != lastVisibleItemPosition) {
                    if (firstVisibleItemPosition == 0) {
                        positionToCheck = 0;
                    } else if (lastVisibleItemPosition == (adapter.getItemCount() - 1)) {
                        positionToCheck = lastVisibleItemPosition;
                    } else {
                        positionToCheck = (firstPartlyVisibleItemPosition + lastPartlyVisibleItemPosition) / 2;
                    }
                } else {
                    // Equal positions mean one or no completely visible item; with none it is -1
                    // and the check below skips it.
                    positionToCheck = firstVisibleItemPosition;
                }

                if (positionToCheck >= 0) {
                    OverviewItem item = adapter.getItemAt(positionToCheck);
                    if (item != null && item.getBookmark() != null) {
                        viewModel.updateBookmarkHovered(item.getBookmark());
                    }
                }
            }
        };
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only unregisters when registered, matching the guarded register in onResume.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        viewBinding.replicaOverviewRecyclerview.invalidate();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // The null checks run on local values that are always set, before the delay call uses
        // them.
        TimeUnit unit = TimeUnit.MILLISECONDS;
        Scheduler scheduler = Schedulers.computation();
        Objects.requireNonNull(unit, "unit is null");
        Objects.requireNonNull(scheduler, "scheduler is null");
        // Timed derivation of the items stream, used to scroll to the selected item
        ObservableSubscribeProxy<List<OverviewItem>> selectedItemsStream = viewModel.getItemsStream()
                .delay(0, unit, scheduler).observeOn(AndroidSchedulers.mainThread())
                .to(AutoDispose.autoDisposable(getLifecycleScopeProvider()));
        // The zero delay moves the emission to a computation thread and observeOn brings it back
        // to the main thread, so the scroll runs on a later main-thread turn than the direct
        // updateItems subscription below.
        selectedItemsStream.subscribe(this::scrollToSelectedItem, CloseableUtils.ERROR_CONSUMER);

        ObservableSubscribeProxy<List<OverviewItem>> itemsStream = viewModel.getItemsStream()
                .to(AutoDispose.autoDisposable(getLifecycleScopeProvider()));
        itemsStream.subscribe(
                        this::updateItems,
                        CloseableUtils.ERROR_CONSUMER
                );
        ObservableSubscribeProxy<BookmarkNavigatorState> bookmarkStream = viewModel.getBookmarkStream()
                .to(AutoDispose.autoDisposable(getLifecycleScopeProvider()));
        bookmarkStream.subscribe(
                        this::updatePartLabel,
                        CloseableUtils.ERROR_CONSUMER
                );
        ObservableSubscribeProxy<Integer> goToBookmarkEventStream = viewModel.getGoToBookmarkEventStream()
                .to(AutoDispose.autoDisposable(getLifecycleScopeProvider()));
        goToBookmarkEventStream.subscribe(
                        this::goToBookmark,
                        CloseableUtils.ERROR_CONSUMER
                );
        ObservableSubscribeProxy<OpenPageEffect> openReplicaPageStream = viewModel.getOpenReplicaPageStream()
                .to(AutoDispose.autoDisposable(getLifecycleScopeProvider()));
        openReplicaPageStream.subscribe(
                        this::onOpenPageEffect,
                        CloseableUtils.ERROR_CONSUMER
                );
        ObservableSubscribeProxy<ErrorMessageEffect> errorMessageStream = viewModel.getErrorMessageStream()
                .to(AutoDispose.autoDisposable(getLifecycleScopeProvider()));
        errorMessageStream.subscribe(
                        this::onErrorMessageEffect,
                        CloseableUtils.ERROR_CONSUMER
                );

    }

    private void updateItems(List<OverviewItem> spreads) {
        adapter.setItems(spreads);
    }

    /**
     * The browse holder is hidden when there are no bookmarks; the label text is set only when it
     * differs, which avoids needless text updates on each emission.
     */
    public void updatePartLabel(BookmarkNavigatorState bookmarkNavigation) {

        if (bookmarkNavigation.isEmpty()) {
            viewBinding.replicaOverviewBrowseHolder.setVisibility(View.GONE);
        } else {
            viewBinding.replicaOverviewBrowseHolder.setVisibility(View.VISIBLE);
        }
        if (!viewBinding.partNameLabel.getText().equals(bookmarkNavigation.label)) {
            viewBinding.partNameLabel.setText(bookmarkNavigation.label);
        }
        updatePreviousButton(bookmarkNavigation);
        updateNextButton(bookmarkNavigation);
    }


    private void updateNextButton(BookmarkNavigatorState bookmarkNavigatorState) {
        // hasNext controls both the alpha and the enabled state of the next arrow icon.
        if (bookmarkNavigatorState.hasNext) {
            viewBinding.icSpreadNext.setAlpha(ENABLED_ALPHA_BUTTON);
            viewBinding.icSpreadNext.setEnabled(true);
        }
        else {
            viewBinding.icSpreadNext.setAlpha(DISABLED_ALPHA_BUTTON);
            viewBinding.icSpreadNext.setEnabled(false);
        }
    }

    private void updatePreviousButton(BookmarkNavigatorState bookmarkNavigatorState) {
        // hasPrevious sets the previous icon's alpha, but the enabled state is set on its
        // container view.
        if (bookmarkNavigatorState.hasPrevious) {
            viewBinding.icSpreadPrev.setAlpha(ENABLED_ALPHA_BUTTON);
            viewBinding.prevSpreadView.setEnabled(true);
        }
        else {
            viewBinding.icSpreadPrev.setAlpha(DISABLED_ALPHA_BUTTON);
            viewBinding.prevSpreadView.setEnabled(false);
        }
    }

    /**
    * Builds the Intent used to start this activity and passes the issue identifier,
    * the prev or next issue identifier and the selected spread id using the intent extras.
    *
    * @param context Context instance
    * @param issueIdentifier IssueIdentifier base class instance
    * @param prevOrNextIssueIdentifier IssueIdentifier base class instance
    * @param selectedSpreadId Long representing the selected spread id, or null for none
    *@return Intent instance with the identifiers in the extras
    */
    public static Intent startActivityIntent(Context context, IssueIdentifier issueIdentifier, IssueIdentifier prevOrNextIssueIdentifier, Long selectedSpreadId) {
        Bundle extras = new Bundle();
        ReadingModeActivity.IssueContainer.putExtras(extras, issueIdentifier, prevOrNextIssueIdentifier);
        // A null spread id is stored as STATE_SELECTED_SPREAD_NONE; replaceExtras makes this
        // bundle the intent's only extras.
        extras.putLong(STATE_SELECTED_SPREAD_ID, selectedSpreadId == null ? STATE_SELECTED_SPREAD_NONE : selectedSpreadId);
        return new Intent(context, ReplicaOverviewActivity.class)
                .replaceExtras(extras);
    }


    /**
     * Returns null while the container holds no issue.
     */
    public IssueIdentifier getIssueIdentifier() {
        final Issue primaryIssue = issueContainer.getIssue();

        if (primaryIssue != null) {
            return primaryIssue.getIdentifier();
        }
        return null;
    }

    /**
     * Pairs a name with a start position; both fields are final and set only by the constructor.
     */
    public static class Part {
        final String name;
        final int startPos;

        public Part(String name, int startPos) {
            this.name = name;
            this.startPos = startPos;
        }
    }
}

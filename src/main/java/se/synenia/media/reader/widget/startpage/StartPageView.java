/*
 * Builds and manages a scrollable start page from StartPageData. init stores the checksums, data,
 * title selection and refresh listener, loads the background and top-bar images through Glide and
 * styles the top bar. It then turns each layout part into a component through
 * StartPageComponentFactory and appends that component's view to the content container.
 * onFinishInflate must run before init and before any method that touches the bound views, because
 * it is what fills those view fields from the layout binding. Swipe-to-refresh gestures go to the
 * OnStartPageRefreshListener, and invalidate, onDetach and destroy are passed on to every
 * component in entries.
 */
package se.synenia.media.reader.widget.startpage;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;

import j$.util.Objects;

import java.util.ArrayList;
import java.util.List;

import se.synenia.media.reader.R;
import se.synenia.media.reader.config.ColorStringValueWithDefaultColorResourceKt;
import se.synenia.media.reader.databinding.FragmentStartPageBinding;
import se.synenia.media.reader.imageloader.StartPageMediaModel;
import se.synenia.media.reader.thread.EventBus;
import se.synenia.media.reader.titlemanager.model.UserTitleSelection;
import se.synenia.media.reader.utils.ColorMapperKt;
import se.synenia.prenly.domain.model.StartPageData;
import se.synenia.prenly.domain.model.StartPageLayout;
import se.synenia.prenly.domain.model.startpage.StartPagePart;
import se.synenia.prenly.domain.model.startpage.StartPageTopBar;

import unnamed.HashUtils;
import unnamed.DebugLog;
import unnamed.StartPageRefreshCallback;
import unnamed.TypefaceLoader;

public class StartPageView extends ConstraintLayout implements StartPageRefreshCallback {
    /**
     * Set only by init; until then onRefresh does nothing.
     */
    private OnStartPageRefreshListener onSwipeViewRefreshed;

    private FragmentStartPageBinding startPageBinding;

    /**
     * The view fields stay null until onFinishInflate assigns them from the binding.
     */
    private SwipeRefreshLayout swipeToRefresh = null;
    private LinearLayout startPageComponentsContainer = null;
    private ViewGroup topBarLayout = null;

    private ImageView topBarLogoView = null;
    private ImageView backgroundImageView = null;
    private ImageView userTitlePickerButton = null;

    private int topBarBackgroundColor = Color.TRANSPARENT;
    /**
     * Compared in init, together with both checksums, to decide whether the page must be rebuilt.
     */
    private UserTitleSelection userPreferredTitle = new UserTitleSelection.NotSelected();

    private StartPageData startPageData = null;
    /**
     * Identifies the start page version. It is also handed to the component factory and to
     * StartPageMediaModel to pick the matching downloaded media.
     */
    private String startPageChecksum = null;
    private String startPageWithTitlesChecksum = null;
    /**
     * Components in layout order. getEntries hands out this same list object, and parts the
     * factory could not map are absent from it.
     */
    private List<StartPageComponent> entries = new ArrayList<>();

    public StartPageView(Context context, AttributeSet attr) {
        super(context, attr, 0);
    }

    public StartPageView(Context context, AttributeSet attr, int defStyleAttr) {
        super(context, attr, defStyleAttr);
    }

    /**
     * The component builds its view inside the container using the entry's key prefix. The view is
     * then appended, so the order of the calls sets the visual order.
     */
    private View addComponentView(StartPageComponent entry, Bundle savedInstanceState, int entryIndex) {
        String keyPrefix = getEntryPrefix(entryIndex);
        View entryView = entry.create(getContext(), startPageComponentsContainer, this, savedInstanceState, keyPrefix);
        startPageComponentsContainer.addView(entryView);
        return entryView;
    }

    private void addEntryForPart(Bundle savedInstanceState, StartPageLayout startPageLayout, StartPagePart part) {
        // The factory returns null for parts it cannot map; those are logged and skipped, so fewer
        // entries than parts is possible.
        StartPageProgressComponent component = StartPageComponentFactory.INSTANCE.createComponentFromPart(startPageChecksum, part);
        if (component == null) {
            Object[] args = {part};
            DebugLog.logMissing(args);
        } else {
            entries.add(component);
            // The index is read after the add, so numbering is 1-based and counts only created
            // components: the third created component gets "entry_3_", which matches the counter
            // in onSaveInstanceState.
            int entryIndex = entries.size();
            View entryView = addComponentView(component, savedInstanceState, entryIndex);
            // Reference comparison with the layout's last part. If that last part produced no
            // component, no view has its bottom padding removed.
            if (part == startPageLayout.getParts().get(startPageLayout.getParts().size() - 1)) {
                // Prevent bottom padding on last component.
                entryView.setPadding(
                        entryView.getPaddingLeft(),
                        entryView.getPaddingTop(),
                        entryView.getPaddingRight(),
                        0
                );
            }
        }
    }

    private void addOnScrollChangedListener(ScrollView scrollView) {
        // Intentionally does nothing.
    }

    /**
     * Example: index 2 gives "entry_2_", the prefix that components use for their saved-state
     * keys.
     */
    private String getEntryPrefix(int entryIndex) {
        return "entry_" + entryIndex + "_";
    }

    /**
     * Does nothing when the filename or the target view is missing. Otherwise the image is
     * resolved from the current checksum plus the filename.
     */
    private void loadStartPageMediaImage(@Nullable String imageFilename, @Nullable ImageView imageView) {
        if (imageFilename != null && imageView != null) {
            Glide.with(getContext())
                    .load(new StartPageMediaModel(startPageChecksum, imageFilename))
                    .into(imageView);
        }
    }

    /**
     * A null top bar leaves the bar as it is; a hidden one is collapsed with GONE.
     */
    private void setupTopBar(StartPageTopBar topBar) {
        if (topBar != null) {
            if (!topBar.getHidden()) {
                Context context = getContext();

                // The Newspaper setting picks the filled newspaper icon; any other value picks the
                // generic title picker icon.
                int userTitleIconResourceId = topBar.getUserPreferredTitleIcon() == StartPageTopBar.UserPreferredTitleIcon.Newspaper
                        ? R.drawable.ic_tab_newspaper_filled
                        : R.drawable.ic_title_picker;
                userTitlePickerButton.setImageResource(userTitleIconResourceId);

                // The resolved text color tints the picker button icon so that it matches the top
                // bar text.
                int textColor = ColorStringValueWithDefaultColorResourceKt.topBarTextColorWithDefault(topBar.getTextColor()).resolveColor(context);
                ColorStateList colorStates = ColorStateList.valueOf(textColor);
                androidx.core.widget.ImageViewCompat.setImageTintList(userTitlePickerButton, colorStates);

                topBarBackgroundColor = ColorStringValueWithDefaultColorResourceKt.topBarColorWithDefault(topBar.getBackgroundColor()).resolveColor(context);
                topBarLayout.setBackgroundColor(topBarBackgroundColor);
            } else {
                topBarLayout.setVisibility(GONE);
            }
        }
    }

    /**
     * Clearing the checksums and removing all child views ensures the next init call rebuilds
     * instead of taking its early return.
     */
    public void clearEntries() {
        entries.clear();
        startPageComponentsContainer.removeAllViewsInLayout();
        startPageChecksum = null;
        startPageWithTitlesChecksum = null;
        startPageData = null;
    }

    /**
     * Releases the image bitmaps and views, then notifies each component. The entries list itself
     * is kept.
     */
    public void destroy() {
        startPageComponentsContainer.removeAllViews();
        backgroundImageView.setImageBitmap(null);
        topBarLogoView.setImageBitmap(null);

        for (StartPageComponent entry : entries) {
            entry.onDestroyView();
        }
    }

    @Override
    public View focusSearch(View focused, int direction) {
        // Pressing down from the top bar jumps straight to the no-internet holder whenever that
        // holder is visible; every other case uses default focus search.
        if (focused != null && focused.getId() == R.id.top_bar && direction == View.FOCUS_DOWN) {
            View noInternetHolder = startPageBinding.noInternetHolder.getRoot();
            if (noInternetHolder.getVisibility() == View.VISIBLE) {
                noInternetHolder.requestFocus();
                return noInternetHolder;
            }
        }
        return super.focusSearch(focused, direction);
    }

    /**
     * Child components read this to build their own components against the same start page
     * version.
     */
    public String getChecksum() {
        return startPageChecksum;
    }

    public List<StartPageComponent> getEntries() {
        return entries;
    }

    public void init(
            String startPageChecksum,
            String startPageWithTitlesChecksum,
            StartPageData startPageData,
            Bundle savedInstanceState,
            UserTitleSelection userPreferredTitle,
            OnStartPageRefreshListener onSwipeViewRefreshed
    ) {
        // Nothing is rebuilt when both checksums and the title selection are unchanged and views
        // already exist. In that case the new listener and saved state are ignored.
        if (Objects.equals(this.startPageChecksum, startPageChecksum)
                && Objects.equals(this.startPageWithTitlesChecksum, startPageWithTitlesChecksum)
                && startPageComponentsContainer.getChildCount() > 0
                && Objects.equals(this.userPreferredTitle, userPreferredTitle)
        ) {
            return;
        }

        this.onSwipeViewRefreshed = onSwipeViewRefreshed;
        this.userPreferredTitle = userPreferredTitle;
        this.startPageChecksum = startPageChecksum;
        this.startPageWithTitlesChecksum = startPageWithTitlesChecksum;
        this.startPageData = startPageData;
        // Must come after startPageData is assigned, because it reads the field rather than a
        // parameter.
        setDownloadedStartPageMedia();
        setupTopBar(this.startPageData.getTopBar());
        backgroundImageView.setBackgroundColor(ColorMapperKt.parsedBackgroundColor(this.startPageData, getContext()));

        StartPageLayout startPageLayout = this.startPageData.getLayout();
        // Only the views are removed here; entries is emptied by clearEntries.
        startPageComponentsContainer.removeAllViews();

        for (StartPagePart part: startPageLayout.getParts()) {
            addEntryForPart(savedInstanceState, startPageLayout, part);
        }

        addOnScrollChangedListener(startPageBinding.scrollView);

        // The null component only asks listeners such as title-group components to recount the
        // progress of their children.
        EventBus.getDefault().post(new ComponentProgressEvent(null));
    }

    /**
     * Overrides the View method without calling super: it only forwards to the components.
     */
    @Override
    public void invalidate() {
        for (StartPageComponent component : entries) {
            component.invalidate();
        }
    }

    public void onDetach() {
        for (StartPageComponent entry : entries) {
            entry.onDestroyView();
        }
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        startPageBinding = FragmentStartPageBinding.bind(this);

        userTitlePickerButton = startPageBinding.userTitlePickerButton;
        swipeToRefresh = startPageBinding.swipeToRefresh;
        startPageComponentsContainer = startPageBinding.contentLayout;
        // Swipe gestures arrive at onRefresh on this view.
        swipeToRefresh.setOnRefreshListener(this);
        topBarLayout = startPageBinding.topBar;
        topBarLayout.setOnClickListener(StartPageView::onTopBarClicked);
        topBarLogoView = startPageBinding.logotype;
        backgroundImageView = startPageBinding.backgroundImage;

        // Has an effect only if page data was already set before inflation finished.
        setDownloadedStartPageMedia();
    }

    private static void onTopBarClicked(View v) {
        // No-op
    }

    @Override
    public void onRefresh() {
        if (onSwipeViewRefreshed != null) {
            onSwipeViewRefreshed.startPageRefreshRequested();
        }
    }

    /**
     * Starts at 1 and walks entries in the same order as addEntryForPart, so each component gets
     * back the prefix it was created with.
     */
    public void onSaveInstanceState(Bundle savedInstanceState) {
        int entryIndex = 1;
        for (StartPageComponent entry : entries) {
            entry.onSaveInstanceState(savedInstanceState, getEntryPrefix(entryIndex));
            entryIndex++;
        }
    }

    /**
     * Only carousel components support thumbnail reloading; other entries are passed over.
     */
    public void reloadThumbnailsIfNeeded() {
        for (StartPageComponent entry : entries) {
            if (entry instanceof CarouselStartPageComponent) {
                ((CarouselStartPageComponent)entry).reloadThumbnailsIfNeeded();
            }
        }
    }

    public void setDownloadedStartPageMedia() {
        if (startPageData == null) {
            return;
        }
        loadStartPageMediaImage(startPageData.getBackgroundImage(), backgroundImageView);
        if (startPageData.getTopBar() != null) {
            loadStartPageMediaImage(startPageData.getTopBar().getImage(), topBarLogoView);
        }
    }

    public void setSwipeToRefreshEnabled(boolean enabled) {
        if (swipeToRefresh != null) {
            swipeToRefresh.setEnabled(enabled);
        }
    }

    /**
     * Unlike the other refresh methods this has no null check, so it needs onFinishInflate to have
     * run.
     */
    public void showRefresh() {
        swipeToRefresh.setRefreshing(true);
    }

    public void viewRefreshed() {
        if (swipeToRefresh != null) {
            swipeToRefresh.setRefreshing(false);
        }
    }

    public interface OnStartPageRefreshListener {
        void startPageRefreshRequested();
    }
}

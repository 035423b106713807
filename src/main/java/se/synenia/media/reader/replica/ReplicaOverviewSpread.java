/*
 * Displays one spread of an issue in the replica overview: up to two page thumbnails, a page
 * label, shadowed backgrounds and a loading indicator. After inflation, onFinishInflate binds the
 * child views and installs the shadow backgrounds. set() then fills in the labels, visibility,
 * padding and thumbnails for a spread. recycle() unregisters from the event bus and releases
 * thumbnail bitmaps before the view is reused. The selected flag and the two image views'
 * visibility are shared state that the shadow adapters read when queried, so setSelected and set
 * change how the backgrounds draw without rebuilding them.
 */
package se.synenia.media.reader.replica;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import se.synenia.media.reader.R;
import se.synenia.media.reader.drawable.BoxShadowDrawable;
import se.synenia.media.reader.drawable.CustomBitmapDrawable;
import se.synenia.media.reader.screens.replicaoverview.adapter.viewholder.PageClickListener;
import se.synenia.media.reader.thread.EventBus;
import se.synenia.media.reader.utils.ViewUtils;
import se.synenia.prenly.domain.model.IssueIdentifier;
import se.synenia.prenly.domain.model.Media;

import unnamed.ColorResourceIds;
import unnamed.ColorResolver;
import unnamed.TypefaceLoader;

public class ReplicaOverviewSpread extends ConstraintLayout {

    /**
     * Identity of the spread last bound by set(), with -1 marking a view not yet bound. The click
     * handlers and thumbnail loads read these fields when they run, not when their listeners were
     * created.
     */
    private IssueIdentifier     issueIdentifier         = null;
    private long                spreadId                = -1;
    private int                 leftPageNumber          = -1;
    private int                 rightPageNumber         = -1;

    private ImageView           leftImageView           = null;
    private ImageView           rightImageView          = null;

    private TextView            spreadLabelLeft         = null;
    private TextView            spreadLabelRight        = null;

    private View                loadingView             = null;

    /**
     * Mirrors View's selected state so the shadow adapters can read it from inside their query
     * methods.
     */
    private boolean             selected                = false;

    /**
     * Resolved once in the constructor and reused by the label backgrounds and by both shadow
     * drawables.
     */
    private final int           unselectedLabelBackgroundColor;
    private final int           selectedLabelBackgroundColor;
    private final int           shadowColor;

    public ReplicaOverviewSpread(Context context) {
        this(context, null);
    }

    public ReplicaOverviewSpread(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ReplicaOverviewSpread(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * Every shorter constructor delegates here with null attributes or zero style values, so
     * colour resolution happens in one place.
     */
    public ReplicaOverviewSpread(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        unselectedLabelBackgroundColor =
            ColorResolver.getColor(context, ColorResourceIds.replicaOverviewPageUnselectedSpreadPageTextBackground);
        selectedLabelBackgroundColor =
            ColorResolver.getColor(context, ColorResourceIds.replicaOverviewPageSelectedSpreadPageTextBackground);
        shadowColor =
            ColorResolver.getColor(context, ColorResourceIds.issueShadow);
    }

    /**
     * Runs from the image view's click listener and passes the stored spread fields as they are at
     * click time, so a reused view reports its latest binding.
     */
    private void handleLeftPageClick(final PageClickListener pageClickListener, View view) {
        pageClickListener.onPageClick(issueIdentifier, spreadId, leftPageNumber);
    }

    private void handleRightPageClick(final PageClickListener pageClickListener, View view) {
        pageClickListener.onPageClick(issueIdentifier, spreadId, rightPageNumber);
    }

    /**
     * set() passes null media for a missing page straight through to the loader.
     */
    private void loadLeftMedia(Media leftMedia) {
        ThumbnailImageLoader.loadThumbnail(issueIdentifier, leftMedia, leftImageView);
    }

    private void loadRightMedia(Media rightMedia) {
        ThumbnailImageLoader.loadThumbnail(issueIdentifier, rightMedia, rightImageView);
    }

    /**
     * Installs one BoxShadowDrawable per page, whose adapter decides per edge, each time it is
     * queried, whether to draw a shadow and a selection outline. When both pages are visible, the
     * shared inner edge gets neither, so the two thumbnails read as one joined spread. When the
     * neighbouring page is hidden, that edge is treated like an outer edge.
     */
    private void updateShadows() {
        // Edge index 2 of the left page borders the right page
        leftImageView.setBackground(new BoxShadowDrawable(
            unselectedLabelBackgroundColor,
            shadowColor,
            selectedLabelBackgroundColor,
            new BoxShadowDrawable.StandardAdapter(0, ViewUtils.dpToPx(4), ViewUtils.dpToPx(4)) {
                @Override
                public boolean[] queryEnabledSelectionEdges() {
                    boolean isSelected = ReplicaOverviewSpread.this.selected;
                    selectionEdges[0] = isSelected;
                    selectionEdges[1] = isSelected;
                    // Example: a selected spread with only a left page (right view INVISIBLE) sets
                    // all four entries true, so the left page is outlined on every side.
                    selectionEdges[2] = isSelected && ReplicaOverviewSpread.this.rightImageView.getVisibility() != View.VISIBLE;
                    selectionEdges[3] = isSelected;
                    return selectionEdges;
                }

                @Override
                public boolean[] queryEnabledShadowEdges() {
                    shadowEdges[0] = true;
                    shadowEdges[1] = true;
                    // Outer edges always cast a shadow; the inner edge does so only when the right
                    // page is hidden.
                    shadowEdges[2] = ReplicaOverviewSpread.this.rightImageView.getVisibility() != View.VISIBLE;
                    shadowEdges[3] = true;
                    return shadowEdges;
                }
            }
        ));

        // Edge index 0 of the right page borders the left page
        rightImageView.setBackground(new BoxShadowDrawable(
            unselectedLabelBackgroundColor,
            shadowColor,
            selectedLabelBackgroundColor,
            new BoxShadowDrawable.StandardAdapter(0, ViewUtils.dpToPx(4), ViewUtils.dpToPx(4)) {
                @Override
                public boolean[] queryEnabledSelectionEdges() {
                    boolean isSelected = ReplicaOverviewSpread.this.selected;
                    // Mirror of the left adapter: here index 0 is the inner edge, outlined only
                    // when the left page is hidden.
                    selectionEdges[0] = isSelected && ReplicaOverviewSpread.this.leftImageView.getVisibility() != View.VISIBLE;
                    selectionEdges[1] = isSelected;
                    selectionEdges[2] = isSelected;
                    selectionEdges[3] = isSelected;
                    return selectionEdges;
                }

                @Override
                public boolean[] queryEnabledShadowEdges() {
                    shadowEdges[0] = ReplicaOverviewSpread.this.leftImageView.getVisibility() != View.VISIBLE;
                    shadowEdges[1] = true;
                    shadowEdges[2] = true;
                    shadowEdges[3] = true;
                    return shadowEdges;
                }
            }
        ));
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        // The layout must contain all five ids; otherwise findViewById returns null and later
        // calls that dereference these fields fail.
        leftImageView   = findViewById(R.id.left_image_view);
        rightImageView  = findViewById(R.id.right_image_view);
        spreadLabelLeft = findViewById(R.id.spread_label_left);
        spreadLabelRight = findViewById(R.id.spread_label_right);
        loadingView = findViewById(R.id.loading_view);


        Typeface typeface = TypefaceLoader.loadTypeface(getContext());

        spreadLabelLeft.setTypeface(typeface);
        spreadLabelRight.setTypeface(typeface);

        // Installed only after both image views are bound, because each adapter reads the other
        // image view's visibility.
        updateShadows();

        requestLayout();
    }

    public void recycle() {
        // Checked first so recycle can run on a view that set() never registered. set() uses the
        // matching check, so repeated set and recycle calls stay balanced.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        issueIdentifier = null;
        // Only bitmaps wrapped in CustomBitmapDrawable are released. The null checks allow recycle
        // on a view whose inflation has not finished.
        if (leftImageView != null) {
            Drawable drawable = leftImageView.getDrawable();
            if (drawable instanceof CustomBitmapDrawable) {
                ((CustomBitmapDrawable)drawable).releaseBitmap();
            }
        }
        if (rightImageView != null) {
            Drawable drawable = rightImageView.getDrawable();
            if (drawable instanceof CustomBitmapDrawable) {
                ((CustomBitmapDrawable)drawable).releaseBitmap();
            }
        }
    }

    /**
     * Must run after onFinishInflate, since it dereferences the labels and image views directly.
     * Null media hides that page as INVISIBLE rather than GONE, so the spread keeps its layout
     * space.
     */
    public void set(long spreadId, int pageNumber1, int pageNumber2, Media leftMedia, Media rightMedia, IssueIdentifier issueIdentifier, boolean isSpreadSelected) {

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        String label;
        String fallbackFormat = getContext().getString(se.synenia.media.reader.base.R.string.pagenum_format);

        // A negative first page number marks an advert spread, which gets the same fixed label on
        // both sides whatever pageNumber2 is.
        if (pageNumber1 < 0) {
            label = getContext().getString(se.synenia.media.reader.base.R.string.replica_page_advert_label);
            spreadLabelLeft.setText(label);
            spreadLabelRight.setText(label);
        } else if (pageNumber1 != pageNumber2) {
            spreadLabelLeft.setText(String.format(fallbackFormat, pageNumber1 + "-" + pageNumber1));
            spreadLabelRight.setText(String.format(fallbackFormat, pageNumber1 + "-" + pageNumber2));
        } else {
            label = String.format(fallbackFormat, Integer.toString(pageNumber1));
            spreadLabelLeft.setText(label);
            spreadLabelRight.setText(label);
        }

        // Applied before the fields change; it only touches label colours and the flag read by the
        // shadow adapters.
        setSelected(isSpreadSelected);

        this.issueIdentifier = issueIdentifier;
        this.spreadId        = spreadId;
        this.leftPageNumber  = pageNumber1;
        this.rightPageNumber = pageNumber2;

        boolean hasLeftMedia = false;
        boolean hasRightMedia = false;

        if (leftMedia == null) {
            leftImageView.setVisibility(View.INVISIBLE);
        } else {
            leftImageView.setVisibility(View.VISIBLE);
            hasLeftMedia = true;
        }
        if (rightMedia == null) {
            rightImageView.setVisibility(View.INVISIBLE);
        } else {
            rightImageView.setVisibility(View.VISIBLE);
            hasRightMedia = true;
        }

        // Only a lone left page shows the left label. Two pages, a lone right page or no pages all
        // show the right label.
        if (hasLeftMedia && !hasRightMedia) {
            spreadLabelLeft.setVisibility(View.VISIBLE);
            spreadLabelRight.setVisibility(View.GONE);
        } else {
            spreadLabelLeft.setVisibility(View.GONE);
            spreadLabelRight.setVisibility(View.VISIBLE);
        }

        int padding = ViewUtils.dpToPx(4);

        // Packs page presence into two bits, left as 2 and right as 1. For example, left only
        // gives 2 and both give 3, so each of the four combinations has its own case.
        int state = (hasLeftMedia ? 2 : 0) | (hasRightMedia ? 1 : 0);
        switch(state) {
            case 0:
                leftImageView.setPadding(0, 0, 0, 0);
                rightImageView.setPadding(0, 0, 0, 0);
                break;
            // A single page gets 4dp on every side; the empty view gets none.
            case 1:
                leftImageView.setPadding(0, 0, 0, 0);
                rightImageView.setPadding(padding, padding, padding, padding);
                break;
            case 2:
                leftImageView.setPadding(padding, padding, padding, padding);
                rightImageView.setPadding(0, 0, 0, 0);
                break;
            // Both pages: the inner sides get no padding so the thumbnails meet edge to edge,
            // while the three outer sides keep 4dp.
            case 3:
                leftImageView.setPadding(padding, padding, 0, padding);
                rightImageView.setPadding(0, padding, padding, padding);
                break;
        }

        // Loads run last, after issueIdentifier has been assigned, because the loader is handed
        // that field.
        loadLeftMedia(leftMedia);
        loadRightMedia(rightMedia);
    }

    /**
     * Must be called after inflation, since loadingView is only bound in onFinishInflate.
     */
    public void setIsLoading(boolean isLoading) {
        if (isLoading) {
            loadingView.setVisibility(View.VISIBLE);
        } else {
            loadingView.setVisibility(View.GONE);
        }
    }

    /**
     * Passing null clears both listeners. Otherwise each image view reports its own page number,
     * read when the click happens.
     */
    public void setPageClickListener(final PageClickListener pageClickListener) {
        if (pageClickListener != null) {
            leftImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    handleLeftPageClick(pageClickListener, view);
                }
            });
            rightImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    handleRightPageClick(pageClickListener, view);
                }
            });
        } else {
            leftImageView.setOnClickListener(null);
            rightImageView.setOnClickListener(null);
        }
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        this.selected = selected;
        // Both labels share one background colour chosen by the selection state.
        int color = selected ? selectedLabelBackgroundColor : unselectedLabelBackgroundColor;
        spreadLabelLeft.setBackgroundColor(color);
        spreadLabelRight.setBackgroundColor(color);
        // The shadow adapters pick up the new flag when they are next queried; invalidate requests
        // a redraw of this view.
        invalidate();
    }

    @Override
    public String toString() {
        // Before inflation the label is not bound, so only the bare name is returned.
        if (spreadLabelLeft == null) return "Spread";
        return "Spread " + spreadLabelLeft.getText();
    }
}

/*
 * Gives typed access to the views of the automatic-downloads screen, whose root is a
 * LinearLayoutCompat. The inflate methods build the tree from R.layout.automatic_downloads_layout,
 * attach it only on request, and pass the root to bind. bind resolves seventeen references,
 * sixteen by id plus the root itself, and throws on the first absent one instead of returning a
 * partial result. The object then holds only these final references, so callers reach the screen
 * through the fields or getRoot.
 */
package se.synenia.media.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import se.synenia.media.reader.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * All references point into the tree passed to bind. A fresh inflation produces new views that
 * need a new binding.
 */
public final class AutomaticDownloadsLayoutBinding implements ViewBinding {
    /**
     * The same object as automaticDownloadRootView, because bind casts the one root for both.
     */
    @NonNull
    private final LinearLayoutCompat rootView;

    /**
     * Filled by casting the root, not by an id lookup, so it always matches getRoot().
     */
    @NonNull
    public final LinearLayoutCompat automaticDownloadRootView;

    @NonNull
    public final SwitchCompat automaticDownloadSwitch;

    /**
     * The binding only stores this list; it sets no adapter or layout manager on it.
     */
    @NonNull
    public final RecyclerView automaticDownloadTitleList;

    @NonNull
    public final TextView automaticDownloadsHeader;

    @NonNull
    public final TextView automaticDownloadsSub;

    @NonNull
    public final ImageButton downloadHomeButton;

    @NonNull
    public final ConstraintLayout downloadTopBar;

    @NonNull
    public final ConstraintLayout headerContainer;

    /**
     * This scroll container and loadingContainer below are both required, so bind fails if either
     * id is missing from the layout.
     */
    @NonNull
    public final NestedScrollView loadedContainer;

    @NonNull
    public final FrameLayout loadingContainer;

    @NonNull
    public final ConstraintLayout mobileDataContainer;

    @NonNull
    public final TextView mobileDataHeader;

    @NonNull
    public final TextView mobileDataSub;

    /**
     * A separate view from automaticDownloadSwitch; nothing in this class links the states of the
     * two switches.
     */
    @NonNull
    public final SwitchCompat mobileDataSwitch;

    @NonNull
    public final TextView titleCountTextview;

    @NonNull
    public final TextView titleLabel;

    @NonNull
    public final ConstraintLayout titlesSelectedContainer;

    /**
     * Private: bind is its only caller, after every view has been found and checked for null.
     */
    private AutomaticDownloadsLayoutBinding(@NonNull LinearLayoutCompat rootView,
            @NonNull LinearLayoutCompat automaticDownloadRootView,
            @NonNull SwitchCompat automaticDownloadSwitch,
            @NonNull RecyclerView automaticDownloadTitleList,
            @NonNull TextView automaticDownloadsHeader, @NonNull TextView automaticDownloadsSub,
            @NonNull ImageButton downloadHomeButton, @NonNull ConstraintLayout downloadTopBar,
            @NonNull ConstraintLayout headerContainer, @NonNull NestedScrollView loadedContainer,
            @NonNull FrameLayout loadingContainer, @NonNull ConstraintLayout mobileDataContainer,
            @NonNull TextView mobileDataHeader, @NonNull TextView mobileDataSub,
            @NonNull SwitchCompat mobileDataSwitch, @NonNull TextView titleCountTextview,
            @NonNull TextView titleLabel, @NonNull ConstraintLayout titlesSelectedContainer) {
        this.rootView = rootView;
        this.automaticDownloadRootView = automaticDownloadRootView;
        this.automaticDownloadSwitch = automaticDownloadSwitch;
        this.automaticDownloadTitleList = automaticDownloadTitleList;
        this.automaticDownloadsHeader = automaticDownloadsHeader;
        this.automaticDownloadsSub = automaticDownloadsSub;
        this.downloadHomeButton = downloadHomeButton;
        this.downloadTopBar = downloadTopBar;
        this.headerContainer = headerContainer;
        this.loadedContainer = loadedContainer;
        this.loadingContainer = loadingContainer;
        this.mobileDataContainer = mobileDataContainer;
        this.mobileDataHeader = mobileDataHeader;
        this.mobileDataSub = mobileDataSub;
        this.mobileDataSwitch = mobileDataSwitch;
        this.titleCountTextview = titleCountTextview;
        this.titleLabel = titleLabel;
        this.titlesSelectedContainer = titlesSelectedContainer;
    }

    @Override
    @NonNull
    public LinearLayoutCompat getRoot() {
        // Returns the LinearLayoutCompat root, the view a caller adds to a window or container.
        return rootView;
    }

    @NonNull
    public static AutomaticDownloadsLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the inflater builds no container layout params for the root, and nothing
        // is attached. The caller must place getRoot() itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AutomaticDownloadsLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater is never asked to attach; parent is passed only so the root gets layout
        // params suited to it.
        View root = inflater.inflate(R.layout.automatic_downloads_layout, parent, false);
        if (attachToParent) {
            // Needs a non-null parent whenever attachToParent is true; otherwise this line throws
            // NullPointerException.
            parent.addView(root);
        }
        // Binding after the add means a missing-view failure leaves the root already inside
        // parent.
        return bind(root);
    }

    @NonNull
    public static AutomaticDownloadsLayoutBinding bind(@NonNull View rootView) {
        // A missing view breaks out of the block and is reported by its id.
        int id;
        missingId: {
            // The cast comes before any lookup, so a root that is not a LinearLayoutCompat fails
            // at once with ClassCastException and never reaches the missing-view message.
            LinearLayoutCompat automaticDownloadRootView = (LinearLayoutCompat) rootView;

            // Each id is stored before its lookup, so the value left in id at a break is exactly
            // the view that was not found.
            id = R.id.automatic_download_switch;
            SwitchCompat automaticDownloadSwitch = ViewBindings.findChildViewById(rootView, id);
            if (automaticDownloadSwitch == null) {
                break missingId;
            }

            id = R.id.automatic_download_title_list;
            RecyclerView automaticDownloadTitleList = ViewBindings.findChildViewById(rootView, id);
            if (automaticDownloadTitleList == null) {
                break missingId;
            }

            id = R.id.automatic_downloads_header;
            TextView automaticDownloadsHeader = ViewBindings.findChildViewById(rootView, id);
            if (automaticDownloadsHeader == null) {
                break missingId;
            }

            id = R.id.automatic_downloads_sub;
            TextView automaticDownloadsSub = ViewBindings.findChildViewById(rootView, id);
            if (automaticDownloadsSub == null) {
                break missingId;
            }

            id = R.id.download_home_button;
            ImageButton downloadHomeButton = ViewBindings.findChildViewById(rootView, id);
            if (downloadHomeButton == null) {
                break missingId;
            }

            id = R.id.download_top_bar;
            ConstraintLayout downloadTopBar = ViewBindings.findChildViewById(rootView, id);
            if (downloadTopBar == null) {
                break missingId;
            }

            // Ids such as header_container and title_label also appear in other layouts. The
            // search covers only views below this root, so such matches elsewhere do not
            // interfere.
            id = R.id.header_container;
            ConstraintLayout headerContainer = ViewBindings.findChildViewById(rootView, id);
            if (headerContainer == null) {
                break missingId;
            }

            id = R.id.loaded_container;
            NestedScrollView loadedContainer = ViewBindings.findChildViewById(rootView, id);
            if (loadedContainer == null) {
                break missingId;
            }

            id = R.id.loading_container;
            FrameLayout loadingContainer = ViewBindings.findChildViewById(rootView, id);
            if (loadingContainer == null) {
                break missingId;
            }

            id = R.id.mobile_data_container;
            ConstraintLayout mobileDataContainer = ViewBindings.findChildViewById(rootView, id);
            if (mobileDataContainer == null) {
                break missingId;
            }

            id = R.id.mobile_data_header;
            TextView mobileDataHeader = ViewBindings.findChildViewById(rootView, id);
            if (mobileDataHeader == null) {
                break missingId;
            }

            id = R.id.mobile_data_sub;
            TextView mobileDataSub = ViewBindings.findChildViewById(rootView, id);
            if (mobileDataSub == null) {
                break missingId;
            }

            id = R.id.mobile_data_switch;
            SwitchCompat mobileDataSwitch = ViewBindings.findChildViewById(rootView, id);
            if (mobileDataSwitch == null) {
                break missingId;
            }

            id = R.id.title_count_textview;
            TextView titleCountTextview = ViewBindings.findChildViewById(rootView, id);
            if (titleCountTextview == null) {
                break missingId;
            }

            id = R.id.title_label;
            TextView titleLabel = ViewBindings.findChildViewById(rootView, id);
            if (titleLabel == null) {
                break missingId;
            }

            id = R.id.titles_selected_container;
            ConstraintLayout titlesSelectedContainer = ViewBindings.findChildViewById(rootView, id);
            if (titlesSelectedContainer == null) {
                break missingId;
            }

            // Reached only after all sixteen lookups succeeded; the second cast of the root fills
            // the private rootView field.
            return new AutomaticDownloadsLayoutBinding((LinearLayoutCompat) rootView,
                    automaticDownloadRootView, automaticDownloadSwitch, automaticDownloadTitleList,
                    automaticDownloadsHeader, automaticDownloadsSub, downloadHomeButton,
                    downloadTopBar, headerContainer, loadedContainer, loadingContainer,
                    mobileDataContainer, mobileDataHeader, mobileDataSub, mobileDataSwitch,
                    titleCountTextview, titleLabel, titlesSelectedContainer);
        }
        // Looks up the full resource name of the failing id, so the message names the absent view
        // rather than a bare number.
        String missingId = rootView.getResources().getResourceName(id);
        // Throwing keeps bind from ever returning null or a binding with empty fields.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

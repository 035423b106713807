/*
 * Gives typed access to the fragment_archive layout, which holds an app bar, a collapsing toolbar
 * layout, search input views, a filter list, an items list and a no-internet holder. The holder is
 * exposed through its own DialogConnectionErrorBinding. bind looks up each required view in a
 * fixed nested order and reuses id, so a failure reports the first view that was not found.
 * rootView and archiveTopContainer end up holding the same root object. The inflate overloads
 * create the view and finish in bind.
 */
package se.synenia.media.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import se.synenia.media.reader.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentArchiveBinding implements ViewBinding {
    private final ConstraintLayout rootView;

    public final AppBarLayout appBar;

    public final CoordinatorLayout archiveCoordinatorContainer;

    public final RecyclerView archiveItemsList;

    /**
     * Found by id among the root's descendants, unlike archiveTopContainer, so it is a view below
     * the root rather than the root itself.
     */
    public final ConstraintLayout archivePage;

    /**
     * Not looked up by id: bind stores the cast root here, so it is the same object as rootView.
     */
    public final ConstraintLayout archiveTopContainer;

    public final ImageButton clearSearchTextButton;

    public final RecyclerView filterList;

    /**
     * Holds a nested binding rather than a View. bind wraps the child found under
     * no_internet_holder with DialogConnectionErrorBinding.bind.
     */
    public final DialogConnectionErrorBinding noInternetHolder;

    public final LinearLayout searchHolder;

    public final EditText searchView;

    public final TextView titleArchiveLabel;

    public final CollapsingToolbarLayout toolbarLayout;

    private FragmentArchiveBinding(ConstraintLayout rootView, AppBarLayout appBar,
            CoordinatorLayout archiveCoordinatorContainer, RecyclerView archiveItemsList,
            ConstraintLayout archivePage, ConstraintLayout archiveTopContainer,
            ImageButton clearSearchTextButton, RecyclerView filterList,
            DialogConnectionErrorBinding noInternetHolder, LinearLayout searchHolder, EditText searchView,
            TextView titleArchiveLabel, CollapsingToolbarLayout toolbarLayout) {
        this.rootView = rootView;
        this.appBar = appBar;
        this.archiveCoordinatorContainer = archiveCoordinatorContainer;
        this.archiveItemsList = archiveItemsList;
        this.archivePage = archivePage;
        this.archiveTopContainer = archiveTopContainer;
        this.clearSearchTextButton = clearSearchTextButton;
        this.filterList = filterList;
        this.noInternetHolder = noInternetHolder;
        this.searchHolder = searchHolder;
        this.searchView = searchView;
        this.titleArchiveLabel = titleArchiveLabel;
        this.toolbarLayout = toolbarLayout;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static FragmentArchiveBinding bind(View view) {
        // Lookups run in this fixed order, each only if all before it succeeded. id always names
        // the current lookup, so the throw at the end reports the first view that was not found.
        int id = R.id.app_bar;

        AppBarLayout appBar = ViewBindings.findChildViewById(view, id);
        if (appBar != null) {
            id = R.id.archive_coordinator_container;

            CoordinatorLayout archiveCoordinatorContainer = ViewBindings.findChildViewById(view, id);
            if (archiveCoordinatorContainer != null) {
                id = R.id.archive_items_list;

                RecyclerView archiveItemsList = ViewBindings.findChildViewById(view, id);
                if (archiveItemsList != null) {
                    id = R.id.archive_page;

                    ConstraintLayout archivePage = ViewBindings.findChildViewById(view, id);
                    if (archivePage != null) {
                        // The root is cast only here, after the first four children are found. A
                        // root of another type therefore surfaces as a ClassCastException only
                        // when those four exist.
                        ConstraintLayout constraintLayout = (ConstraintLayout) view;

                        id = R.id.clear_search_text_button;

                        ImageButton clearSearchTextButton = ViewBindings.findChildViewById(view, id);
                        if (clearSearchTextButton != null) {
                            id = R.id.filter_list;

                            RecyclerView filterList = ViewBindings.findChildViewById(view, id);
                            if (filterList != null) {
                                id = R.id.no_internet_holder;

                                // Looked up as a plain View because the field stores a binding
                                // built from it, not the view itself.
                                View noInternetHolder = ViewBindings.findChildViewById(view, id);
                                if (noInternetHolder != null) {
                                    // The nested bind runs before searchHolder is checked, so it
                                    // is applied to the holder even if a later lookup fails.
                                    DialogConnectionErrorBinding binding =
                                            DialogConnectionErrorBinding.bind(noInternetHolder);

                                    id = R.id.searchHolder;

                                    LinearLayout searchHolder = ViewBindings.findChildViewById(view, id);
                                    if (searchHolder != null) {
                                        id = R.id.searchView;

                                        EditText searchView = ViewBindings.findChildViewById(view, id);
                                        if (searchView != null) {
                                            id = R.id.title_archive_label;

                                            TextView titleArchiveLabel = ViewBindings.findChildViewById(view, id);
                                            if (titleArchiveLabel != null) {
                                                id = R.id.toolbar_layout;

                                                CollapsingToolbarLayout toolbarLayout =
                                                        ViewBindings.findChildViewById(view, id);
                                                if (toolbarLayout != null) {
                                                    // constraintLayout is passed twice, as rootView and
                                                    // as archiveTopContainer, and binding fills the
                                                    // noInternetHolder slot.
                                                    return new FragmentArchiveBinding(
                                                            constraintLayout, appBar, archiveCoordinatorContainer,
                                                            archiveItemsList, archivePage, constraintLayout,
                                                            clearSearchTextButton, filterList, binding, searchHolder,
                                                            searchView, titleArchiveLabel, toolbarLayout);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // Worked case: if everything through filter_list is found but no_internet_holder is
        // absent, id is R.id.no_internet_holder here and the message names it. The search views
        // are never searched.
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public static FragmentArchiveBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FragmentArchiveBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false, so the call returns the inflated root, which bind casts; with
        // true it would return parent instead. Attaching is done separately below.
        View view = inflater.inflate(R.layout.fragment_archive, parent, false);
        if (attachToParent) {
            // parent must be non-null when attachToParent is true.
            parent.addView(view);
        }
        return bind(view);
    }
}

/*
 * Binds the carousel widget layout: a FrameLayout root around a ConstraintLayout container that
 * holds a RecyclerView for the carousel items, header and description text, and a placeholder
 * image. Inflation passes the new root to bind. bind checks each child in turn and returns only
 * once all five are found, otherwise it throws with the name of the first id it could not find.
 * Callers then use the fields directly, for example giving carouselView its adapter, with no
 * further lookups.
 */
package se.synenia.media.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import se.synenia.media.reader.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class WidgetCarouselComponentBinding implements ViewBinding {
    @NonNull
    public final RecyclerView carouselView;

    @NonNull
    public final ConstraintLayout container;

    @NonNull
    public final TextView descriptionTextView;

    @NonNull
    public final TextView headerTextView;

    @NonNull
    public final ImageView placeholderImageview;

    /**
     * Private and returned by getRoot; it is the outer FrameLayout, distinct from the container
     * field.
     */
    @NonNull
    private final FrameLayout rootView;

    private WidgetCarouselComponentBinding(@NonNull FrameLayout rootView, @NonNull RecyclerView carouselView,
            @NonNull ConstraintLayout container, @NonNull TextView descriptionTextView,
            @NonNull TextView headerTextView, @NonNull ImageView placeholderImageview) {
        this.rootView = rootView;
        this.carouselView = carouselView;
        this.container = container;
        this.descriptionTextView = descriptionTextView;
        this.headerTextView = headerTextView;
        this.placeholderImageview = placeholderImageview;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * Without a parent, layout attributes that need a container are ignored, and the caller must
     * attach getRoot() to a hierarchy.
     */
    @NonNull
    public static WidgetCarouselComponentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static WidgetCarouselComponentBinding inflate(@NonNull LayoutInflater inflater, @Nullable
            ViewGroup parent, boolean attachToParent) {
        // Inflating with the parent but attach set to false yields parent-appropriate layout
        // params; attaching is left to the addView below, which requires a non-null parent.
        View root = inflater.inflate(R.layout.widget_carousel_component, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static WidgetCarouselComponentBinding bind(@NonNull View rootView) {
        // Assigned before every lookup so that the error path can report which child was not
        // found.
        int id;
        missingId: {
            id = R.id.carousel_view;
            RecyclerView carouselView = ViewBindings.findChildViewById(rootView, R.id.carousel_view);
            if (carouselView == null) {
                break missingId;
            }

            id = R.id.container;
            ConstraintLayout container = ViewBindings.findChildViewById(rootView, R.id.container);
            if (container == null) {
                break missingId;
            }

            id = R.id.description_text_view;
            TextView descriptionTextView = ViewBindings.findChildViewById(rootView, R.id.description_text_view);
            if (descriptionTextView == null) {
                break missingId;
            }

            // header_text_view is also used by other layouts, but the search is limited to this
            // root, so it resolves to this layout's header.
            id = R.id.header_text_view;
            TextView headerTextView = ViewBindings.findChildViewById(rootView, R.id.header_text_view);
            if (headerTextView == null) {
                break missingId;
            }

            id = R.id.placeholder_imageview;
            ImageView placeholderImageview = ViewBindings.findChildViewById(rootView, R.id.placeholder_imageview);
            if (placeholderImageview == null) {
                break missingId;
            }

            // The FrameLayout cast throws ClassCastException if the inflated root is of another
            // type.
            return new WidgetCarouselComponentBinding((FrameLayout) rootView, carouselView, container,
                    descriptionTextView, headerTextView, placeholderImageview);
        }
        // Reached only through a break, with id still set to the failed lookup's value.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

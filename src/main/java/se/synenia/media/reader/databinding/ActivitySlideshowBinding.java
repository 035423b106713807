/*
 * Binds the slideshow screen's layout to typed fields: a close button, a page-number label, the
 * zooming pager and the root itself. inflate builds the tree from R.layout.activity_slideshow and
 * passes its root to bind, which looks up the three views with ids and throws on the first one
 * absent.
 */
package se.synenia.media.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import se.synenia.media.reader.R;
import se.synenia.media.reader.widget.ImageZoomViewPager;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActivitySlideshowBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageButton closeButton;

    @NonNull
    public final TextView pageNumber;

    /**
     * The same object as rootView, taken from the root by a cast rather than found by id.
     */
    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final ImageZoomViewPager viewPager;

    private ActivitySlideshowBinding(@NonNull ConstraintLayout rootView, @NonNull ImageButton closeButton,
            @NonNull TextView pageNumber, @NonNull ConstraintLayout rootLayout,
            @NonNull ImageZoomViewPager viewPager) {
        this.rootView = rootView;
        this.closeButton = closeButton;
        this.pageNumber = pageNumber;
        this.rootLayout = rootLayout;
        this.viewPager = viewPager;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivitySlideshowBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivitySlideshowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflated detached so the layout root is returned; when attachToParent is true, parent is
        // joined by hand below and must not be null.
        View root = inflater.inflate(R.layout.activity_slideshow, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivitySlideshowBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        // On a break, id holds the id that was assigned last, which is the one whose lookup
        // returned null; the root cast between the lookups leaves it unchanged.
        missingId: {
            id = R.id.close_button;
            ImageButton closeButton = ViewBindings.findChildViewById(rootView, id);
            if (closeButton == null) {
                break missingId;
            }

            id = R.id.page_number;
            TextView pageNumber = ViewBindings.findChildViewById(rootView, id);
            if (pageNumber == null) {
                break missingId;
            }

            // This cast sits between the second and third lookups, so a root of the wrong type
            // throws ClassCastException before view_pager is checked.
            ConstraintLayout rootLayout = (ConstraintLayout) rootView;

            id = R.id.view_pager;
            ImageZoomViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
            if (viewPager == null) {
                break missingId;
            }

            return new ActivitySlideshowBinding((ConstraintLayout) rootView, closeButton, pageNumber, rootLayout,
                    viewPager);
        }
        // Example: a layout without page_number breaks with id equal to R.id.page_number, and the
        // message ends with that resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

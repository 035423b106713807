/*
 * Binds the start_page_component_placeholder_view layout, a FrameLayout root with one required
 * placeholder_imageview child, and throws from bind when that child is absent.
 */
package se.synenia.media.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import se.synenia.media.reader.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class StartPageComponentPlaceholderViewBinding implements ViewBinding {
    public final ImageView placeholderImageview;
    private final FrameLayout rootView;

    private StartPageComponentPlaceholderViewBinding(FrameLayout frameLayout, ImageView imageView) {
        this.rootView = frameLayout;
        this.placeholderImageview = imageView;
    }

    @Override
    public FrameLayout getRoot() {
        return this.rootView;
    }

    /**
     * There is a single lookup. The root is cast to FrameLayout only after the image is found, so
     * a missing child produces the NullPointerException before any check of the root's type.
     */
    public static StartPageComponentPlaceholderViewBinding bind(View view) {
        int id = R.id.placeholder_imageview;
        ImageView imageView = ViewBindings.findChildViewById(view, id);
        if (imageView != null) {
            return new StartPageComponentPlaceholderViewBinding((FrameLayout) view, imageView);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    /**
     * With a null parent nothing is attached, and the inflater has no parent to build the root's
     * layout parameters from.
     */
    public static StartPageComponentPlaceholderViewBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    /**
     * Inflates detached, then adds to viewGroup only on request, so passing true with a null
     * viewGroup fails at addView.
     */
    public static StartPageComponentPlaceholderViewBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        View inflate = layoutInflater.inflate(R.layout.start_page_component_placeholder_view, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }
}

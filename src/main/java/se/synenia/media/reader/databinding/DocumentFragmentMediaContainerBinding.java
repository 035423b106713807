/*
 * Gives typed access to the document_fragment_media_container layout: a ConstraintLayout root
 * holding a SlideshowViewPager, and a SlideshowPageIndicator inside its own FrameLayout. bind
 * looks up the three children in a fixed order. It builds the binding only when all three are
 * found; otherwise it throws, naming the first id that was missing. Both inflate overloads finish
 * in bind, so the three child fields of a returned binding are non-null.
 */
package se.synenia.media.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import se.synenia.media.reader.R;
import se.synenia.media.reader.model.articlereader.SlideshowViewPager;
import se.synenia.media.reader.widget.SlideshowPageIndicator;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DocumentFragmentMediaContainerBinding implements ViewBinding {
    private final ConstraintLayout rootView;

    /**
     * Same object as rootView, since bind passes the cast root twice.
     */
    public final ConstraintLayout container;

    public final SlideshowPageIndicator slideshowPageIndicator;

    public final FrameLayout slideshowPageIndicatorContainer;

    public final SlideshowViewPager slideshowViewPager;

    private DocumentFragmentMediaContainerBinding(ConstraintLayout rootView, ConstraintLayout container,
            SlideshowPageIndicator slideshowPageIndicator, FrameLayout slideshowPageIndicatorContainer,
            SlideshowViewPager slideshowViewPager) {
        this.rootView = rootView;
        this.container = container;
        this.slideshowPageIndicator = slideshowPageIndicator;
        this.slideshowPageIndicatorContainer = slideshowPageIndicatorContainer;
        this.slideshowViewPager = slideshowViewPager;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static DocumentFragmentMediaContainerBinding bind(View view) {
        // The cast runs before any lookup, so a root of another type fails with ClassCastException
        // before any child id is checked.
        ConstraintLayout constraintLayout = (ConstraintLayout) view;

        // id always holds the id of the lookup in progress, so when a lookup returns null, the
        // code after the nested ifs can name exactly that view.
        int id = R.id.slideshow_page_indicator;

        SlideshowPageIndicator slideshowPageIndicator = ViewBindings.findChildViewById(view, id);
        if (slideshowPageIndicator != null) {
            id = R.id.slideshow_page_indicator_container;

            FrameLayout slideshowPageIndicatorContainer = ViewBindings.findChildViewById(view, id);
            if (slideshowPageIndicatorContainer != null) {
                id = R.id.slideshow_view_pager;

                SlideshowViewPager slideshowViewPager = ViewBindings.findChildViewById(view, id);
                if (slideshowViewPager != null) {
                    return new DocumentFragmentMediaContainerBinding(constraintLayout, constraintLayout,
                            slideshowPageIndicator, slideshowPageIndicatorContainer, slideshowViewPager);
                }
            }
        }

        // Worked case: if the indicator and its container are found but the pager is not, id is
        // still R.id.slideshow_view_pager here, and the message ends with that resource's name.
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public static DocumentFragmentMediaContainerBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static DocumentFragmentMediaContainerBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        View view = inflater.inflate(R.layout.document_fragment_media_container, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }
}

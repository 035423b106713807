package se.synenia.media.reader.widget.startpage;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

/**
 * A part of the start page: it makes its view for the start page's container and follows the
 * start page's life (saved state, invalidation, destruction).
 */
public abstract class StartPageComponent {

    /**
     * Creates the component's view, restoring what it saved under keyPrefix in savedInstanceState.
     */
    public abstract View create(Context context, ViewGroup parent, StartPageView startPageView,
            Bundle savedInstanceState, String keyPrefix);

    /** Fills the created view with the component's content. */
    public abstract void setupContent();

    /** Hides the placeholder shown until the content is loaded. */
    public abstract void hidePlaceholder();

    public abstract void invalidate();

    public abstract boolean shouldAddToScrollView();

    public abstract void onSaveInstanceState(Bundle outState, String keyPrefix);

    public abstract void onDestroyView();

    public abstract void onDestroyEntry();
}

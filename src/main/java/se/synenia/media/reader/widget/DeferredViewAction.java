/*
 * Holds a page layout and a view so that running this Runnable later passes both to
 * ReaderPageLayout$1.runScrollToView, and the call can be posted wherever a Runnable is accepted.
 */
package se.synenia.media.reader.widget;

import android.view.View;

/**
 * Runnable delegate
 */
public final class DeferredViewAction implements Runnable {
    public final ReaderPageLayout$1 pageLayout;
    public final View view;

    public DeferredViewAction(ReaderPageLayout$1 pageLayout, View view) {
        this.pageLayout = pageLayout;
        this.view = view;
    }

    @Override
    public final void run() {
        ReaderPageLayout$1.runScrollToView(this.pageLayout, this.view);
    }
}

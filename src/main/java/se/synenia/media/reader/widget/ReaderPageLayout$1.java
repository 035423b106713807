/*
 * One-shot layout listener for a target view inside ReaderPageLayout. When the view reports it is
 * laid out, the listener detaches itself, drops any scroll action still pending on the page, and
 * posts a new DeferredViewAction built from itself and that view.
 */
package se.synenia.media.reader.widget;

import android.view.View;

class ReaderPageLayout$1 implements View.OnLayoutChangeListener {
    final ReaderPageLayout pageLayout;

    public ReaderPageLayout$1(final ReaderPageLayout readerPageLayout) {
        this.pageLayout = readerPageLayout;
    }

    /**
     * Static entry that runs the page's scrollToView for the view. If the view is still in the
     * fragment container and laid out, that call animates to it rather than adding another
     * listener.
     */
    public static void runScrollToView(ReaderPageLayout$1 listener, View view) {
        listener.scrollWhenLaidOut(view);
    }

    private void scrollWhenLaidOut(View view) {
        ReaderPageLayout.scrollToViewOf(this.pageLayout, view);
    }

    @Override
    public void onLayoutChange(View view, int i, int i2, int i3, int i4, int i5, int i6, int i7, int i8) {
        // Layout changes that leave the view not laid out are ignored, and the listener stays
        // registered for the next one.
        if (view.isLaidOut()) {
            view.removeOnLayoutChangeListener(this);
            // An earlier pending action is removed first, so only the most recent target gets
            // scrolled to.
            if (ReaderPageLayout.getPostArticleScrolling(this.pageLayout) != null) {
                ReaderPageLayout readerPageLayout = this.pageLayout;
                readerPageLayout.removeCallbacks(ReaderPageLayout.getPostArticleScrolling(readerPageLayout));
            }
            ReaderPageLayout.setPostArticleScrolling(this.pageLayout, new DeferredViewAction(this, view));
            ReaderPageLayout readerPageLayout2 = this.pageLayout;
            readerPageLayout2.post(ReaderPageLayout.getPostArticleScrolling(readerPageLayout2));
        }
    }
}

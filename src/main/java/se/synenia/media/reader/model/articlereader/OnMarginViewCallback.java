/*
 * Receives a fragment's view with its index; fragments with one view pass index 0.
 */
package se.synenia.media.reader.model.articlereader;

import android.view.View;

@FunctionalInterface
public interface OnMarginViewCallback {
    void onView(int index, View view);
}

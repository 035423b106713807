package se.synenia.media.reader.widget;

import android.view.View;

/**
 * Receives the frame that a layout pass gives a child.
 */
public interface ChildLayoutCallback {
    void doLayout(View child, int left, int top, int right, int bottom);
}

package se.synenia.media.reader.touch_dispatcher;

import android.view.View;

import java.util.List;

/**
 * What a {@link DefaultReceiverFilter} does with a view under the finger: add it to the views
 * accepted to receive the touch (the views below it come first), drop some of those, or nothing.
 */
public interface Action {
    void perform(View v, List<View> accepted);
}

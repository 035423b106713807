package se.synenia.media.reader.touch_dispatcher;

import android.view.View;

import java.util.List;

/**
 * Each constant holds one Action instance that every filter using it shares.
 */
public enum StandardAction {
    /**
     * Used when a view is declared ignored, i.e. views that cannot accept or intercept in any way.
     */
    IGNORE(new Action() {
        @Override
        public void perform(View v, List<View> accepted) {

        }
    }),

    /**
     * Used when a view is always accepted alongside the views already accepted.
     */
    ACCEPT(new Action() {
        @Override
        public void perform(View v, List<View> accepted) {
            accepted.add(v);
        }
    }),

    /**
     * Used when a view is always accepted and clears the list of parents.
     */
    STEAL_FROM_PARENTS(new Action() {
        @Override
        public void perform(View v, List<View> accepted) {
            // Clearing first leaves v as the only accepted view.
            accepted.clear();
            accepted.add(v);
        }
    });

    public final Action action;

    StandardAction(Action action) {
        this.action = action;
    }
}

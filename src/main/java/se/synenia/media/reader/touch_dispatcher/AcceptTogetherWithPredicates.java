/*
 * Builds a touch action that lets a view be accepted while keeping only those earlier views that
 * match at least one predicate. Views that match none are dropped first, and then the new view is
 * appended at the end of the accepted list.
 */
package se.synenia.media.reader.touch_dispatcher;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

import java.util.function.Predicate;

public class AcceptTogetherWithPredicates implements Action {
    private final List<View> toRemove = new ArrayList<>();
    private Predicate[] predicates;

    public AcceptTogetherWithPredicates(Predicate... predicates) {
        this.predicates = predicates;
    }

    /**
     * The predicates are ORed. With no predicates this is always false, so every earlier view gets
     * removed.
     */
    private boolean allowed(View v) {
        for (Predicate p : predicates) {
            if (p.test(v)) return true;
        }

        return false;
    }

    @Override
    public void perform(View v, List<View> accepted) {
        // Removal is collected first and applied afterwards, so the accepted list is not changed
        // while it is being iterated. For example, if [A, B] is accepted and only B matches, the
        // result is [B, v].
        toRemove.clear();
        for (View candidate : accepted) {
            if (!allowed(candidate)) toRemove.add(candidate);
        }
        accepted.removeAll(toRemove);
        accepted.add(v);
    }
}

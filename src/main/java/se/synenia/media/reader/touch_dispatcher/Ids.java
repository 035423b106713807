/*
 * Provides a predicate that matches views by their id, for use with accept-together rules.
 */
package se.synenia.media.reader.touch_dispatcher;

import android.view.View;

import java.util.HashSet;
import java.util.Set;

import java.util.function.Predicate;

public class Ids implements Predicate {
    private final Set<Integer> ids = new HashSet<>();

    public Ids(int... ids) {
        for (int id : ids) {
            this.ids.add(id);
        }
    }

    @Override
    public boolean test(Object o) {
        // The cast means that passing anything other than a View throws a ClassCastException.
        return apply((View) o);
    }

    public boolean apply(View v) {
        return ids.contains(v.getId());
    }
}

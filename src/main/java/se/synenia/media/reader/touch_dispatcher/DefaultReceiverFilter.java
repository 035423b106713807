package se.synenia.media.reader.touch_dispatcher;

import android.util.Pair;
import android.util.SparseArray;
import android.view.View;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import java.util.function.Predicate;

/**
 * Chooses an Action per view and applies it to the candidate list, with optional interception that
 * stops later views from being added.
 */
public class DefaultReceiverFilter implements TouchEventDispatcher.ReceiverFilter {
    private final SparseArray<Action> idBasedActions = new SparseArray<>();
    private final List<Pair<Class,Action>> typeBasedActions = new ArrayList<>();
    private final Action defaultAction;

    public DefaultReceiverFilter(StandardAction defaultAction) {
        this.defaultAction = defaultAction.action;
    }

    public void actionForIds(Action action, int... ids) {
        for (int id : ids) {
            // A later registration for the same id overwrites the earlier action.
            idBasedActions.put(id, action);
        }
    }

    public void actionForTypes(Action action, Class... classes) {
        for (Class c : classes) {
            // Kept in registration order; findActionForView returns the first type that matches.
            typeBasedActions.add(new Pair<>(c, action));
        }
    }

    // A set of IDs for view that should disallow parents from accepting at the same time
    private final Set<Integer> interceptingIds = new HashSet<>();
    // A set of view classes that should disallow parents from accepting at the same time
    private final Set<Class> interceptingTypes = new HashSet<>();
    // True when a view is accepting and parents are no longer allowed to accept
    private boolean intercepting = false;

    @Override
    public void add(View v, List<View> candidates) {
        // New event has started if candidates is empty and we reset to not intercepting state
        if (candidates.isEmpty()) intercepting = false;

        // If we are currently intercepting, we immediately return
        if (intercepting) return;

        // Precedence: exact id, then first matching registered type, then the default action.
        Action action = idBasedActions.get(v.getId());
        if (action == null) action = findActionForView(v);
        if (action == null) action = defaultAction;

        if (action != null) {
            action.perform(v, candidates);
        }

        // Checked after the action runs, so the intercepting view is still handled; later views
        // are skipped until candidates is empty again.
        if (interceptingIds.contains(v.getId()) || interceptingTypes.contains(v.getClass())) {
            intercepting = true;
        }
    }

    private Action findActionForView(View v) {
        for (Pair<Class, Action> pair : typeBasedActions) {
            // isInstance also matches subclasses, so a broad type registered earlier shadows
            // narrower ones added later.
            if (pair.first.isInstance(v)) return pair.second;
        }
        return null;
    }

    public void setInterceptingIds(int... ids) {
        for (int id : ids) interceptingIds.add(id);
    }

    public void setInterceptingTypes(Class... classes) {
        for (Class c : classes) interceptingTypes.add(c);
    }

    public void acceptTogetherWith(int id, Predicate... predicates) {
        final Action a = new AcceptTogetherWithPredicates(predicates);
        // Replaces any action already registered for this id.
        actionForIds(a, id);
    }

    public void acceptTogetherWith(Class clazz, Predicate... predicates) {
        final Action a = new AcceptTogetherWithPredicates(predicates);
        actionForTypes(a, clazz);
    }

    public void actionForIds(StandardAction action, int... ids) {
        // Unwraps the enum so it shares the same id table as custom actions.
        actionForIds(action.action, ids);
    }

    public void actionForTypes(StandardAction action, Class... classes) {
         actionForTypes(action.action, classes);
    }
}

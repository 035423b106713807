/*
 * Groups change listeners by int id, each id with its own set of weak references created on first
 * use, so registering does not keep a listener reachable.
 */
package unnamed;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.HashSet;

public final class WeakListenerRegistry {
    public HashMap listeners = new HashMap();

    public final void addListener(int id, ChangeListener handler) {
        HashMap handlers = listeners;
        HashSet weakHandlerSet = (HashSet) handlers.get(id);
        if (weakHandlerSet == null) {
            weakHandlerSet = new HashSet();
            handlers.put(id, weakHandlerSet);
        }
        // Each call wraps the handler in a new WeakReference, and WeakReference compares by
        // identity, so adding the same handler twice stores two entries.
        weakHandlerSet.add(new WeakReference(handler));

    }
}

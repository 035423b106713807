/*
 * Holds a lazily created process-wide instance, filled by double-checked locking in
 * MultiFunctionAdapter.create, and a HashSet of listeners that is read through a read-only view.
 */
package unnamed;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public final class ListenerRegistry {
    public static volatile ListenerRegistry instance;
    public final HashSet listeners;

    public ListenerRegistry(final int n) {
        switch (n) {
            case 1: {
                final HashSet set = new HashSet<>();
                this.listeners = set;
                return;
            }
            default:
                this.listeners = new HashSet<>();
                return;
        }
    }

    /**
     * The view reads the live set, so later changes show through it. The lock only covers creating
     * the view, not later reads through it.
     */
    public Set getListeners() {
        synchronized (this.listeners) {
            return Collections.unmodifiableSet(this.listeners);
        }
    }
}

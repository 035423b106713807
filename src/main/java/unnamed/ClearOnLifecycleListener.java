/*
 * Listens for a foreground change and, only when the app comes to the foreground, walks the
 * registry's targets under the shared lock. It clears each target that reports neither j() nor
 * h(). A cleared target then gets i() at once, unless registry.b is set, in which case it is
 * parked in the registry's d set.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public final class ClearOnLifecycleListener implements Zx {
    public final X51 registry;
    public final lV0 lock;

    public ClearOnLifecycleListener(lV0 lock, X51 registry) {
        this.lock = lock;
        this.registry = registry;
    }

    @Override
    public final void a(boolean isInForeground) {
        // Moves to the background are ignored.
        if (isInForeground) {
            synchronized (this.lock) {
                X51 registry = this.registry;
                for (TU0 target : (ArrayList<TU0>) nm1.e((Set) registry.c)) {
                    if (!target.j() && !target.h()) {
                        target.clear();
                        if (!registry.b) {
                            target.i();
                        } else {
                            ((HashSet) registry.d).add(target);
                        }
                    }
                }
            }
        }
    }
}

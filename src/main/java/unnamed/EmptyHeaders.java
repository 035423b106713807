/*
 * A shared header set that holds nothing: every lookup returns null, names is the empty set,
 * isEmpty is always true, and forEach goes through the common iteration helper.
 */
package unnamed;

import java.util.Set;

public final class EmptyHeaders implements HeaderValues {
    public static final EmptyHeaders EMPTY = new EmptyHeaders();

    @Override
    public final String get(String name) {
        // The name is still checked for null even though the result never depends on it.
        Intrinsics.checkNotNullParameter(name, "name");
        return null;
    }

    @Override
    public final Set names() {
        return EmptySet.INSTANCE;
    }

    @Override
    public final boolean isEmpty() {
        return true;
    }

    @Override
    public final void forEach(Function2 body) {
        Headers.forEach(this, (EntryVisitor) body);
    }

    @Override
    public final String toString() {
        return "Headers " + EmptySet.INSTANCE;
    }
}

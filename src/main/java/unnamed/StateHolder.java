/*
 * Holds a values object and two volatile state fields. The registry constructor seeds the states
 * with an InitialState and a StateMarker, starts an empty list, and then registers a
 * HolderCallback over this holder. The other constructor only stores a ValueSource and leaves both
 * states null.
 */
package unnamed;

import java.util.ArrayList;

public final class StateHolder {
    public volatile Object cachedState;
    public final Object values;
    public volatile Object pendingState;

    public StateHolder(final CallbackRegistry registry) {
        final InitialState initialState = new InitialState();
        final StateMarker marker = new StateMarker(11);
        this.cachedState = initialState;
        this.values = new ArrayList<>();
        this.pendingState = marker;
        registry.register(new HolderCallback(this));
    }

    public StateHolder(final ValueSource values) {
        this.values = values;
    }
}

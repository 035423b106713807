/*
 * A scheduled task for one debounced value. When run, it passes its value to the parent's
 * downstream only if its index still equals the parent's current index, and it then disposes
 * itself. As an AtomicReference to a Disposable it is also its own disposable, and it counts as
 * disposed once that reference holds the DISPOSED marker.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

public final class ScheduledEmitter extends AtomicReference<Disposable> implements Runnable, Disposable {

    public final AtomicBoolean once = new AtomicBoolean();
    public final Object value;
    public final long index;
    public final DebounceObserver parent;

    public ScheduledEmitter(Object value, long index, DebounceObserver parent) {
        this.value = value;
        this.index = index;
        this.parent = parent;
    }

    @Override
    public final void dispose() {
        DisposableHelper.dispose(this);
    }

    @Override
    public final boolean isDisposed() {
        return get() == DisposableHelper.DISPOSED;
    }

    @Override
    public final void run() {
        // The compareAndSet lets only the first run proceed; any later run does nothing.
        if (this.once.compareAndSet(false, true)) {
            DebounceObserver parent = this.parent;
            long index = this.index;
            Object value = this.value;
            // Only the latest scheduled value is emitted.
            if (index == parent.index) {
                parent.downstream.onNext(value);
                DisposableHelper.dispose(this);
            }
        }
    }
}

/*
 * Runs a pointer input coroutine for a node and hands each pointer event to handlers that are
 * suspended waiting for a given pass. processPointerEvent records the event, starts the coroutine
 * on first use, and dispatches the event. Waiting handlers sit in pendingHandlers and are
 * appended, under that vector's lock, to dispatchingHandlers for each pass. Each handler waiting
 * on that pass is resumed once, with the Main pass walking the handlers in reverse. lastChanges
 * keeps an event while any pointer is still down, so dispatchUpEvents can send synthetic releases.
 * Cancel, stop and configuration changes all cancel the job, so the next event starts a new
 * coroutine.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class PointerInputNode extends BaseModifierNode implements DensityScope, PointerInputListener {
    /**
     * This is null before the first event and after any cancel.
     */
    public LaunchedJob pointerJob;
    public PointerEventBatch lastChanges;
    public Object inputKey;
    public Object resetKey;
    public Object[] keys;
    public PointerInputBlock ownerNode;
    /**
     * Starts as the empty event; it is replaced on the Initial pass and by synthesized up events.
     */
    public PointerEventBatch currentChanges;
    public final ObjectVector pendingHandlers;
    public final ObjectVector dispatchingHandlers;
    /**
     * Holds the long passed to processPointerEvent as bounds.
     */
    public long lastEventTime;

    public PointerInputNode(Object inputKey, Object resetKey, Object[] keys, TwoArgFunction block) {
        this.inputKey = inputKey;
        this.resetKey = resetKey;
        this.keys = keys;
        this.ownerNode = (PointerInputBlock) block;
        this.currentChanges = PointerEventDefaults.EMPTY_EVENT;
        // Both handler vectors start with room for 16 handlers.
        this.pendingHandlers = new ObjectVector(new AwaitingHandler[16]);
        this.dispatchingHandlers = new ObjectVector(new AwaitingHandler[16]);
        this.lastEventTime = 0L;
    }

    @Override
    public final float getDensity() {
        return NodeLookup.requireLayoutNode(this).density.getDensity();
    }

    @Override
    public final float getFontScale() {
        return NodeLookup.requireLayoutNode(this).density.getFontScale();
    }

    @Override
    public final boolean isInterceptingChanges() {
        return false;
    }

    @Override
    public final boolean sharesPointerInputWithSiblings() {
        return false;
    }

    @Override
    public final float toDp(int value) {
        // Pixels are divided by density; for example, 30 px at density 2 gives 15 dp.
        return value / getDensity();
    }

    @Override
    public final float toDp(float value) {
        return value / getDensity();
    }

    @Override
    public final float toPx(float value) {
        // The inverse of toDp: 15 dp at density 2 gives 30 px.
        return getDensity() * value;
    }

    @Override
    public final int roundToPx(float value) {
        return SharedUtils.roundToPx(this, value);
    }

    @Override
    public final long dpSizeToSize(long value) {
        return SharedUtils.dpSizeToSize(value, this);
    }

    @Override
    public final float spToPx(long value) {
        return SharedUtils.spToPx(value, this);
    }

    @Override
    public final long dpToSp(float value) {
        return SharedUtils.dpToSp(this, value);
    }

    @Override
    public final float spToDp(long value) {
        return SharedUtils.spToDp(value, this);
    }

    @Override
    public final long pxToSp(float value) {
        // Pixels are converted to dp first, then dp to sp.
        return dpToSp(toDp(value));
    }

    @Override
    public final void onCancel() {
        cancelPointerInput();
    }

    @Override
    public final void onViewConfigurationChange() {
        cancelPointerInput();
    }

    @Override
    public final void onStop() {
        cancelPointerInput();
    }

    public final void dispatchPointerEvent(PointerEventBatch event, PointerPass pass) {
        // The handler snapshot is taken while holding the pendingHandlers lock.
        synchronized (this.pendingHandlers) {
            ObjectVector dispatching = this.dispatchingHandlers;
            ObjectVector pending = this.pendingHandlers;
            dispatching.addAll(dispatching.size, pending);
        }
        try {
            switch (pass) {
                // Initial and Final passes visit the handlers from first to last.
                case Initial:
                case Final:
                    {
                        ObjectVector handlers = this.dispatchingHandlers;
                        int count = handlers.size;
                        if (count > 0) {
                            Object[] array = handlers.content;
                            int i = 0;
                            do {
                                AwaitingHandler handler = (AwaitingHandler) array[i];
                                if (pass == handler.pass) {
                                    ResumableContinuation continuation = handler.continuation;
                                    if (continuation != null) {
                                        // The continuation is cleared before it is resumed, so
                                        // each await is resumed at most once; handlers with no
                                        // continuation are skipped.
                                        handler.continuation = null;
                                        continuation.resumeWith(event);
                                    }
                                }
                            } while (++i < count);
                        }
                        break;
                    }
                case Main:
                    {
                        // The main pass reaches the handlers in reverse order
                        ObjectVector handlers = this.dispatchingHandlers;
                        int count = handlers.size;
                        if (count > 0) {
                            int i = count - 1;
                            Object[] array = handlers.content;
                            do {
                                AwaitingHandler handler = (AwaitingHandler) array[i];
                                if (pass == handler.pass) {
                                    ResumableContinuation continuation = handler.continuation;
                                    if (continuation != null) {
                                        handler.continuation = null;
                                        continuation.resumeWith(event);
                                    }
                                }
                            } while (--i >= 0);
                        }
                        break;
                    }
                default:
                    break;
            }
        } finally {
            // Clearing in finally empties the list even if a resume throws, so each dispatch
            // rebuilds it from pendingHandlers.
            this.dispatchingHandlers.clear();
        }
    }

    public final void cancelPointerInput() {
        CancellableTask task = this.pointerJob;
        if (task != null) {
            // Clearing the field lets the next processPointerEvent launch a new coroutine.
            task.cancel(new ResetCancellation("Pointer input was reset", 6));
            this.pointerJob = null;
        }
    }

    @Override
    public final void processPointerEvent(PointerEventBatch pointerEvent, PointerPass pass, long bounds) {
        this.lastEventTime = bounds;
        // currentChanges changes only on the Initial pass, so one batch stays current through Main
        // and Final.
        if (pass == PointerPass.Initial) {
            this.currentChanges = pointerEvent;
        }
        if (this.pointerJob == null) {
            // The coroutine starts undispatched on the first event, before the event is delivered,
            // so it can register handlers in time.
            this.pointerJob = FrameworkUtils.startCoroutineDefault(getCoroutineScope(), null, LaunchMode.UNDISPATCHED, new PointerInputCoroutine(this, null), 1);
        }
        dispatchPointerEvent(pointerEvent, pass);
        List children = (List) pointerEvent.changes;
        int length = children.size();
        int j = 0;
        // Keep the event only while some change has not been released
        while (true) {
            // If every change went up, or the list is empty, nothing is kept. For example, with
            // two pointers where one is up and one is still down, the event is kept.
            if (j >= length) {
                pointerEvent = null;
                break;
            }
            if (!PointerChanges.changedToUp((PointerChange) children.get(j))) {
                break;
            }
            j++;
        }
        this.lastChanges = pointerEvent;
    }

    @Override
    public final void dispatchUpEvents() {
        PointerEventBatch event = this.lastChanges;
        if (event == null) {
            return;
        }
        List children = (List) event.changes;
        int length = children.size();
        int i = 0;
        for (int j = 0; j < length; j++) {
            // Synthetic releases are sent only when some change in the kept event is still
            // pressed; otherwise the method does nothing.
            if (((PointerChange) children.get(j)).pressed) {
                // Synthesize released copies of every change and send them through all passes
                ArrayList upChanges = new ArrayList<>(children.size());
                int count = children.size();
                for (; i < count; i++) {
                    PointerChange change = (PointerChange) children.get(i);
                    long id = change.id;
                    boolean previouslyDown = change.pressed;
                    boolean currentDown = previouslyDown;
                    long uptime = change.uptimeMillis;
                    long previousTime = uptime;
                    long position = change.position;
                    long previousPosition = position;
                    float pressure = change.pressure;
                    // Each copy keeps the id, time, position and pressure. It is marked not
                    // pressed, its previous time and position equal the current ones, and the
                    // original pressed flag is passed twice.
                    upChanges.add(new PointerChange(id, uptime, position, false, pressure, previousTime, previousPosition, previouslyDown, currentDown, 1, 0L));
                }
                PointerEventBatch upEvent = new PointerEventBatch(upChanges, null);
                // The synthetic batch becomes current and runs through Initial, Main and Final in
                // that order, the same as a real event.
                this.currentChanges = upEvent;
                dispatchPointerEvent(upEvent, PointerPass.Initial);
                dispatchPointerEvent(upEvent, PointerPass.Main);
                dispatchPointerEvent(upEvent, PointerPass.Final);
                // Clearing the kept event stops the same releases from being sent twice.
                this.lastChanges = null;
                return;
            }
        }
    }
}

/*
 * A dispose handle for one slot of a SlotBuffer. Under the buffer's lock, it clears its slot only
 * when its index has not fallen behind headIndex and the slot still holds this handle, and then
 * lets the buffer run cleanup.
 */
package unnamed;

public final class SlotDisposable implements DisposeHandle {
    public final SlotBuffer buffer;
    public final long index;
    public final Object value;
    public final Resumable onDispose;

    public SlotDisposable(final SlotBuffer buffer, final long index, final Object value, final Resumable onDispose) {
        this.buffer = buffer;
        this.index = index;
        this.value = value;
        this.onDispose = onDispose;
    }

    @Override
    public final void dispose() {
        final SlotBuffer buffer = this.buffer;
        synchronized (buffer) {
            if (this.index >= buffer.headIndex()) {
                final Object[] slots = buffer.slots;
                Checks.checkNotNull(slots);
                final long index = this.index;
                // The mask takes the index modulo the array length, which requires a power-of-two
                // length; for example, index 13 in 8 slots is slot 5. The identity check leaves a
                // slot alone once another entry has reused it.
                if (slots[(int) index & slots.length - 1] == this) {
                    SlotArrays.set(slots, index, SlotArrays.EMPTY);
                    buffer.cleanup();
                }
            }
        }
    }
}

/*
 * Keeps jS0 slots keyed by int in a SparseArray; getOrCreate returns the slot for a key, inserting
 * a new one if absent, and needs slots set first.
 */
package unnamed;

import android.util.SparseArray;

import java.util.Set;

public final class SparseSlots {
    public SparseArray slots;
    public Set pending;
    public int count;

    public final jS0 getOrCreate(int key) {
        SparseArray map = this.slots;
        jS0 slot = (jS0) map.get(key);
        if (slot == null) {
            slot = new jS0();
            map.put(key, slot);
        }
        return slot;
    }
}

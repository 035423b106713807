/*
 * Array-backed random-access list of objects: the first size slots of elements are live and the
 * rest are spare capacity. Every mutator calls ensureMutable, checks bounds, then shifts or grows
 * the array by about one and a half times. Each change bumps modCount so the base class can detect
 * concurrent modification. EMPTY is a shared instance flagged as not mutable.
 */
package unnamed;

import java.util.Arrays;
import java.util.RandomAccess;

public final class ObjectArrayList extends AbstractMutableList implements RandomAccess {
    public static final ObjectArrayList EMPTY;
    public Object[] elements;
    public int size;

    static {
        // Clears isMutable on the shared empty list before it is published.
        ObjectArrayList empty = new ObjectArrayList(0, new Object[0]);
        EMPTY = empty;
        empty.isMutable = false;
    }

    public ObjectArrayList(int size, Object[] elements) {
        this.elements = elements;
        this.size = size;
    }

    public final void checkIndex(int i) {
        if (i < 0 || i >= this.size) {
            throw new IndexOutOfBoundsException(HashUtils.indexMessage(i, "Index:", ", Size:").append(this.size).toString());
        }
    }

    @Override
    public final GrowableList mutableCopyWithCapacity(int i) {
        // The capacity must be at least size; the copy keeps size live elements and pads the rest
        // with nulls, e.g. size 3 and capacity 10 give a 10-slot array.
        if (i >= this.size) {
            return new ObjectArrayList(this.size, Arrays.copyOf(this.elements, i));
        }
        throw new IllegalArgumentException();
    }

    @Override
    public final Object set(int i, Object obj) {
        ensureMutable();
        checkIndex(i);
        Object[] array = this.elements;
        Object previous = array[i];
        array[i] = obj;
        this.modCount++;
        return previous;
    }

    @Override
    public final int size() {
        return this.size;
    }

    @Override
    public final void add(int i, Object obj) {
        int count;
        ensureMutable();
        // An index equal to size is allowed and appends.
        if (i < 0 || i > (count = this.size)) {
            throw new IndexOutOfBoundsException(HashUtils.indexMessage(i, "Index:", ", Size:").append(this.size).toString());
        }
        Object[] array = this.elements;
        // With spare room, the tail from i moves right one slot to open a gap.
        if (count < array.length) {
            System.arraycopy(array, i, array, i + 1, count - i);
        } else {
            // When full, the new capacity is count*3/2+1, e.g. 4 grows to 7 and 0 grows to 1. Head
            // and tail are copied around the gap in one pass.
            Object[] grown = new Object[((count * 3) / 2) + 1];
            System.arraycopy(array, 0, grown, 0, i);
            System.arraycopy(this.elements, i, grown, i + 1, this.size - i);
            this.elements = grown;
        }
        this.elements[i] = obj;
        this.size++;
        this.modCount++;
    }

    @Override
    public final Object get(int i) {
        checkIndex(i);
        return this.elements[i];
    }

    @Override
    public final Object remove(int i) {
        ensureMutable();
        checkIndex(i);
        Object[] array = this.elements;
        Object removed = array[i];
        int count = this.size;
        // Removing the last element needs no shift, only the size decrement.
        if (i < count - 1) {
            System.arraycopy(array, i + 1, array, i, (count - i) - 1);
        }
        this.size--;
        this.modCount++;
        return removed;
    }

    @Override
    public final boolean add(Object obj) {
        ensureMutable();
        int count = this.size;
        Object[] array = this.elements;
        // Appending to a full array grows it with the same count*3/2+1 rule before writing.
        if (count == array.length) {
            this.elements = Arrays.copyOf(array, ((count * 3) / 2) + 1);
        }
        this.elements[this.size++] = obj;
        this.modCount++;
        return true;
    }
}

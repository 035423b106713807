/*
 * Read-only Collection view over an int array whose elements are exposed as UIntValue objects.
 * Every mutating method throws UnsupportedOperationException. size, isEmpty and the membership
 * checks read the backing array, which the constructor stores by reference. Iteration goes through
 * PrimitiveArrayIterator and both toArray forms through CollectionArrays, each given this
 * collection.
 */
package unnamed;

import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;

public final class UIntArray implements Collection, ReadOnlyMarker {
    public final int[] storage;

    public UIntArray(final int[] storage) {
        this.storage = storage;
    }

    @Override
    public final boolean add( final Object o) {
        // Every mutator throws with the same message, so the contents cannot change through this
        // interface.
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    @Override
    public final boolean addAll( final Collection collection) {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    @Override
    public final void clear() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    @Override
    public final boolean contains( final Object o) {
        // Only UIntValue arguments can match, and anything else, including null, gives false. The
        // search is a linear scan over raw ints: storage {1, 5} finds a UIntValue with data 5 on
        // the second comparison.
        final boolean b = o instanceof UIntValue;
        boolean containsImpl = false;
        if (b) {
            final int value = ((UIntValue)o).data;
            for (final int element : this.storage) {
                if (element == value) {
                    containsImpl = true;
                    break;
                }
            }
        }
        return containsImpl;
    }

    @Override
    public final boolean containsAll( final Collection collection) {
        Checks.checkParameterNotNull(collection, "elements");
        final Iterable<Object> iterable = (Iterable<Object>)collection;
        // An empty argument returns true at once. Otherwise every element must be a UIntValue
        // found in storage, and the first failure returns false. Cost is the argument size times
        // the storage length.
        if (!((Collection)iterable).isEmpty()) {
            for (final Object next : iterable) {
                if (!(next instanceof UIntValue)) {
                    return false;
                }
                final int value = ((UIntValue)next).data;
                boolean found = false;
                for (final int element : this.storage) {
                    if (element == value) {
                        found = true;
                        break;
                    }
                }
                if (!found) {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public final boolean equals( final Object o) {
        // Only another UIntArray can be equal, and the two storage arrays are compared through
        // Checks.areEqual.
        return o instanceof UIntArray && Checks.areEqual(this.storage, ((UIntArray)o).storage);
    }

    @Override
    public final int hashCode() {
        return Arrays.hashCode(this.storage);
    }

    @Override
    public final boolean isEmpty() {
        return this.storage.length == 0;
    }

    @Override
    public final Iterator iterator() {
        return new PrimitiveArrayIterator(this.storage, 4);
    }

    @Override
    public final boolean remove( final Object o) {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    @Override
    public final boolean removeAll( final Collection collection) {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    @Override
    public final boolean retainAll( final Collection collection) {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    @Override
    public final int size() {
        return this.storage.length;
    }

    @Override
    public final Object[] toArray() {
        return CollectionArrays.toObjectArray(this);
    }

    @Override
    public final Object[] toArray(final Object[] array) {
        Checks.checkParameterNotNull(array, "array");
        return CollectionArrays.toTypedArray(this, array);
    }

    @Override
    public final String toString() {
        final StringBuilder sb = new StringBuilder("UIntArray(storage=");
        // Prints the raw ints, for example UIntArray(storage=[1, 5]).
        sb.append(Arrays.toString(this.storage));
        sb.append(')');
        return sb.toString();
    }
}

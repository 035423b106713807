/*
 * Static loops that map, filter, remove from and search collections and arrays through two
 * single-method callbacks, Converter and Predicate.
 */
package se.synenia.media.reader.utils;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * Converting and filtering of lists and arrays.
 */
public final class ArrayUtils {

    public interface Converter<F, T> {
        T convert(F from);
    }

    public interface Predicate<T> {
        boolean test(T item);
    }

    private ArrayUtils() {}

    public static <F, T> List<T> convert(Collection<F> from, Converter<F, T> converter) {
        // The list is sized to the input up front, and the result keeps the input's iteration
        // order.
        List<T> result = new ArrayList<>(from.size());
        for (F item : from) {
            result.add(converter.convert(item));
        }
        return result;
    }

    @SuppressWarnings("unchecked")
    public static <F, T> T[] convert(F[] from, Class<T> type, Converter<F, T> converter) {
        // A generic array can't be created directly, so it is made by reflection from type; for
        // example, String.class gives a String[] of the same length.
        T[] result = (T[]) Array.newInstance(type, from.length);
        for (int i = 0; i < from.length; i++) {
            result[i] = converter.convert(from[i]);
        }
        return result;
    }

    /** The items the predicate accepts, in their order. */
    public static <T> List<T> select(Collection<T> from, Predicate<T> predicate) {
        // Empty input, or input where nothing is accepted, gives an empty new list.
        List<T> result = new ArrayList<>();
        for (T item : from) {
            if (predicate.test(item)) {
                result.add(item);
            }
        }
        return result;
    }

    /** Removes the items the predicate accepts; true if any was removed. */
    public static <T> boolean removeAll(Collection<T> from, Predicate<T> predicate) {
        boolean removed = false;
        // Removing through the iterator avoids a ConcurrentModificationException, but the
        // collection's iterator must support remove.
        for (Iterator<T> it = from.iterator(); it.hasNext(); ) {
            if (predicate.test(it.next())) {
                it.remove();
                removed = true;
            }
        }
        return removed;
    }

    /** Index of the first item the predicate accepts, or -1. */
    public static <T> int indexOf(List<T> from, Predicate<T> predicate) {
        // This uses get(i), so each step is cheap only on random-access lists.
        for (int i = 0; i < from.size(); i++) {
            if (predicate.test(from.get(i))) {
                return i;
            }
        }
        return -1;
    }
}

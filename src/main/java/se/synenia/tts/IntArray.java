/*
 * Growable list of ints over an array that starts with 8 slots and doubles when full.
 */
package se.synenia.tts;

import java.util.Arrays;

/** A growable list of ints. */
class IntArray {
    private int[] values = new int[8];
    private int size = 0;

    public void add(int value) {
        // Grows only when the array is full; for example, the ninth add grows 8 slots to 16.
        if (size == values.length) {
            values = Arrays.copyOf(values, size * 2);
        }
        values[size++] = value;
    }

    public int get(int index) {
        if (index < 0 || index >= size) {
            throw new IndexOutOfBoundsException("Index: " + index + ", Size: " + size);
        }
        return values[index];
    }

    public int size() {
        return size;
    }

    public boolean isEmpty() {
        return size == 0;
    }

    /**
     * Keeps the array and its capacity; old values stay in place until they are overwritten.
     */
    public void clear() {
        size = 0;
    }
}

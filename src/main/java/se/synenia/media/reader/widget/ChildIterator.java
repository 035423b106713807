/*
 * Walks a view group's children by index, from 0 up to the child count. The count is read again on
 * every hasNext, so children added or removed during iteration change what comes next.
 */
package se.synenia.media.reader.widget;

import android.view.View;
import android.view.ViewGroup;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Iterates the children of a view group in their drawing order.
 */
public class ChildIterator implements Iterator<View> {
    private final ViewGroup parent;
    private int index = 0;

    public ChildIterator(ViewGroup parent) {
        this.parent = parent;
    }

    @Override
    public boolean hasNext() {
        return index < parent.getChildCount();
    }

    @Override
    public View next() {
        if (!hasNext()) throw new NoSuchElementException();
        return parent.getChildAt(index++);
    }
}

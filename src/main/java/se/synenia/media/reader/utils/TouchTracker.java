/*
 * Follows every pointer of a view's touch events and turns them into down, up, move and
 * scroll-delta callbacks. onTouchEvent drives the flow: updatePointer creates or refreshes the
 * Pointer for each id and fires down or up on state changes. updateScrollDelta then recomputes the
 * combined displacement from the vectors of pointers that went down during the current gesture.
 * Pointers are kept by id until reset, while the vector list is cleared once no pointer is down.
 * getScrollDelta returns the same Point object that each event overwrites.
 */
package se.synenia.media.reader.utils;

import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Tracks the {@link Pointer}s of a view's touch events, which may overlap in their time down,
 * and the combined displacement of the pointers that have gone down, see {@link #scrollDelta}.
 * The displacements are taken per direction as the largest positive plus the largest negative one,
 * so two pointers moving by identical but opposite amounts give a delta of zero.
 */
public class TouchTracker {
    private static final String TAG = "TouchTracker";

    private final View view;
    /**
     * Keyed by pointer id. Entries are removed only by reset, so a lifted pointer stays with
     * isDown false and is reused if its id comes down again.
     */
    private final SparseArray<Pointer> pointers = new SparseArray<>();
    /**
     * Holds the vectors of pointers that went down since the last moment no pointer was down; only
     * these feed scrollDelta.
     */
    private final List<MotionTrackingVector> scrollDeltaPointers = new ArrayList<>();
    private final ViewUtils.Point scrollDelta = new ViewUtils.Point();
    /**
     * Scratch array reused for the root-view offset. It is set back to 0,0 before each call to
     * ViewUtils.toAncestorCoords.
     */
    private final float[] xy = { 0, 0 };
    private String debug = "";

    public static class Pointer {

        final int id;
        /**
         * After update, comparing wasDown with isDown tells whether this event changed the
         * pointer's state.
         */
        boolean wasDown = false; // Previous, "old" state.
        boolean isDown = false;  // Current, "new" state.
        MotionTrackingVector vector = new MotionTrackingVector(); // Touch movements are collected here.

        /**
         * Starts the vector at the action pointer's position plus the offset. isDown stays false
         * until update handles the down action.
         */
        public Pointer(MotionEvent event, float[] xyOffset) {
            int index = event.getActionIndex();
            id = event.getPointerId(index);
            vector.start(event.getX(index) + xyOffset[0], event.getY(index) + xyOffset[1]);
        }

        @Override
        public String toString() {
            return "ID: " + id + ", " + (isDown ? "DOWN" : "UP") + ", " + vector.toString();
        }

        public void update(MotionEvent event, float[] xyOffset) {
            int index = event.getActionIndex();
            update(event, index, xyOffset);
        }

        /**
         * For DOWN and UP actions, only the pointer at the action index changes state; other
         * pointers in the same event just record their position. CANCEL lifts every pointer it is
         * applied to. MOVE and OUTSIDE leave the state unchanged, which also makes wasDown equal
         * isDown.
         */
        public void update(MotionEvent event, int index, float[] xyOffset) {
            if (id != event.getPointerId(index)) {
                // Not in this event.
                return;
            }

            vector.update(event.getX(index) + xyOffset[0], event.getY(index) + xyOffset[1]);
            wasDown = isDown;

            switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
                if (event.getActionIndex() == index) {
                    isDown = true;
                }
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
                if (event.getActionIndex() == index) {
                    isDown = false;
                }
                break;

            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_OUTSIDE:
                break;

            case MotionEvent.ACTION_CANCEL:
                isDown = false;
                break;
            }

        }
    }


    public interface Listener {
        void onPointerDown(TouchTracker tracker, int pointerId);
        void onPointerUp(TouchTracker tracker, int pointerId);
        void onPointerMove(TouchTracker tracker, int pointerId);
        void onScrollDeltaChanged(TouchTracker tracker, ViewUtils.Point delta);
    }

    public TouchTracker(View view) {
        this.view = view;
    }

    /**
     * An out-of-range index yields null. A new Pointer is created only for the pointer at the
     * requested index, offset by ViewUtils.toAncestorCoords with respect to the root view.
     */
    private Pointer getPointer(MotionEvent event, int index) {
        if (index < 0 || index >= event.getPointerCount()) {
            return null;
        }

        int id = event.getPointerId(index);
        Pointer p = pointers.get(id);

        if (p == null) {
            xy[0] = 0;
            xy[1] = 0;
            ViewUtils.toAncestorCoords(xy, view.getRootView(), view);
            p = new Pointer(event, xy);
            pointers.put(p.id, p);
        }
        return p;
    }

    private void updatePointer(MotionEvent event, Listener ...listeners) {
        // Ensures the action pointer exists before the loop. Any other pointer in the event that
        // has not been seen yet is skipped.
        Pointer p = getPointer(event, event.getActionIndex());
        if (p == null) {
            return;
        }

        xy[0] = 0;
        xy[1] = 0;
        ViewUtils.toAncestorCoords(xy, view.getRootView(), view);

        for (int i = 0; i < event.getPointerCount(); i++) {
            int id = event.getPointerId(i);
            p = pointers.get(id);
            if (p == null) {
                continue;
            }

            p.update(event, i, xy);

            // listeners is an empty array when none are passed, so the null check matters only
            // when null is passed explicitly.
            if (p.wasDown != p.isDown && listeners != null) {
                if (p.isDown) {
                    for (Listener l : listeners) {
                        l.onPointerDown(this, p.id);
                    }
                } else {
                    for (Listener l : listeners) {
                        l.onPointerUp(this, p.id);
                    }
                }
            }
        }
    }

    private void updateScrollDelta(Listener ...listeners) {
        // For all pointers that just went down..
        for (int i = 0; i < pointers.size(); i++) {
            Pointer p = pointers.valueAt(i);
            // Relies on updatePointer having just run, so wasDown and isDown describe the current
            // event.
            if (!p.wasDown && p.isDown) {
                scrollDeltaPointers.add(p.vector); // p just went down (now dragging).
            }
        }


        // Calculate largest hor and ver displacement.
        double positiveX = 0;
        double negativeX = 0;
        double positiveY = 0;
        double negativeY = 0;

        for (MotionTrackingVector v : scrollDeltaPointers) {

            double dx = v.getDx();
            double dy = v.getDy();

            if (dx > 0) {
                if (dx > positiveX) {
                    positiveX = dx;
                }
            } else if (dx < 0) {
                if (dx < negativeX) {
                    negativeX = dx;
                }
            }

            if (dy > 0) {
                if (dy > positiveY) {
                    positiveY = dy;
                }
            } else if (dy < 0) {
                if (dy < negativeY) {
                    negativeY = dy;
                }
            }
        }

        // Combines the largest positive and the most negative displacement per axis: dx values 30,
        // -10 and 5 give 30 + -10 = 20.
        scrollDelta.x = negativeX + positiveX;
        scrollDelta.y = negativeY + positiveY;

        if (listeners != null) {
            for (Listener l : listeners) {
                l.onScrollDeltaChanged(this, scrollDelta);
            }
        }
    }

    public int countPointersDown() {
        int i = 0;
        for (int j = 0; j < pointers.size(); j++) {
            Pointer p = pointers.valueAt(j);
            if (p.isDown) {
                i++;
            }
        }
        return i;
    }

    /**
     * Fills vectors in ascending pointer-id order and stops when the array is full. Unused slots
     * keep their old contents, so size the array with countPointersDown.
     */
    public void getPointersDown(MotionTrackingVector vectors[]) {
        int i = 0;
        for (int j = 0; j < pointers.size(); j++) {
            Pointer p = pointers.valueAt(j);
            if (p.isDown) {
                vectors[i++] = p.vector;
                if (i >= vectors.length) {
                    return;
                }
            }
        }
    }

    public ViewUtils.Point getScrollDelta() { return scrollDelta; }

    public boolean isDragging() {
        return countPointersDown() != 0;
    }

    /**
     * Pointers must be updated before the scroll delta, so a newly pressed pointer joins
     * scrollDeltaPointers in the same event. The method always returns true, claiming the event.
     */
    public boolean onTouchEvent(MotionEvent event, Listener ...listeners) {
        updatePointer(event, listeners);
        updateScrollDelta(listeners);

        switch (event.getActionMasked()) {
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_POINTER_UP:
            // Clearing only once every pointer is up lets the delta keep accumulating while
            // fingers are added or lifted within one gesture.
            if (!isDragging()) {
                scrollDeltaPointers.clear();
            }
            break;

        case MotionEvent.ACTION_CANCEL:
            if (!isDragging()) {
                scrollDeltaPointers.clear();
            }
            break;

        case MotionEvent.ACTION_MOVE:
            if (listeners == null) {
                break;
            }

            // Only the pointer at the action index is reported as moved, not every pointer in the
            // move event.
            Pointer p = getPointer(event, event.getActionIndex());
            if (p != null) {
                for (Listener l : listeners) {
                    l.onPointerMove(this, p.id);
                }
            }
            break;
        }
        return true;
    }

    public void reset() {
        pointers.clear();
        scrollDeltaPointers.clear();
        scrollDelta.set(0, 0);
    }
}

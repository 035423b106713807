/*
 * Event message holding one integer orientation value, set in the constructor and read through its
 * getter.
 */
package se.synenia.media.reader.event;

public class OrientationChangedEvent {

    private int orientation;

    public OrientationChangedEvent(int orientation) {
        this.orientation = orientation;
    }

    public int getOrientation() {
        return orientation;
    }
}

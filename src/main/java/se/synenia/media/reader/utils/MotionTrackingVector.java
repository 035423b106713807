package se.synenia.media.reader.utils;

import se.synenia.media.reader.math.Vector;

/**
 * The movement of one touch pointer: where it went down and where it is now.
 */
public class MotionTrackingVector {
    private final Vector startPos = new Vector();
    private final Vector endPos = new Vector();

    public void start(double x, double y) {
        startPos.set(x, y);
        endPos.set(x, y);
    }

    public void update(double x, double y) {
        endPos.set(x, y);
    }

    public Vector getStartPos() {
        return startPos;
    }

    public Vector getEndPos() {
        return endPos;
    }

    /** Horizontal displacement since the pointer went down. */
    public double getDx() {
        return endPos.x - startPos.x;
    }

    /** Vertical displacement since the pointer went down. */
    public double getDy() {
        return endPos.y - startPos.y;
    }

    /** Distance between where this pointer and the other went down. */
    public double getStartDistance(MotionTrackingVector other) {
        return Math.hypot(startPos.x - other.startPos.x, startPos.y - other.startPos.y);
    }

    /** Distance between where this pointer and the other are now. */
    public double getEndDistance(MotionTrackingVector other) {
        return Math.hypot(endPos.x - other.endPos.x, endPos.y - other.endPos.y);
    }

    @Override
    public String toString() {
        return startPos + " -> " + endPos;
    }
}

/*
 * Holds two mutable double coordinates that callers read and overwrite in place through set, so
 * one instance can be reused instead of allocated again.
 */
package se.synenia.media.reader.math;

/**
 * A point or displacement in the plane.
 */
public class Vector {
    public double x;
    public double y;

    public Vector() {}

    public Vector(double x, double y) {
        this.x = x;
        this.y = y;
    }

    public Vector(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public final void set(double x, double y) {
        this.x = x;
        this.y = y;
    }

    @Override
    public String toString() {
        return "(" + x + ", " + y + ")";
    }
}

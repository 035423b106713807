/*
 * Axis-aligned 2D transform holding separate x and y scales and a translation, mapping a point p
 * to (p.x·scaleX + translateX, p.y·scaleY + translateY). Scaling is applied first, then
 * translation, and toAndroidMatrix builds an android.graphics.Matrix in the same order. Methods
 * named transform return new objects, applyTransform overwrites its argument in place, and the
 * whole state can be copied, reset to identity or sent through a Parcel.
 */
package se.synenia.media.reader.math;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;

import unnamed.ColorHasher;

public class Transform implements Parcelable {
    /**
     * The default state is identity: scale 1 and translation 0 on both axes.
     */
    private double scaleX = 1;
    private double scaleY = 1;
    private double translateX = 0;
    private double translateY = 0;

    public final Vector transform(final Vector inPnt) { return new Vector(inPnt.x * scaleX + translateX, inPnt.y * scaleY + translateY); }
    public final void applyTransform(Vector inoutPnt) { inoutPnt.set(inoutPnt.x * scaleX + translateX, inoutPnt.y * scaleY + translateY); }
    /**
     * Edges are mapped independently and cast to float; with a negative scale, left may end up
     * greater than right, because the result is not reordered.
     */
    public final RectF transform(RectF inRect) { return new RectF((float) (inRect.left * scaleX + translateX), (float) (inRect.top * scaleY + translateY), (float) (inRect.right * scaleX + translateX), (float) (inRect.bottom * scaleY + translateY)); }
    public final void applyTransform(RectF inoutRect) { inoutRect.set((float) (inoutRect.left * scaleX + translateX), (float) (inoutRect.top * scaleY + translateY), (float) (inoutRect.right * scaleX + translateX), (float) (inoutRect.bottom * scaleY + translateY)); }

    public final Vector getTranslation() { return new Vector(translateX, translateY); }
    public final void getTranslation(Vector vector) { vector.set(translateX, translateY); }
    public final void setTranslation(double x, double y) { translateX = x; translateY = y; }
    public final void setTranslation(Vector toVector) { translateX = toVector.x; translateY = toVector.y; }
    public final double getScaleX() { return scaleX; }
    public final double getScaleY() {
        return scaleY; }
    public final double getScale() {
        // Average of the two axis scales; for example, 2 and 4 give 3.
        return 0.5 * (scaleX + scaleY); }
    public final void setScale(double sx, double sy) {
        scaleX = sx; scaleY = sy; }
    public final void setScale(double s) {
        scaleX = s; scaleY = s; }
    /**
     * Changes the scale while adjusting the translation around the pivot (aboutX, aboutY). The
     * ratio of new to old scale on each axis is passed, with the current translation and the
     * pivot, to ColorHasher.addScaledDifference. With a current scale of 0 the ratio becomes
     * infinite or NaN.
     */
    public final void setScale(double sx, double sy, double aboutX, double aboutY) {
        double tx = sx / scaleX;
        double ty = sy / scaleY;
        translateX = ColorHasher.addScaledDifference(translateX, aboutX, tx, aboutX);
        translateY = ColorHasher.addScaledDifference(translateY, aboutY, ty, aboutY);
        scaleX = sx; scaleY = sy; }
    public final void setScale(double s, double aboutX, double aboutY) {
        setScale(s, s, aboutX, aboutY); }
    public final double getTranslateX() { return translateX;
    }
    public final double getTranslateY() { return translateY; }
    public Matrix toAndroidMatrix() {
        Matrix m = new Matrix();
        m.setScale((float) scaleX, (float) scaleY);
        // postTranslate after setScale keeps the matrix in the same scale-then-translate order as
        // transform.
        m.postTranslate((float) translateX, (float) translateY);
        return m;
    }

    public final void setTranslateX(double v) { translateX = v; }
    public final void setTranslateY(double v) { translateY = v; }
    public final void setIdentity() { scaleX = scaleY = 1.0; translateX = translateY = 0.0; }
    public Transform() {}
    public Transform(Transform transform) { scaleX = transform.scaleX; scaleY = transform.scaleY; translateX = transform.translateX; translateY = transform.translateY; }
    public Transform(double s, double transX, double transY) { scaleX = scaleY = s; translateX = transX; translateY = transY; }
    public final void set(Transform transform) { scaleX = transform.scaleX; scaleY = transform.scaleY; translateX = transform.translateX; translateY = transform.translateY; }

    /* Android parcelable stuff */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order scaleX, scaleY, translateX, translateY must match the reads in the Parcel
        // constructor.
        dest.writeDouble(this.scaleX);
        dest.writeDouble(this.scaleY);
        dest.writeDouble(this.translateX);
        dest.writeDouble(this.translateY);
    }

    public static final Creator<Transform> CREATOR = new Creator<Transform>() {
        @Override
        public Transform createFromParcel(Parcel in) {
            return new Transform(in);
        }

        @Override
        public Transform[] newArray(int size) {
            return new Transform[size];
        }
    };

    public Transform(Parcel in) {
        this.scaleX = in.readDouble();
        this.scaleY = in.readDouble();
        this.translateX = in.readDouble();
        this.translateY = in.readDouble();
    }
}

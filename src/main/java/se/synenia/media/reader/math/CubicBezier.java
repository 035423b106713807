/*
 * Immutable cubic Bézier curve through four control points that evaluates position, first
 * derivative and second derivative at a parameter t. Inside [0, 1] each method uses the Bernstein
 * weights. Outside that range the curve is extended from its end point using the neighbouring
 * control point, and the second derivative there is zero.
 */
package se.synenia.media.reader.math;

import android.graphics.PointF;

import unnamed.ColorHasher;

public class CubicBezier {
    public final double x0, y0, x1, y1, x2, y2, x3, y3;
    public CubicBezier(double x0, double y0, double x1, double y1, double x2, double y2, double x3, double y3) {
        this.x0 = x0; this.y0 = y0; this.x1 = x1; this.y1 = y1; this.x2 = x2; this.y2 = y2; this.x3 = x3; this.y3 = y3;
    }

    /**
     * Below 0 the result comes from ColorHasher.addScaledDifference on x0 and x1 with t; above 1
     * it comes from x3 and the difference x3 − x2.
     */
    public double getX(double t) {
        if (t < 0) {
            return ColorHasher.addScaledDifference(x1, x0, t, x0);
        }
        if (t > 1) {
            return ColorHasher.addScaledDifference(t, 1, x3 - x2, x3);
        }
        double xt = 1 - t;
        double xtt = xt * xt;
        double tt = t * t;
        double xtxtxt = xtt * xt;
        double xtxtt = xtt * 3 * t;
        double xttt = xt * 3 * tt;
        double ttt = tt * t;
        // Weights are (1−t)³, 3(1−t)²t, 3(1−t)t² and t³. At t = 0.5 they are 0.125, 0.375, 0.375
        // and 0.125, so x0=0, x1=0, x2=4, x3=4 gives 1.5 + 0.5 = 2.
        return xtxtxt * x0 + xtxtt * x1 + xttt * x2 + ttt * x3;
    }

    public double getY(double t) {
        if (t < 0) {
            return ColorHasher.addScaledDifference(y1, y0, t, y0);
        }
        if (t > 1) {
            return ColorHasher.addScaledDifference(t, 1, y3 - y2, y3);
        }
        double xt = 1 - t;
        double xtt = xt * xt;
        double tt = t * t;
        double xtxtxt = xtt * xt;
        double xtxtt = xtt * 3 * t;
        double xttt = xt * 3 * tt;
        double ttt = tt * t;
        return xtxtxt * y0 + xtxtt * y1 + xttt * y2 + ttt * y3;
    }

    public void getPointAt(double t, PointF result) {
        if (t < 0) {
            result.x = (float) ColorHasher.addScaledDifference(x1, x0, t, x0);
            result.y = (float) ColorHasher.addScaledDifference(y1, y0, t, y0);
            return;
        }
        if (t > 1) {
            // Straight continuation from the end point: x2 = 1, x3 = 3 and t = 2 give 3 + 2·1 = 5.
            result.x = (float) (x3 + (x3 - x2) * (t - 1.0));
            result.y = (float) ColorHasher.addScaledDifference(y3, y2, t - 1.0, y3);
            return;
        }
        double xt = 1 - t;
        double xtt = xt * xt;
        double tt = t * t;
        double xtxtxt = xtt * xt;
        double xtxtt = xtt * 3.0 * t;
        double xttt = xt * 3.0 * tt;
        double ttt = tt * t;
        result.x = (float) ((xtxtxt * x0) + (xtxtt * x1) + (xttt * x2) + (ttt * x3));
        result.y = (float) ((xtxtxt * y0) + (xtxtt * y1) + (xttt * y2) + (ttt * y3));
    }

    /**
     * Inside [0, 1] this is 3(1−t)²(P1−P0) + 6(1−t)t(P2−P1) + 3t²(P3−P2); outside, the raw
     * end-segment difference is returned without the factor 3.
     */
    public void getDerivativeAt(double t, PointF result) {
        if (t < 0) {
            result.x = (float) (x1 - x0);
            result.y = (float) (y1 - y0);
            return;
        }
        if (t > 1) {
            result.x = (float) (x3 - x2);
            result.y = (float) (y3 - y2);
            return;
        }
        double xt = 1 - t;
        double xtxt3 = xt * 3 * xt;
        double xt6t = xt * 6 * t;
        double t3t2 = 3 * t * t;
        result.x = (float) (((xtxt3 * (x1 - x0)) + (xt6t * (x2 - x1)) + (t3t2 * (x3 - x2))));
        result.y = (float) (((xtxt3 * (y1 - y0)) + (xt6t * (y2 - y1)) + (t3t2 * (y3 - y2))));
    }

    public void getSecondDerivativeAt(double t, PointF result) {
        if (t < 0 || t > 1) {
            result.x = 0;
            result.y = 0;
            return;
        }
        double xt6 = (1 - t) * 6;
        double t6 = t * 6;
        // This is 6(1−t)(P2−2P1+P0) + 6t(P3−2P2+P1). With x0=0, x1=1, x2=2, x3=3 both terms
        // vanish, as expected for a straight, evenly spaced line.
        result.x = (float) ((xt6 * (x2 - 2 * x1 + x0)) + (t6 * (x3 - 2 * x2 + x1)));
        result.y = (float) ((xt6 * (y2 - 2 * y1 + y0)) + (t6 * (y3 - 2 * y2 + y1)));
    }
}

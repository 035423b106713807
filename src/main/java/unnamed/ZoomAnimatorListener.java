/*
 * An update listener that turns two float animators, one for x and one for y, into per-frame
 * deltas. On each update it reads both animated values, passes the change since the previous
 * update to imageView.g, stores the new values and asks the view to redraw on the next animation
 * frame. The animator passed to the callback is ignored, and both animators are always read.
 */
package unnamed;

import android.animation.ValueAnimator;

import it.sephiroth.android.library.imagezoom.ImageViewTouchBase;

public final class ZoomAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    public final ImageViewTouchBase imageView;
    public float lastX;
    public float lastY;
    public final ValueAnimator xAnimator;
    public final ValueAnimator yAnimator;

    public ZoomAnimatorListener(ImageViewTouchBase imageViewTouchBase, ValueAnimator valueAnimator, ValueAnimator valueAnimator2) {
        this.imageView = imageViewTouchBase;
        this.xAnimator = valueAnimator;
        this.yAnimator = valueAnimator2;
        // Starting from 0 means the first delta equals the animated values themselves; for
        // example, an x value of 5 gives a first dx of 5.
        this.lastX = 0.0f;
        this.lastY = 0.0f;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        float floatValue = ((Float) this.xAnimator.getAnimatedValue()).floatValue();
        float floatValue2 = ((Float) this.yAnimator.getAnimatedValue()).floatValue();
        double d = floatValue - this.lastX;
        double d2 = floatValue2 - this.lastY;

        ImageViewTouchBase imageViewTouchBase = this.imageView;
        imageViewTouchBase.g(d, d2);
        // These values are saved after the call, so each later delta measures only the movement
        // since the previous update.
        this.lastX = floatValue;
        this.lastY = floatValue2;
        imageViewTouchBase.postInvalidateOnAnimation();
    }
}

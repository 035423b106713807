/*
 * On each ValueAnimator frame, hands the animated value and the fixed focus point to the view's j
 * method, then asks for a redraw on the next animation frame.
 */
package unnamed;

import android.animation.ValueAnimator;

import it.sephiroth.android.library.imagezoom.ImageViewTouchBase;

public final class ZoomAnimationListener implements ValueAnimator.AnimatorUpdateListener {
    public final ImageViewTouchBase view;
    public final float focusX;
    public final float focusY;

    public ZoomAnimationListener(ImageViewTouchBase view, float focusX, float focusY) {
        this.view = view;
        this.focusX = focusX;
        this.focusY = focusY;
    }

    @Override
    public final void onAnimationUpdate(final ValueAnimator valueAnimator) {
        // Unboxing the animated value requires a Float, so any other value type throws
        // ClassCastException.
        this.view.j((float) valueAnimator.getAnimatedValue(), this.focusX, this.focusY);
        this.view.postInvalidateOnAnimation();
    }
}

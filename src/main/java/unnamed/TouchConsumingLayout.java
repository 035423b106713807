/*
 * FrameLayout whose own touch and generic motion handlers return true for every event they
 * receive.
 */
package unnamed;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
     Layout that consumes every touch and generic motion event.
 */
public final class TouchConsumingLayout extends FrameLayout {
    /**
     * Returning true reports each event as handled, so it is not passed on to the parent's
     * handlers.
     */
    @Override
    public final boolean onGenericMotionEvent(MotionEvent motionEvent) {
        return true;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent motionEvent) {
        return true;
    }

    public TouchConsumingLayout(Context context) {
        super(context);
    }
}

/*
 * Tells single from double clicks by counting pointer-ups: the first up arms a delayed main-thread
 * task that reports a single click, and a second up before it runs cancels it and reports a double
 * click instead.
 */
package se.synenia.media.reader.touch_dispatcher;

import android.view.View;

import se.synenia.media.reader.thread.Dispatch;
import se.synenia.media.reader.thread.TaskHandler;

public abstract class DoubleClickListener implements TouchEventDispatcher.OnClickListener {
    /**
     * Milliseconds used both as the single-click wait and as the delay before a stray count is
     * reset after a pointer down.
     */
    private static final int DOUBLE_CLICK_TIME_DELTA = 350;

    private int numberOfClicks = 0;
    private TaskHandler clickTask = null;

    public abstract void onSingleClick(View view, float screenX, float screenY);
    public abstract void onDoubleClick(View view, float screenX, float screenY);

    @Override
    public void onPointerUp(final View view, final float screenX, final float screenY) {
        numberOfClicks++;

        if (numberOfClicks == 1) {
            clickTask = Dispatch.after(DOUBLE_CLICK_TIME_DELTA)
                    .main(() -> {
                        // A pointer down in the meantime cancels this task, so no single click is
                        // reported for that first up.
                        if (numberOfClicks == 1) onSingleClick(view, screenX, screenY);
                        numberOfClicks = 0;
                    });
        } else if (numberOfClicks >= 2) {
            // Cancelling first keeps the pending task from also reporting the first up as a single
            // click.
            cancelClickTask();
            onDoubleClick(view, screenX, screenY);
            numberOfClicks = 0;
        }
    }

    @Override
    public void onScreenPointerDown() {
        cancelClickTask();
        // A second down that is no click in time (a drag) leaves the count at one: start counting anew after the delay
        if (numberOfClicks == 1) clickTask = Dispatch.after(DOUBLE_CLICK_TIME_DELTA).main(() -> numberOfClicks = 0);
    }

    private void cancelClickTask() {
        if (clickTask != null && !clickTask.isCancelled()) clickTask.cancel();
        clickTask = null;
    }
}

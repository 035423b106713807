/*
 * Bottom-sheet state callback whose behavior depends on mode. In mode 0 it cancels the target,
 * cast to SheetDialog, when the new state is 5, and ignores every other state. Any other mode
 * forwards each state to the target, cast to BottomSheetDragHandleView, through d. Because the
 * cast happens on every call, the target passed to the constructor must match the mode.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDragHandleView;

public final class DragHandleCallback extends SheetCallback {
    public final KeyEvent.Callback target;
    public final int mode;

    public DragHandleCallback(final KeyEvent.Callback target,final int mode) {
        this.mode = mode;
        this.target = target;
        super();
    }

    private final void handleHide( final View view) {
    }

    private final void handleShow( final View view) {
    }

    @Override
    public final void onLayoutChanged( final View view) {
        final int mode = this.mode;
    }

    @Override
    public final void onStateChanged( final int n, final View view) {
        final KeyEvent.Callback callback = this.target;
        switch (this.mode) {
            case 0: {
                if (n != 5) {
                    return;
                }
                ((SheetDialog)callback).cancel();
                break;
            }
            default: {
                final int n2 = BottomSheetDragHandleView.j;
                ((BottomSheetDragHandleView)callback).d(n);
                break;
            }
        }
    }
}

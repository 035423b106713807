/*
 * Layout listener that calls D() on the AndroidComposeView it was built with, once for every
 * global layout pass of the view tree it is registered on.
 */
package unnamed;

import android.view.ViewTreeObserver;

import androidx.compose.ui.platform.AndroidComposeView;

public final class ComposeLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final AndroidComposeView view;

    public ComposeLayoutListener(AndroidComposeView view) {
        this.view = view;
    }

    @Override // android.view.ViewTreeObserver.OnGlobalLayoutListener
    public final void onGlobalLayout() {
        Class ignored = AndroidComposeView.O0;
        this.view.D();
    }
}

/*
 * Stand-in for androidx.percentlayout's PercentRelativeLayout (androidx.percentlayout, not
 * served). No layout here gives a child a layout_*Percent size or margin, so it is the
 * RelativeLayout that the layouts inflate and the code casts to; only the members they use.
 */
package androidx.percentlayout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class PercentRelativeLayout extends RelativeLayout {

    public PercentRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

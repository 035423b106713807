/*
 * Draws an action bar background by handing each draw and outline request to drawables held on an
 * ActionBarContainer, picking which ones from the container's h and i flags at call time. Only the
 * container reference is stored, so changes to its e, f, g, h or i fields take effect on the next
 * draw without rebuilding this drawable. When h is set only g is used; otherwise e is used, with f
 * drawn on top when i is set.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Outline;
import android.graphics.drawable.Drawable;

import androidx.appcompat.widget.ActionBarContainer;

public final class ActionBarBackgroundDrawable extends Drawable {
    public final ActionBarContainer a;

    public ActionBarBackgroundDrawable(ActionBarContainer container) {
        this.a = container;
    }

    @Override // android.graphics.drawable.Drawable
    public final void draw(Canvas canvas) {
        ActionBarContainer container = this.a;
        // With h set, g is the only layer: e and f are skipped even when present, and a null g
        // draws nothing at all.
        if (container.h) {
            Drawable alternate = container.g;
            if (alternate != null) {
                alternate.draw(canvas);
                return;
            }
            return;
        }
        Drawable primary = container.e;
        if (primary != null) {
            primary.draw(canvas);
        }
        // f is drawn after e so it lands on top of it, and only when i is also set; a non-null f
        // with i cleared is not drawn.
        Drawable secondary = container.f;
        if (secondary != null && container.i) {
            secondary.draw(canvas);
        }
    }

    @Override // android.graphics.drawable.Drawable
    public final int getOpacity() {
        // 0 is PixelFormat.UNKNOWN, since the result depends on whichever delegates are drawn.
        return 0;
    }

    @Override // android.graphics.drawable.Drawable
    public final void getOutline(Outline outline) {
        ActionBarContainer container = this.a;
        // The outline follows the same h switch as draw but never consults f, so the outline comes
        // from g or e alone.
        if (container.h) {
            if (container.g != null) {
                container.g.getOutline(outline);
            }
        } else {
            Drawable primary = container.e;
            if (primary != null) {
                primary.getOutline(outline);
            }
        }
    }

    /**
     * Alpha and colour filters set here are not passed to the delegates, which keep their own
     * settings.
     */
    @Override // android.graphics.drawable.Drawable
    public final void setAlpha(int alpha) {
    }

    @Override // android.graphics.drawable.Drawable
    public final void setColorFilter(ColorFilter colorFilter) {
    }
}

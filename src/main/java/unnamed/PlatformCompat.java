/*
 * Static one-line helpers, each applying a fixed platform setting. They set rating type 0 on a
 * media session, set extras on a playback state builder, mark a message asynchronous, store
 * EXTRA_IS_PERIODIC in a persistable bundle and order accessibility traversal.
 */
package unnamed;

import android.media.session.MediaSession;
import android.media.session.PlaybackState;
import android.os.Bundle;
import android.os.Message;
import android.os.PersistableBundle;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;

public abstract class PlatformCompat {
    public static void clearRatingType(MediaSession session) {
        session.setRatingType(0);
    }

    public static void setPlaybackExtras(PlaybackState.Builder stateBuilder, Bundle extras) {
        stateBuilder.setExtras(extras);
    }

    public static void setAsynchronousMessage(Message msg) {
        // A Looper's synchronization barrier does not hold back asynchronous messages.
        msg.setAsynchronous(true);
    }

    public static void putIsPeriodic(PersistableBundle bundle, boolean isPeriodic) {
        bundle.putBoolean("EXTRA_IS_PERIODIC", isPeriodic);
    }

    public static void setTraversalAfterView(View view, AccessibilityNodeInfo info) {
        // Accessibility traversal visits this node after the given view.
        info.setTraversalAfter(view);
    }
}

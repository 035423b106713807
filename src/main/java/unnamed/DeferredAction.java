/*
 * Runs one deferred logging step for the stored id, and the mode picks which duration logger
 * receives it.
 */
package unnamed;

import se.synenia.media.reader.activity.StartPageActivity;
import se.synenia.media.reader.web.CookieManagerExtKt;

public final class DeferredAction implements Action {
    public final int mode;
    public final long id;

    public DeferredAction(long id, int mode) {
        this.mode = mode;
        this.id = id;
    }

    @Override
    public final void run() {
        // Only mode 0 logs the cookie flush duration; every other mode value logs the launch flow
        // duration.
        switch(mode) {
            case 0: {
                CookieManagerExtKt.logFlushDuration(id);
                return;
            }
            default: {
                StartPageActivity.logLaunchFlowDuration(id);
            }
        }
    }
}

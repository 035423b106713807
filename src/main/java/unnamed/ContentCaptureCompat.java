/*
 * Static pass-through wrappers around ContentCaptureSession, each forwarding its arguments
 * unchanged. The session creates ids and view structures, and it is told when views appear, when
 * their text changes and when they disappear. These calls need the android.view.contentcapture
 * API, added in API level 29.
 */
package unnamed;

import android.view.View;
import android.view.ViewStructure;
import android.view.autofill.AutofillId;
import android.view.contentcapture.ContentCaptureSession;

public abstract class ContentCaptureCompat {
    /**
     * A virtual child is addressed by its parent's AutofillId plus a long virtual id chosen by the
     * caller.
     */
    public static AutofillId createAutofillId(ContentCaptureSession contentCaptureSession, AutofillId parentId, long virtualId) {
        return contentCaptureSession.newAutofillId(parentId, virtualId);
    }

    public static ViewStructure createViewStructure(ContentCaptureSession contentCaptureSession, View view) {
        return contentCaptureSession.newViewStructure(view);
    }

    public static ViewStructure createVirtualViewStructure(ContentCaptureSession contentCaptureSession, AutofillId parentId, long virtualId) {
        return contentCaptureSession.newVirtualViewStructure(parentId, virtualId);
    }

    public static void notifyViewAppeared(ContentCaptureSession contentCaptureSession, ViewStructure structure) {
        contentCaptureSession.notifyViewAppeared(structure);
    }

    public static void notifyViewTextChanged(ContentCaptureSession contentCaptureSession, AutofillId id, CharSequence text) {
        contentCaptureSession.notifyViewTextChanged(id, text);
    }

    /**
     * Reports several virtual children under one host id in a single call, identified by their
     * virtual ids.
     */
    public static void notifyViewsDisappeared(ContentCaptureSession contentCaptureSession, AutofillId hostId, long[] virtualIds) {
        contentCaptureSession.notifyViewsDisappeared(hostId, virtualIds);
    }
}

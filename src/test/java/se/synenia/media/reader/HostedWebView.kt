package se.synenia.media.reader

import android.net.Uri
import android.webkit.WebMessage
import android.webkit.WebView
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowWebView

/**
 * The device's WebView as far as its page hears the program: Robolectric's WebView runs no page and drops the
 * messages posted to it (WebView.postWebMessage, the window's "message" events); here they are kept, in order.
 */
@Implements(WebView::class)
class HostedWebView : ShadowWebView() {
    val pageMessages = ArrayList<String>()

    /**
     * Replaces WebView.postWebMessage: targetOrigin is ignored, so every message is kept, whatever
     * its origin, in the order it was posted.
     */
    @Implementation
    protected fun postWebMessage(message: WebMessage, targetOrigin: Uri) {
        pageMessages.add(message.data)
    }
}

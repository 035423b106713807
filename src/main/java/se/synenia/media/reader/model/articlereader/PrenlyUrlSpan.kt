package se.synenia.media.reader.model.articlereader

import android.net.Uri
import android.text.style.URLSpan
import android.view.View
import se.synenia.media.reader.web.openAppOrBrowser

/**
 * URL span that opens its URL in the app or in a browser.
 */
class PrenlyUrlSpan(url: String) : URLSpan(url) {
    /**
     * Sends link taps through openAppOrBrowser instead of the stock URLSpan handling.
     */
    override fun onClick(widget: View) {
        val context = widget.context
        val uri = Uri.parse(this.url)
        context.openAppOrBrowser(uri)
    }
}

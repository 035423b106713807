package se.synenia.media.reader.replica.interstitials

import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import java.lang.Deprecated

/**
 * Prevents WebView from navigating away from the page it is on, which also prevents it from transitioning to other
 * apps or intents.
 */
internal class DisabledNavigationWebViewClient : WebViewClient() {

    /**
     * Both overloads return true, so the WebView never follows a link itself; older API levels
     * call only the deprecated one.
     */
    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        return true
    }

    @Deprecated
    override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
        return true
    }
}

/*
 * Receives web messages posted by an ad page in a WebView and turns the string "collapseAd" into a
 * request to collapse this listener's ad slot for its issue on the view model. It acts only on
 * main-frame string messages whose origin authority equals the configured one. Any other string
 * payload falls through the when and does nothing.
 */
package se.synenia.media.reader.replica.interstitials

import android.annotation.SuppressLint
import android.net.Uri
import android.webkit.WebView
import androidx.webkit.JavaScriptReplyProxy
import androidx.webkit.WebMessageCompat
import androidx.webkit.WebViewCompat.WebMessageListener
import se.synenia.prenly.domain.advertising.model.InterstitialAdSlot
import se.synenia.prenly.domain.model.IssueIdentifier
import unnamed.LogHolder

/**
 * authority is compared with Uri.getAuthority of the sender, which includes a port when one is
 * present, so the value must match that form exactly.
 */
internal class AdWebListener(
    private val authority: String,
    private val publicationId: IssueIdentifier,
    private val adSlot: InterstitialAdSlot,
    private val adViewModel: InterstitialAdViewModel,
) : WebMessageListener {

    @SuppressLint("RequiresFeature")
    override fun onPostMessage(
        view: WebView,
        message: WebMessageCompat,
        sourceOrigin: Uri,
        isMainFrame: Boolean,
        replyProxy: JavaScriptReplyProxy
    ) {
        // Messages from other frames or origins, or without string data, are only logged.
        if (!isMainFrame || sourceOrigin.authority != authority || message.type != WebMessageCompat.TYPE_STRING || message.data == null) {
            sourceOrigin.toString()
            LogHolder.warn()
            return
        }
        val payload = message.data ?: return
        when (payload) {
            "collapseAd" ->
                adViewModel.collapseAdSlot(publicationId, adSlot)
        }
    }

}

/*
 * Sends every navigation a WebView attempts to openAppOrBrowser instead of loading it in place.
 * Both shouldOverrideUrlLoading overloads lead into interceptLoad, which subclasses can override.
 */
package se.synenia.media.reader.web

import android.net.Uri
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

internal open class InterceptWebViewClient : WebViewClient() {

	/**
	 * This older overload has no request headers, so interceptLoad gets null for them.
	 */
	@Deprecated("Deprecated in Java")
	override fun shouldOverrideUrlLoading(view: WebView, url: String?) = interceptLoad(view, url?.run(Uri::parse))

	override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest?) = interceptLoad(view, request?.url, request?.requestHeaders)

	/**
	 * Returning true cancels the WebView's own load. A null uri returns false, so the WebView
	 * loads normally.
	 */
	open fun interceptLoad(view: WebView, uri: Uri?, headers: Map<String, String>? = null): Boolean {
		return if (uri != null) {
			val context = view.context
			context.openAppOrBrowser(uri, headers = headers)
			true
		} else {
			false
		}
	}
}

/*
 * Sends pages that a user gesture opens in a new window into a hidden WebView. That WebView's
 * InterceptWebViewClient hands each load to openAppOrBrowser, so these pages do not open inside
 * the app's own WebView.
 */
package se.synenia.media.reader.web

import android.app.Activity
import android.os.Message
import android.webkit.WebChromeClient
import android.webkit.WebView

internal class InterceptWebChromeClient(private val activity: Activity) : WebChromeClient() {
	private val webViewClient = InterceptWebViewClient()

	/**
	 * Created on first use and then reused for every intercepted window.
	 */
	private val interceptWebView by lazy {
		WebView(activity).apply {
			this.webViewClient = this@InterceptWebChromeClient.webViewClient
		}
	}

	override fun onCreateWindow(view: WebView?, isDialog: Boolean, isUserGesture: Boolean, resultMsg: Message?): Boolean {
		return if (isUserGesture) {
			val webViewTransport = (resultMsg?.obj as? WebView.WebViewTransport)
			// The transport receives the hidden WebView, and sendToTarget delivers it back to the
			// opener; returning true reports that a window was created.
			webViewTransport?.webView = interceptWebView
			resultMsg?.sendToTarget()
			true
		} else {
			// Windows that were not opened by a user gesture get the default handling.
			super.onCreateWindow(view, isDialog, isUserGesture, resultMsg)
		}
	}
}

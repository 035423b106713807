/*
 * Sets up a WebView to show interstitial ads and loads an ad into it along with the user's consent
 * data and a collapse bridge. setupInterstitialView fixes the settings and touch handling once.
 * loadInterstitialAdWithConsent reads the current base URL and consent and derives the allowed
 * origins from them. It then registers a message listener and document-start scripts, and only
 * after that loads the ad HTML, so the scripts are already in place when the page starts. Script
 * handlers are kept in view tags, so a later load removes the earlier ones before adding new ones.
 */
package se.synenia.media.reader.replica.interstitials

import android.annotation.SuppressLint
import android.content.res.Configuration.ORIENTATION_PORTRAIT
import android.net.Uri
import android.view.MotionEvent
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import androidx.webkit.ScriptHandler
import androidx.webkit.WebViewCompat.WebMessageListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.json.ClassDiscriminatorMode
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonBuilder
import se.synenia.media.reader.R
import se.synenia.media.reader.utils.serialization.getDefaultJson
import se.synenia.media.reader.web.InterceptWebViewClient
import se.synenia.media.reader.web.addDocumentStartJavaScript
import se.synenia.media.reader.web.addWebMessageListener
import se.synenia.media.reader.web.buildAllowedOrigins
import se.synenia.media.reader.web.model.UserConsent
import se.synenia.media.reader.web.removeWebMessageListener
import se.synenia.prenly.domain.advertising.model.InterstitialAd
import se.synenia.prenly.domain.advertising.model.InterstitialAdSlot
import se.synenia.prenly.domain.model.IssueIdentifier
import unnamed.LogHolder

@SuppressLint("SetJavaScriptEnabled", "ClickableViewAccessibility")
fun WebView.setupInterstitialView(allowNavigation: Boolean = true) = settings.run {
    @Suppress("DEPRECATION")
    setJavaScriptEnabled(true)
    domStorageEnabled = true
    builtInZoomControls = false
    displayZoomControls = false
    loadWithOverviewMode = true
    setSupportZoom(false)
    useWideViewPort = true

    webChromeClient = WebChromeClient()
    isVerticalScrollBarEnabled = false
    isHorizontalScrollBarEnabled = false
    isScrollContainer = false
    // An empty click listener makes the view clickable, so clicks are swallowed and nothing runs
    // on them.
    setOnClickListener(::ignoreClick)

    // With navigation allowed, the view drops only drags and scrolls and passes taps to the page;
    // without it, the WebView receives no touch input at all.
    if (allowNavigation) {
        webViewClient = InterceptWebViewClient()
        setOnTouchListener(::isMoveOrScrollEvent)
    } else {
        webViewClient = DisabledNavigationWebViewClient()
        setOnTouchListener(::consumeTouchEvent)
    }
}

/**
 * Returning true consumes every event before the WebView sees it.
 */
private fun consumeTouchEvent(v: View?, event: MotionEvent) = true
private fun isMoveOrScrollEvent(v: View?, event: MotionEvent) =
    event.action == MotionEvent.ACTION_MOVE
            || event.action == MotionEvent.ACTION_SCROLL

private fun ignoreClick(v: View?) {}


/**
 * Starts from the app's default Json configuration and then applies configureJson on top of it.
 */
private val jsonInstance: Json = Json(Json.getDefaultJson(), ::configureJson)

@OptIn(ExperimentalSerializationApi::class)
private fun configureJson(json: JsonBuilder) {
    // Properties left at their defaults are omitted and no type discriminator is written, so the
    // page receives a plain object.
    json.encodeDefaults = false
    json.classDiscriminatorMode = ClassDiscriminatorMode.NONE
}

private suspend fun WebView.applyUserConsent(allowedOrigins: Set<String>, userConsent: UserConsent?) {
    // Removes any consent script from an earlier call first; with null consent the old script goes
    // and nothing replaces it.
    this.getTag(R.id.wv_script_handler_user_consent).let { it as? ScriptHandler }.dismiss()
    if (userConsent != null) {
        // Serialization runs on the Default dispatcher, off the caller's thread.
        val script = withContext(Dispatchers.Default) {
            "window.PrenlyUserConsent = " + jsonInstance.encodeToString(UserConsent.serializer(), userConsent) + ";"
        }
        val requestScriptDocumentStart = addDocumentStartJavaScript(script, allowedOrigins)
        setTag(R.id.wv_script_handler_user_consent, requestScriptDocumentStart)
    }
}

/**
 * The optional properties carry a leading comma, so the literal stays valid when either is null;
 * titleSlug "news" and baseUrl "base/" become 'titleSlug': 'news' and 'baseUrl': 'base'.
 */
private fun buildPrenlyAdScript(titleSlug: String?, baseUrl: String?): String {
    val prenlyAd = "window.PrenlyAd = {\n" +
    "  '$JS_ADS_MESSAGE_NAME': function() { window.$JS_ADS_MESSAGE_OBJECT.postMessage('$JS_ADS_MESSAGE_NAME'); }\n" +
            "  " + (if (titleSlug == null) "" else ",'titleSlug': '$titleSlug'") + "\n" +
            "  " + (if (baseUrl == null) "" else ",'baseUrl': '${baseUrl.removeSuffix("/")}'") + "\n" +
            "};"
    return prenlyAd
}

@SuppressLint("RequiresFeature")
private fun ScriptHandler?.dismiss() {
    if (this == null) return
    try {
        remove()
    } catch (e: Exception) {
        LogHolder.logger.error()
    }
}

private fun WebView.injectAdCollapseScript(listener: WebMessageListener, titleSlug: String?, baseUrl: String?, allowedOrigins: Set<String>) {
    // The page calls window.PrenlyAd.collapseAd(), which posts "collapseAd" through this
    // listener's object.
    addWebMessageListener(JS_ADS_MESSAGE_OBJECT, listener, allowedOrigins)
    val tagKey = R.id.wv_script_handler_ad_collapse
    val scriptHandle = this.getTag(tagKey).let { it as? ScriptHandler }
    scriptHandle.dismiss()
    val newScriptHandle = addDocumentStartJavaScript(buildPrenlyAdScript(titleSlug, baseUrl), allowedOrigins)
    this.setTag(tagKey, newScriptHandle)
}

private fun WebView.loadInterstitialAd(
    interstitialAd: InterstitialAd,
    baseUrl: String?,
    screenOrientation: Int = resources.configuration.orientation
) {
    val isPortrait = screenOrientation == ORIENTATION_PORTRAIT
    // Prefer the script for the current orientation, falling back to the other one
    val script = interstitialAd.scriptPortrait
        ?.takeIf { isPortrait }
        ?: interstitialAd.scriptLandscape
        ?: interstitialAd.scriptPortrait

    // If neither orientation has a script, a warning is logged and the WebView is left as it was.
    if (script == null) {
        LogHolder.logger.warn()
        return
    }
    // The base URL becomes the page origin, which relative URLs resolve against and which is
    // checked against the allowed origins.
    loadDataWithBaseURL(baseUrl, script.wrapScript(), "text/html", "UTF-8", null)
}

/**
 * Wraps the ad markup in a full document with a device-width viewport that cannot be zoomed,
 * border-box sizing and no body margin.
 */
private fun String.wrapScript() = "<!DOCTYPE html>" +
        "<html><head>" +
        "<meta charset=\"utf-8\"/>" +
        "<meta http-equiv=\"content-type\" content=\"text/html; charset=UTF-8\"/>" +
        "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1, user-scalable=no\"/>" +
        "<style>* {-webkit-box-sizing: border-box; -moz-box-sizing: border-box; box-sizing: border-box; } body { display: block; margin: 0; padding: 0; }</style>" +
        "</head><body>" +
        "$this" +
        "</body></html>"

suspend fun WebView.loadInterstitialAdWithConsent(
    publicationId: IssueIdentifier,
    titleSlug: String?,
    adSlot: InterstitialAdSlot,
    adViewModel: InterstitialAdViewModel,
    screenOrientation: Int = resources.configuration.orientation
) {
    try {
        // first() suspends until the flow emits and uses only that value, so later consent changes
        // do not reach this page.
        val (baseUrl, userConsent) = adViewModel.adConsentDataFlow.first()

        // Without a base URL, the scripts and listener fall back to the "*" origin set.
        val allowedOrigins = baseUrl?.url
            ?.let { Uri.parse(it) }
            ?.buildAllowedOrigins()
            ?: setOf("*")

        this.injectAdCollapseScript(
            AdWebListener(
                baseUrl?.host ?: "null",
                publicationId,
                adSlot,
                adViewModel,
            ),
            titleSlug,
            baseUrl?.url,
            allowedOrigins
        )

        this.applyUserConsent(allowedOrigins, userConsent)
        this.loadInterstitialAd(adSlot.ad, baseUrl?.url, screenOrientation)
    } catch (e: Exception) {
        LogHolder.logger.error()
    }
}

fun WebView.releaseInterstitialAd() {
    // Only the listener is removed; the script handlers stay in the view tags until the next load
    // replaces them.
    removeWebMessageListener(JS_ADS_MESSAGE_OBJECT)
}

/**
 * Serves as both the function key on window.PrenlyAd and the message text the page posts.
 */
private const val JS_ADS_MESSAGE_NAME = "collapseAd"
private const val JS_ADS_MESSAGE_OBJECT = "PrenlyAdInterface"

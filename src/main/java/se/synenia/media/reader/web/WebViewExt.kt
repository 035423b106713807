/*
 * Wraps androidx.webkit messaging and script-injection calls so each runs only when WebViewFeature
 * reports support, logging a warning otherwise. buildAllowedOrigins produces the origin rule set
 * that addDocumentStartJavaScript and addWebMessageListener take. handleIntentUri lets a caller
 * intercept intent-scheme links, start a matching activity or load the page's fallback URL, and
 * report whether the link was consumed.
 */
package se.synenia.media.reader.web

import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.webkit.WebView
import androidx.webkit.ScriptHandler
import androidx.webkit.WebMessageCompat
import androidx.webkit.WebViewCompat
import androidx.webkit.WebViewCompat.WebMessageListener
import androidx.webkit.WebViewFeature
import java.net.URISyntaxException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import timber.log.Timber

private const val SCHEME_INTENT = "intent"

suspend fun WebView.postWebMessage(data: String?, targetOrigin: Uri) {
    // WebView methods must be called on the main thread, so callers may suspend from any
    // dispatcher.
    withContext(Dispatchers.Main) {
        if (WebViewFeature.isFeatureSupported(WebViewFeature.POST_WEB_MESSAGE)) {
            // Returning here means the warning below is logged only when posting is unsupported.
            return@withContext WebViewCompat.postWebMessage(
                /* webview = */ this@postWebMessage,
                /* message = */ WebMessageCompat(data),
                /* targetOrigin = */ targetOrigin,
            )
        }

        val message = "Skipping `postMessage(data: $data)` since it is not supported!"
        Timber.w(message)
    }
}

/**
 * Returns null when unsupported, so callers must handle a missing ScriptHandler.
 */
fun WebView.addDocumentStartJavaScript(
    script: String,
    allowedOriginRules: Set<String>,
): ScriptHandler? {
    // Inside with, this is the rule set, so the WebView must be named as
    // this@addDocumentStartJavaScript.
    with(allowedOriginRules) {
        return when {
            WebViewFeature.isFeatureSupported(WebViewFeature.DOCUMENT_START_SCRIPT) -> {
                WebViewCompat.addDocumentStartJavaScript(
                    /* webview = */ this@addDocumentStartJavaScript,
                    /* script = */ script,
                    /* allowedOriginRules = */ this,
                )
            }
            else -> {
                Timber.w("addDocumentStartJavaScript - unsupported")
                null
            }
        }
    }
}

fun WebView.addWebMessageListener(
    jsObjectName: String,
    listener: WebMessageListener,
    allowedOriginRules: Set<String>,
) {
    with(allowedOriginRules) {
        when {
            WebViewFeature.isFeatureSupported(WebViewFeature.WEB_MESSAGE_LISTENER) -> {
                WebViewCompat.addWebMessageListener(
                    /* webview = */  this@addWebMessageListener,
                    /* jsObjectName = */ jsObjectName,
                    /* allowedOriginRules = */ this,
                    /* listener = */ listener,
                )
            }
            else -> {
                Timber.w("addWebMessageListener - unsupported")
            }
        }
    }
}

/**
 * Does nothing when unsupported, where the matching add never registered a listener.
 */
fun WebView.removeWebMessageListener(jsObjectName: String) {
    when {
        WebViewFeature.isFeatureSupported(WebViewFeature.WEB_MESSAGE_LISTENER) -> {
            WebViewCompat.removeWebMessageListener(
                /* webview = */ this@removeWebMessageListener,
                /* jsObjectName = */ jsObjectName,
            )
        }
    }
}

fun Uri.buildAllowedOrigins(includeSubdomains: Boolean = true): Set<String> {
    val uriBuilder = Uri.Builder()
        .scheme(scheme ?: "https")
        .authority(authority)

    val mainUri = uriBuilder.build().toString()

    return if (!includeSubdomains) {
        setOf(mainUri)
    } else {
        val subdomainUri = uriBuilder.authority("*.$authority").build().toString()
        setOf(mainUri, subdomainUri)
    }
}

fun WebView.handleIntentUri(uri: Uri): Boolean {
    // Non-intent links return false so the caller keeps its normal navigation.
    if (uri.scheme != SCHEME_INTENT) {
        return false
    }

    return try {
        Intent.parseUri(uri.toString(), Intent.URI_INTENT_SCHEME)?.run {
            // A web page may only start what a browser may: no named component or selector
            addCategory(Intent.CATEGORY_BROWSABLE)
            component = null
            selector = null
            // Stops the current navigation before handing off to an app or loading the fallback.
            stopLoading()

            if (context.packageManager.resolveActivity(this, PackageManager.MATCH_DEFAULT_ONLY) != null) {
                context.startActivity(this)
            } else {
                // With no activity to handle the intent, the browser_fallback_url extra parsed
                // from the link is used when present.
                val fallbackUrl = getStringExtra("browser_fallback_url")
                if (fallbackUrl != null) {
                    loadUrl(fallbackUrl)
                }
            }

            // Returns from handleIntentUri, giving true even when nothing was started or loaded.
            return true
        }

        // Reached only when parseUri returns null.
        false
    } catch (e: URISyntaxException) {
        Timber.e("""Can't resolve intent://$uri""")
        false
    }
}

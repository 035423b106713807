/*
 * Runs one browser login or logout round trip and reports its outcome to the caller as an activity
 * result. A caller launches it through LoginContract with a request URI, and onCreate opens that
 * URI in a custom tab unless the starting intent is already a redirect. When the browser redirects
 * back, handleAuthRedirect, reached from onCreate or onNewIntent, reads the last path segment of
 * the URI. It passes a login code or a logout success to the authority from AuthorityFactory, then
 * finishes with a result code. The two flags, set in onCreate and onPause, let onResume treat a
 * return from the tab without a redirect as a general error.
 */
package se.synenia.media.reader.screens.login

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.result.contract.ActivityResultContract
import org.koin.android.ext.android.inject
import se.synenia.media.reader.net.authorization.AuthorityFactory
import se.synenia.media.reader.web.showCustomTabs
import unnamed.AppVariantConfig
import unnamed.LogHolder

/**
 * Activity for OAuth flow. It opens an external browser window,
 * where the handling of a user logging in takes place.
 */
class OAuthActivity : ComponentActivity() {

    private val appVariantConfig by inject<AppVariantConfig>()

    private var wasPausedForCustomTabs = false  // Keep track of if we resumed from custom tabs.
    private var customTabRequested = false      // Keep track of if we have started custom tabs.


    private fun finishWithGeneralErrorCode() {
        LogHolder.debugLog.w("OAuth: ends with a general error")
        setResult(RESULT_CODE_ERROR_GENERAL)
        finish()
    }

    private fun finishWithNoBrowserErrorCode() {
        LogHolder.debugLog.w("OAuth: no browser")
        setResult(RESULT_CODE_ERROR_NO_BROWSER)
        finish()
    }

    private fun finishWithSuccessCode() {
        LogHolder.debugLog.d("OAuth: success")
        setResult(RESULT_CODE_SUCCESS)
        finish()
    }

    /**
     * Returns true only for a recognised redirect, after the activity has been finished. It
     * returns false, leaving the activity running, for the launch intent that carries only the
     * request URI extra, and for a view intent with no data, no path segment or an unknown
     * segment.
     */
    private fun handleAuthRedirect(intent: Intent): Boolean {
        LogHolder.debugLog.d("OAuth: intent %s", intent)

        if (
            intent.action == Intent.ACTION_VIEW ||
            intent.action == "org.chromium.arc.intent.action.VIEW"
        ) {
            val redirectUri = intent.data ?: return false
            // The last path segment selects the operation: a redirect ending in
            // /login?code=abc&state=xyz takes the login branch with code "abc" and state "xyz".
            val operation = redirectUri.lastPathSegment ?: return false
            LogHolder.debugLog.d("OAuth: redirect %s", redirectUri)

            // Handle redirect URI. It might be for logout or login.
            if (
                operation == "login" ||
                operation == appVariantConfig.authRedirectLoginPathSuffix
            ) {
                val code = redirectUri.getQueryParameter("code")
                val state = redirectUri.getQueryParameter("state")

                // A missing or empty code ends with a general error, while a missing state is
                // passed on as null.
                if (code.isNullOrEmpty()) {
                    LogHolder.debugLog.w("OAuth: login redirect without a code")
                    finishWithGeneralErrorCode()
                } else {
                    AuthorityFactory.getAuthority().handleLoginCodeFromRedirect(code, state)
                    finishWithSuccessCode()
                }

                return true
            }
            if (operation == appVariantConfig.authRedirectLogoutPathSuffix) {
                AuthorityFactory.getAuthority().handleLogoutSuccessFromRedirect()
                finishWithSuccessCode()

                return true
            }
            if (
                operation == "logout_error" ||
                operation == appVariantConfig.authRedirectLogoutErrorPathSuffix
            ) {
                finishWithGeneralErrorCode()

                return true
            }
        }

        return false
    }

    /**
     * Returns true only when the tab was shown. On failure the activity is already finished, with
     * the no-browser code when no activity can handle the URI and the general error code for any
     * other exception.
     */
    private fun launchCustomTabIntent(requestUri: Uri): Boolean {
        try {
            this.showCustomTabs(requestUri)

            return true
        } catch (exception: ActivityNotFoundException) {
            LogHolder.debugLog.w(exception, "OAuth: no browser for the custom tab")
            finishWithNoBrowserErrorCode()
        } catch (exception: Exception) {
            LogHolder.debugLog.e(exception, "OAuth: custom tab failed")
            finishWithGeneralErrorCode()
        }

        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // On recreation nothing is relaunched or handled here, so both flags keep their false
        // defaults.
        if (savedInstanceState == null) {
            val intent = intent
            if (!handleAuthRedirect(intent)) {
                val requestUri = Uri.parse(getIntent().getStringExtra(REQUEST_URI))
                // Recording success arms the onPause/onResume check only when a tab was actually
                // opened.
                customTabRequested = launchCustomTabIntent(requestUri)
            }
        }
    }

    override fun onNewIntent(intent: Intent) {
        // Handles a redirect delivered to the running instance; an intent it does not recognise is
        // ignored.
        handleAuthRedirect(intent)
        super.onNewIntent(intent)
    }

    override fun onPause() {
        super.onPause()
        // Once a tab was launched, every pause arms the flag, and onResume clears it again.
        wasPausedForCustomTabs = customTabRequested
    }

    override fun onResume() {
        super.onResume()
        if (wasPausedForCustomTabs) {
            // We resumed without any result being reported from the custom tab,
            // Report generic error.
            LogHolder.debugLog.d("OAuth: resumed without a redirect")
            finishWithGeneralErrorCode()
        }
        // Cleared so that a later resume is checked only after another pause.
        wasPausedForCustomTabs = false
    }

    /**
     * createIntent stores the URI as a string extra for onCreate to parse. parseResult maps
     * RESULT_CODE_SUCCESS to Success and any other code, such as 100 or 101, to Error carrying
     * that code.
     */
    class LoginContract : ActivityResultContract<Uri, LoginResult>() {
        override fun createIntent(context: Context, input: Uri): Intent {
            return Intent(context, OAuthActivity::class.java).apply {
                putExtra(REQUEST_URI, input.toString())
            }
        }

        override fun parseResult(resultCode: Int, intent: Intent?): LoginResult {
            return if (resultCode == RESULT_CODE_SUCCESS) {
                LoginResult.Success
            } else {
                LoginResult.Error(resultCode)
            }
        }
    }

    sealed class LoginResult {
        data object Success : LoginResult()

        data class Error(val errorCode: Int): LoginResult()
    }

    companion object {
        const val REQUEST_URI = "request_uri"      // For intents

        /**
         * These codes are passed to setResult by the finish helpers and read back by
         * LoginContract.parseResult.
         */
        const val RESULT_CODE_SUCCESS = 0
        const val RESULT_CODE_ERROR_GENERAL = 100
        const val RESULT_CODE_ERROR_NO_BROWSER = 101
    }
}

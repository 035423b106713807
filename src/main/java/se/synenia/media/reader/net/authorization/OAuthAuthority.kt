/*
 * Runs an OAuth 2 authorization-code login, and an optional external logout, through
 * AuthorizationHostActivity.startOAuthActivity. loginInternal fills the configured endpoint
 * template with client id, redirect URI, scope and a fresh random state, remembers that state, and
 * opens the URI. The redirect later comes into handleLoginCodeFromRedirect, which checks the state
 * and exchanges the code for a token on a background thread. logoutInternal works the same way
 * with the external logout template, or reports success at once when none is configured.
 * stateValue is what links starting a flow to handling its redirect.
 */
package se.synenia.media.reader.net.authorization

import android.content.Intent
import android.net.Uri
import se.synenia.media.reader.activity.SyneniaReaderApplication
import se.synenia.media.reader.base.R
import se.synenia.media.reader.config.AppVariantConfigProvider
import se.synenia.media.reader.dialog.AuthorizationHostActivity
import se.synenia.media.reader.thread.Dispatch
import se.synenia.media.reader.utils.RepositoryFactory
import se.synenia.media.reader.utils.SnackBarHelper
import se.synenia.prenly.domain.model.OAuth2AuthorizationCode
import unnamed.AppVariantConfig
import unnamed.DebugLog
import com.samskivert.mustache.Mustache
import com.samskivert.mustache.Template
import java.io.StringReader
import java.net.URLEncoder
import java.security.SecureRandom

class OAuthAuthority(private val auth: OAuth2AuthorizationCode) : BaseAuthority(auth) {
    private val appVariantConfig: AppVariantConfig = AppVariantConfigProvider.config
    private val redirectUriBase: String
    private val redirectUriLogin: String
    /**
     * Holds the state sent with the latest login or logout URI. It is null before any flow starts
     * and is cleared after a matching login redirect.
     */
    private var stateValue: String? = null

    init {
        redirectUriBase = "${appVariantConfig.authRedirectScheme}://${appVariantConfig.authRedirectHost}${appVariantConfig.authRedirectBasePath}"

        redirectUriLogin = redirectUriBase + "/" + appVariantConfig.authRedirectLoginPathSuffix
    }

    /**
     * Renders the Mustache template with the given values into a string, then parses the result as
     * a Uri.
     */
    private fun createUriWithTemplate(authorizationEndpointTemplate: String, queryParams: Map<String, String>): Uri {
        val writer = java.io.StringWriter()
        val template = compileTemplate(authorizationEndpointTemplate)
        template.execute(queryParams, writer)

        return Uri.parse(writer.toString())
    }

    /**
     * Each value is URL-encoded here, so characters such as & or / cannot break the rendered URL.
     * A null scope becomes an empty string.
     */
    private fun createLoginUriFromTemplate(oAuth2Config: OAuth2AuthorizationCode.Oauth2): Uri {
        @Suppress("SpellCheckingInspection")
        val queryParams = mapOf(
            "OAUTH_CLIENT_ID" to URLEncoder.encode(oAuth2Config.clientId, "utf-8"),
            "OAUTH_REDIRECT_URI" to URLEncoder.encode(redirectUriLogin, "utf-8"),
            "OAUTH_SCOPE" to URLEncoder.encode(oAuth2Config.scope ?: "", "utf-8"),
            "OAUTH_STATE" to URLEncoder.encode(generateStateValue(), "utf-8"),
        )

        return createUriWithTemplate(oAuth2Config.authorizationEndpoint, queryParams)
    }

    /**
     * Returns null when the config has no external logout URL; logoutInternal treats that as an
     * immediate successful logout.
     */
    private fun createLogoutUriFromTemplate(authConfig: OAuth2AuthorizationCode.Config): Uri? {
        val externalLogoutUrl = authConfig.externalLogoutUrl
        if (externalLogoutUrl == null) {
            return null
        }

        // Both return URIs share redirectUriBase with the login URI and differ only in their
        // suffix.
        val logoutReturnUri = redirectUriBase + "/" + appVariantConfig.authRedirectLogoutPathSuffix
        val logoutErrorUri = redirectUriBase + "/" + appVariantConfig.authRedirectLogoutErrorPathSuffix

        @Suppress("SpellCheckingInspection")
        val queryParams: Map<String, String> = mapOf(
            "OAUTH_CLIENT_ID" to URLEncoder.encode(authConfig.oauth2.clientId, "utf-8"),
            "OAUTH_LOGOUT_RETURN_URI" to URLEncoder.encode(logoutReturnUri, "utf-8"),
            "OAUTH_LOGOUT_ERROR_URI" to URLEncoder.encode(logoutErrorUri, "utf-8"),
            "OAUTH_STATE" to URLEncoder.encode(generateStateValue(), "utf-8"),
        )
        return createUriWithTemplate(externalLogoutUrl, queryParams)
    }

    private fun compileTemplate(authorizationEndpointTemplate: String): Template {
        // defaultValue("") makes missing or null variables render as empty text instead of
        // throwing.
        val compiler = Mustache.compiler().defaultValue("")
        return compiler.compile(StringReader(authorizationEndpointTemplate))
    }

    /**
     * Draws 32 characters uniformly from 62 letters and digits, which gives about 190 bits. The
     * output is alphanumeric, so URLEncoder leaves it unchanged.
     */
    private fun generateStateValue(): String {
        val chars = ('a'..'z') + ('A'..'Z') + ('0'..'9')
        val random = SecureRandom()
        return List(32) { chars[random.nextInt(chars.size)] }
            .joinToString("")
    }

    /**
     * Does nothing: this authority gets its outcome from the redirect methods, not from activity
     * results.
     */
    override fun onResult(requestCode: Int, resultCode: Int, data: Intent?) {
    }

    override fun handleLoginCodeFromRedirect(code: String, state: String?) {
        // The token exchange is a synchronous repository call, so the whole handler runs on the
        // background dispatcher.
        Dispatch.async.bg {
            try {
                val expectedState = stateValue
                // A redirect with no pending flow, or with a different state, is rejected before
                // its code is used. Only the error message is shown, and stateValue stays as it
                // was.
                if (expectedState == null || state != expectedState) {
                    displayErrorMessage(R.string.login_failed_general)
                    return@bg
                }
                // Cleared before the exchange, so the same state cannot be accepted a second time.
                stateValue = null
                val loginResult = RepositoryFactory.obtainRepo().getTokenByAuthorizationCode(code, redirectUriLogin)

                // On failure, the login callback fails and logout() runs, which can open the
                // external logout flow.
                if (loginResult.indicatesSuccess()) {
                    loginSuccess()
                } else {
                    displayErrorMessage(R.string.login_failed_general)
                    loginFailure()
                    logout()
                }
            } catch (e: Exception) {
                displayErrorMessage(R.string.login_failed_general)
                DebugLog.logError()
                loginFailure()
                logout()
            }
        }
    }

    /**
     * Reports a login failure with the default ERROR reason from outside this class.
     */
    fun loginActivityError() {
        loginFailure()
    }

    private fun displayErrorMessage(errorStringResourceId: Int) {
        // When applicationContext is null, no message is shown.
        SyneniaReaderApplication.instance.applicationContext?.let { context ->
            SnackBarHelper.showSnackBar(context.getString(errorStringResourceId))
        }
    }

    override fun loginInternal() {
        with(SyneniaReaderApplication.instance) {
            try {
                // With no current activity the method just returns, and no failure is reported.
                val activity = SyneniaReaderApplication.currentActivity ?: return
                // The cast throws ClassCastException if the current activity is not an
                // AuthorizationHostActivity; the catch below turns that into a login failure.
                if (auth.config != null) {
                    (activity as AuthorizationHostActivity).startOAuthActivity(
                        createLoginUriFromTemplate(
                            auth.config!!.oauth2
                        ).also {
                            // The state is read back from the rendered URI's state query
                            // parameter, not taken from generateStateValue. The template must
                            // therefore place OAUTH_STATE in a parameter named state; otherwise
                            // first() throws NoSuchElementException and the catch reports a login
                            // failure.
                            stateValue = it.getQueryParameters("state").first()
                        }
                    )
                } else {
                    SnackBarHelper.showSnackBar(getString(R.string.login_failed_general))
                    DebugLog.logWarning()

                    loginFailure()
                }
            } catch (e: Exception) {
                SnackBarHelper.showSnackBar(getString(R.string.login_failed_general))
                DebugLog.logError()
                loginFailure()
            }
        }
    }

    override fun logoutInternal() {
        with(SyneniaReaderApplication.instance) {
            // Returns before the try when no activity is showing, so neither outcome is reported.
            val activity = SyneniaReaderApplication.currentActivity ?: return
            try {
                // Without a config, or when an exception is caught, only a warning or error log
                // and a snack bar follow; logoutFailure is not called on those paths.
                auth.config?.let { config ->
                    val terminateUri = createLogoutUriFromTemplate(config)
                    if (terminateUri == null) {
                        // There is no terminate-session endpoint, just return success.
                        logoutSuccess()
                        return
                    }
                    (activity as AuthorizationHostActivity).startOAuthActivity(
                        terminateUri.also {
                            // Same rule as in login: the template must put OAUTH_STATE into a
                            // query parameter named state.
                            stateValue = it.getQueryParameters("state").first()
                        }
                    )
                } ?: run {
                    DebugLog.logWarning()
                    SnackBarHelper.showSnackBar(getString(R.string.logout_failed_general))
                }
            } catch (e: Exception) {
                DebugLog.logError()
                SnackBarHelper.showSnackBar(getString(R.string.logout_failed_general))
            }
        }
    }
}

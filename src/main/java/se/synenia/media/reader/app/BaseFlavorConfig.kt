/*
 * Holds fixed build-variant settings: feature toggles, app identity, auth redirect parts, version
 * values and analytics reporters. Subclasses must supply clientId and clientSecret.
 * getClientEncodedCredentials joins those two into one Base64 string.
 */
package se.synenia.media.reader.app

import android.util.Base64
import java.nio.charset.StandardCharsets
import unnamed.SourcepointActionHandler
import unnamed.AppVariantConfig
import se.synenia.media.reader.reporting.FirebaseReporterInitConfiguration as xS

abstract class BaseFlavorConfig : AppVariantConfig {

    /**
     * Declared with a getter rather than a stored value, but it returns true on every access.
     */
    override val useCmp: Boolean
        get() = true
    override val showInstructions: Boolean = true

    override val isTtsEnabledByDefault = true
    override val defaultTtsVoice = "default"

    override val appName = "sample_publication_reader"
    override val appVariant = "standardAuthDefaultPushProviderDidomiCmpSystemvoiceFirebaseReporting"

    override val privacyPolicyUrl: String = "https://publisher.example/legal/privacy-policy/"
    override val customContentUrl: String? = null

    override val shouldClearIssues: Boolean = false

    override val showVoiceSelectPage: Boolean = false

    val schibstedAccountSDKRedirectURI = ""

    val sourcepointActionHandler = SourcepointActionHandler.NONE

    // auth redirect
    override val authRedirectScheme: String = "com.example.publication.reader"
    override val authRedirectHost: String = "auth"
    override val authRedirectBasePath: String = "/oauth2-authorization-code"
    override val authRedirectLoginPathSuffix: String = "login-with-code"
    override val authRedirectLogoutPathSuffix: String = "logout"
    override val authRedirectLogoutErrorPathSuffix: String = "logout-error"

    override val versionCode: Int = 2024060190
    override val versionName: String = "12.11.0"
    /**
     * Subclasses must override these two. getClientEncodedCredentials reads them on each call.
     */
    abstract override val clientId: String
    abstract override val clientSecret: String


    /**
     * Holds one reporter configuration, made with its default constructor.
     */
    override val analyticsReporterConfigurations = listOf(
        xS(),
    )

    /**
     * Joins clientId and clientSecret with "|" and encodes the UTF-8 bytes without line breaks.
     * For example, clientId "a" and clientSecret "b" give "a|b", bytes 61 7C 62, then "YXxi".
     */
    override fun getClientEncodedCredentials(): String {
        val rawData = "$clientId|$clientSecret"
        val bytes = rawData.toByteArray(StandardCharsets.UTF_8)
        return Base64.encodeToString(bytes, Base64.NO_WRAP)
    }
}

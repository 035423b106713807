/*
 * Holds one fixed set of flavour values for tests: placeholder names and credentials, OAuth
 * redirect parts split into scheme, host, base path and suffixes, no custom content URL, and no
 * analytics reporters.
 */
package unnamed

/** The flavour config the tests start the reader library with. */
class TestVariantConfig(override val useCmp: Boolean = false) : AppVariantConfig {
    override val versionCode = 2024060190
    override val appName = "reader"
    override val appVariant = "test"
    override val versionName = "12.11.0"
    override val clientId = "reader-client"
    override val clientSecret = "reader-secret"
    override val customContentUrl: String? = null
    override val showInstructions = false
    override val isTtsEnabledByDefault = false
    override val defaultTtsVoice = "default"
    override val showVoiceSelectPage = false
    override val privacyPolicyUrl = "https://publisher.example/privacy"
    override val shouldClearIssues = false
    override val authRedirectScheme = "reader"
    override val authRedirectHost = "auth"
    override val authRedirectBasePath = "/oauth2-authorization-code"
    override val authRedirectLoginPathSuffix = "login-with-code"
    override val authRedirectLogoutPathSuffix = "logout"
    override val authRedirectLogoutErrorPathSuffix = "logout-error"
    override val analyticsReporterConfigurations = emptyList<ReporterInitConfiguration>()
    /**
     * This is a fixed string that is not built from clientId and clientSecret, so changing either
     * of those leaves it unchanged.
     */
    override fun getClientEncodedCredentials() = "cmBhYMZaKZUrcQNduYqqPNUtWOUom1LspsE7"
}

package unnamed

/**
 * What an app module built on the reader library configures: its name and version, the client
 * credentials and content URL, the login redirect, and which optional parts it shows.
 */
interface AppVariantConfig {
    val appName: String
    val appVariant: String
    val versionCode: Int
    val versionName: String

    val clientId: String
    val clientSecret: String
    /** The content server's base URL, or null for the default one. */
    val customContentUrl: String?

    val useCmp: Boolean
    val showInstructions: Boolean
    val isTtsEnabledByDefault: Boolean
    val defaultTtsVoice: String
    val showVoiceSelectPage: Boolean
    val privacyPolicyUrl: String
    /** Whether stored issues of a title that its latest issue list no longer holds are deleted. */
    val shouldClearIssues: Boolean

    val authRedirectScheme: String
    val authRedirectHost: String
    val authRedirectBasePath: String
    val authRedirectLoginPathSuffix: String
    val authRedirectLogoutPathSuffix: String
    val authRedirectLogoutErrorPathSuffix: String

    /** The reporters the app ships, each made for the app configuration's statistics (see Analytics). */
    val analyticsReporterConfigurations: List<ReporterInitConfiguration>

    /** "clientId|clientSecret" in Base64, for the client authorization header. */
    fun getClientEncodedCredentials(): String
}

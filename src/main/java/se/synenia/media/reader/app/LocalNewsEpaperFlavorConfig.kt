package se.synenia.media.reader.app

/**
 * This app's flavour (local_news_epaper) of the reader library: its login redirect scheme, and the content
 * server and client credentials, which are settings read at start (system properties `reader.contentUrl`,
 * `reader.clientId`, `reader.clientSecret`; by default the content server on this machine).
 */
object LocalNewsEpaperFlavorConfig : BaseFlavorConfig() {
    override val clientId: String = System.getProperty("reader.clientId", "reader-client")
    override val clientSecret: String = System.getProperty("reader.clientSecret", "reader-secret")
    override val customContentUrl: String? = System.getProperty("reader.contentUrl", "http://127.0.0.1:8089")

    override val authRedirectScheme: String = BuildConfig.AUTH_REDIRECT_SCHEME
}

package se.synenia.prenlyapi.api

/** The configuration this library needs to call the Prenly server. */
interface PrenlyApiConfiguration {
    /** The logged in user's token, sent as bearer authorization; null or blank when logged out. */
    val authorizationToken: String?

    /** Base url of the content server, without the api path. */
    val baseRestUrl: String

    /** Device id sent with every request. */
    val deviceUuidString: String

    val versionName: String

    val clientId: String

    val clientSecret: String

    /** The context token (cache) server, if the app configuration names one. */
    val contextTokenInfo: ContextTokenInfo?
}

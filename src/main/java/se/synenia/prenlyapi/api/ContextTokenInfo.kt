package se.synenia.prenlyapi.api

/** Information about the context token cache server. */
data class ContextTokenInfo(
    /**
     * Should the context token server be used. False means no cache-server is available for this account, and
     * caching will not be used.
     */
    val isEnabled: Boolean = false,
    /** The base api url pointing to the context token cache server. */
    val apiUrl: String
)

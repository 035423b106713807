package se.synenia.prenlyapi.api.model

/** Stores the context token, its expiration date and the user token it was fetched for. */
interface ContextTokenStorageProvider {
    fun getContextToken(): String

    /** Expiration date of the context token, in epoch milliseconds. */
    fun getTokenExpirationDate(): Long

    /** The user token that was current when the context token was saved. */
    fun getUserToken(): String

    /** The current user token. */
    fun getPrenlyToken(): String

    fun saveContextTokenInfo(tokenValue: String, expires: Long)

    fun clearCacheTokenInfo()
}

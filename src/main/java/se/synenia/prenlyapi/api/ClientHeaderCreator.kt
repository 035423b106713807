/*
 * Supplies the fixed client headers for each request: the client id and secret joined by "|" and
 * Base64-encoded, the device UUID and the app version.
 */
package se.synenia.prenlyapi.api

import android.util.Base64

/**
 * Creates the headers that should go out in every request (like the client credentials).
 */
internal class ClientHeaderCreator(
    private val deviceUuid: String,
    clientId: String,
    clientSecret: String,
    private val appVersion: String
) : PrenlyApiServiceFactory.HeaderCreator {

    /**
     * Computed once on first use and then reused; NO_WRAP keeps the encoding free of line breaks,
     * which a header value cannot hold.
     */
    private val encodedClientCredentials: String by lazy {
        "$clientId|$clientSecret".toByteArray().let { array ->
            Base64.encodeToString(array, Base64.NO_WRAP)
        }
    }

    override fun headers(): Map<String, String> {
        return hashMapOf(
            HEADER_CLIENT_AUTHORIZE to encodedClientCredentials,
            HEADER_CLIENT_DEVICE_ID to deviceUuid,
            HEADER_APP_VERSION to appVersion
        )
    }

    companion object {
        const val HEADER_CLIENT_AUTHORIZE = "X-Synenia-Content-Client-Authorize"
        const val HEADER_CLIENT_DEVICE_ID = "X-Synenia-Content-Device-Id"
        const val HEADER_APP_VERSION = "X-Prenly-App-Version"
    }
}

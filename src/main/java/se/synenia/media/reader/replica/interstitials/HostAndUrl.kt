/*
 * Holds a URL and its host. The one-argument constructor parses the host and throws
 * IllegalArgumentException when the URL has none.
 */
package se.synenia.media.reader.replica.interstitials

import android.net.Uri

data class HostAndUrl(val host: String, val url: String) {
    constructor(url: String) : this(hostOf(url), url)

    companion object {

        private fun hostOf(url: String): String {
            return requireNotNull(Uri.parse(url).host) { "Invalid url: $url" }
        }

    }
}

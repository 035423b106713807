/*
 * Pairs an optional host and URL with optional user consent.
 */
package se.synenia.media.reader.replica.interstitials

import se.synenia.media.reader.web.model.UserConsent

internal data class AdConsentData(
    val hostAndUrl: HostAndUrl?,
    val userConsent: UserConsent?,
)

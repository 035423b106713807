/*
 * Keeps the consent cookie in the WebView cookie store in step with a flow of host/URL and consent
 * pairs. start suspends while it collects the flow on the IO dispatcher. For each emission it
 * remembers the new host/URL, writes an empty value on the previous one if it changed, and then
 * writes the current consent string. Any exception thrown upstream or in onEach is caught and
 * logged, and collection then ends.
 */
package se.synenia.media.reader.replica.interstitials

import android.webkit.CookieManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onEach
import se.synenia.media.reader.web.model.UserConsent
import unnamed.CookieDomain
import unnamed.CookieSpec
import unnamed.LogHolder
import java.util.concurrent.atomic.AtomicReference

/**
 * Updates the `euconsent-v2` cookie in the WebView [CookieManager] whenever
 * the consent flow emits.
 */
internal class CookieUpdater(private val baseUrlAndConsentFlow: Flow<AdConsentData>) {
    /**
     * This holds the last emitted host/URL, null included, so that a later change can blank the
     * cookie on the one before.
     */
    private val currentDomain = AtomicReference<HostAndUrl?>(null)

    private fun setCookie(hostAndUrl: HostAndUrl, userConsent: UserConsent?, flush: Boolean = true) {
        require(CONSENT_COOKIE_NAME.trim() == CONSENT_COOKIE_NAME) { "name is not trimmed" }
        // A null consent, as passed when the old domain is cleared, writes the cookie with an
        // empty value.
        val value = userConsent?.tcString ?: ""
        require(value.trim() == value) { "value is not trimmed" }
        // If the domain cannot be resolved, this throws IllegalArgumentException, which stops
        // collection through the catch in start.
        val cookie = CookieSpec(
            name = CONSENT_COOKIE_NAME,
            value = value,
            expiresAt = 253402300799999L,
            domain = CookieDomain.resolve(hostAndUrl.host) ?: throw IllegalArgumentException("unexpected domain: ${hostAndUrl.host}"),
            path = "/",
            isSecure = true,
            httpOnly = false,
            sameSite = false,
            partitioned = false,
        )
        CookieManager.getInstance().run {
            // The cookie is set for the `url` of hostAndUrl, not for its host.
            setCookie(hostAndUrl.url, cookie.toString())
            // Clearing the old domain skips the flush. The write for the new host, when there is
            // one, flushes both changes.
            if (flush) flush()
        }
    }

    suspend fun start() {
        baseUrlAndConsentFlow
            .onEach { (hostAndUrl, userConsent) ->
                val oldDomain = currentDomain.getAndSet(hostAndUrl)
                // Sequence A then B blanks A and writes B. Sequence A then A only rewrites A.
                // Sequence A then null blanks A and writes nothing.
                if (oldDomain != hostAndUrl && oldDomain != null) {
                    setCookie(oldDomain, null, flush = false)
                }
                hostAndUrl?.run { setCookie(hostAndUrl, userConsent) }
            }
            .catch { LogHolder.error() }
            .flowOn(Dispatchers.IO)
            .collect()
    }

    companion object {
        private const val CONSENT_COOKIE_NAME = "euconsent-v2"
    }
}

package unnamed

import okhttp3.internal.publicsuffix.PublicSuffixDatabase

/** The domain a cookie for a host is set on, so that the host's sibling subdomains get it too. */
object CookieDomain {
    /** The registrable domain of [host] (`news.example.co.uk` gives `example.co.uk`); null for a public suffix. */
    fun resolve(host: String): String? = PublicSuffixDatabase.get().getEffectiveTldPlusOne(host)
}

package se.synenia.media.reader.replica.interstitials

internal fun String?.toHostAndUrl() : HostAndUrl? {
    return try { this?.let { HostAndUrl(it) } } catch (e: Throwable) { null }
}

package unnamed

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/** A cookie to set; [toString] gives it in the `Set-Cookie` form WebView's CookieManager takes. */
data class CookieSpec(
    val name: String,
    val value: String,
    val expiresAt: Long,
    val domain: String,
    val path: String,
    val isSecure: Boolean,
    val httpOnly: Boolean,
    /** Sent with same-site requests only. */
    val sameSite: Boolean,
    /** Kept apart per top-level site (CHIPS). */
    val partitioned: Boolean,
) {
    override fun toString(): String = buildString {
        append(name).append('=').append(value)
        append("; expires=").append(httpDate(expiresAt))
        append("; domain=").append(domain)
        append("; path=").append(path)
        if (isSecure) append("; secure")
        if (httpOnly) append("; httponly")
        if (sameSite) append("; samesite=strict")
        if (partitioned) append("; partitioned")
    }

    private fun httpDate(millis: Long): String =
        SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US)
            .apply { timeZone = TimeZone.getTimeZone("GMT") }
            .format(Date(millis))
}

@file:JvmName("HtmlKt")

package se.synenia.media.reader.base.generic.extension

import android.text.Spanned
import android.view.View
import android.widget.TextView
import androidx.core.text.HtmlCompat

/** The styled text of [html]. */
fun fromHtml(html: String): Spanned = HtmlCompat.fromHtml(html, HtmlCompat.FROM_HTML_MODE_LEGACY)

/** [html] on one line: its line breaks become spaces, as they would in a browser, and its ends are trimmed. */
fun cleanHtml(html: String): String = html.replace(Regex("\\s*[\\r\\n]+\\s*"), " ").trim()

/** Shows [html] as the view's text, or hides the view when there is none. */
fun TextView.setHtmlAsTextOrGone(html: String?) {
    if (html.isNullOrBlank()) {
        visibility = View.GONE
    } else {
        text = fromHtml(html)
        visibility = View.VISIBLE
    }
}

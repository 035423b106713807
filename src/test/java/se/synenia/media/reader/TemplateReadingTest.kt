package se.synenia.media.reader

import android.webkit.WebView
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import se.synenia.media.reader.fragment.HtmlViewPageFragment

/**
 * An issue read in HTML mode opens at its section's page: the section's template, rendered with the issue's data, is
 * loaded in the page's web view, and the page's link to an article (through the SyneniaReader bridge) turns to that article.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class TemplateReadingTest : HostedProgramCase() {
    @Test
    fun aSectionPageShowsItsTemplateWithTheIssuesData() {
        val host = ReaderDriver()
        host.launchPastFirstRun()
        host.openTitleIssueLoggedIn("Coast Weekly", "Coast Weekly 2024-05-12", "reader", "reader-pass")
        val pager = host.viewOnceShown("@id/article_view_pager", 20_000)
        // This is a var because it is set inside the wait. The view is looked up again on each
        // poll, since it only appears once the page has loaded.
        var web: WebView? = null
        host.waitUntil {
            web = pager?.findViewById(R.id.web_view) // gone until the page has loaded, which Robolectric's web view never tells
            web?.let { shadowOf(it).lastLoadDataWithBaseURL } != null
        }
        // The template is loaded with a base URL, so it is read from that call's record, not from
        // loadData's.
        val html = web?.let { shadowOf(it).lastLoadDataWithBaseURL?.data }
        assertTrue(html.toString(), html?.contains("<h1>News</h1>") == true)
        assertTrue(html.toString(), html?.contains("<a href=\"javascript:SyneniaReader.goToArticle(114)\">Harbour bridge opens after two years</a>") == true)

        (shadowOf(web).getJavascriptInterface("SyneniaReader") as HtmlViewPageFragment.MustacheFragmentJavascriptInterface).goToArticle(114)
        val texts = host.textsOnceShown("The new harbour bridge opened to traffic on Friday morning.", 20_000)
        assertTrue(texts.toString(), texts.contains("The new harbour bridge opened to traffic on Friday morning."))
    }
}

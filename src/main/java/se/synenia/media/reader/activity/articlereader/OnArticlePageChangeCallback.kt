/*
 * Reacts to each ViewPager2 page selection. It first refreshes the activity's section info. It
 * then takes the page at the pager's current item and, for article pages, sends an article-open
 * analytics event under a freshly regenerated context id. Finally it reports the page id to the
 * activity as the displayed article.
 */
package se.synenia.media.reader.activity.articlereader

import androidx.viewpager2.widget.ViewPager2

import se.synenia.media.reader.activity.ArticleReaderActivity
import se.synenia.media.reader.adapter.ReaderPagerAdapter
import se.synenia.media.reader.reporting.Analytics
import se.synenia.media.reader.reporting.context.AnalyticContextProvider
import se.synenia.media.reader.reporting.context.getArticleCurrentPageContext

import unnamed.LogHolder

class OnArticlePageChangeCallback(
    private val articleReaderActivity: ArticleReaderActivity,
    private val analyticContextProvider: AnalyticContextProvider,
    private val viewPager: ViewPager2,
) : ViewPager2.OnPageChangeCallback() {

    override fun onPageSelected(position: Int) {
        articleReaderActivity.updateSectionInfo(position)

        // Returns early only when the pager has no adapter set, which skips both analytics and the
        // displayed-article update.
        val adapter = viewPager.adapter as ReaderPagerAdapter? ?: return
        val pageInfo = adapter.getPage(viewPager.currentItem)
        // getPage gives null for an out-of-range index, which skips the rest.
        pageInfo?.let { pi ->
            val page = pi.page
            val issue = articleReaderActivity.getIssue()
            if (page.isArticle()) {
                issue?.let {
                    val context = analyticContextProvider.getArticleCurrentPageContext(
                        it.identifier,
                    ).regenerateId()
                    Analytics.sendArticleOpen(context, it, page.article)
                } ?: LogHolder.warn()
            }
            articleReaderActivity.currentlyDisplayedArticleChanged(page.id)
        }
    }
}

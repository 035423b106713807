/*
 * Serves one issue's pages to a ViewPager2. The page list and its lookup tables are built once in
 * init from the issue. createFragment builds a ReaderPageFragment for article pages and a
 * SectionFragment for the rest, keeps it by position for getFragment, and starts a background
 * download of that page's media. The isDownloading list is shared across all createFragment calls,
 * so media already queued is not queued again when a page's fragment is rebuilt.
 */
package se.synenia.media.reader.adapter

import android.util.SparseArray
import android.util.SparseIntArray

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

import se.synenia.media.reader.fragment.BaseFragment
import se.synenia.media.reader.fragment.SectionFragment
import se.synenia.media.reader.job.DownloadArticleMediaJob
import se.synenia.media.reader.screens.articlereader.ReaderPageFragment
import se.synenia.media.reader.thread.Dispatch
import se.synenia.media.reader.utils.IssueUtil
import se.synenia.media.reader.utils.StorageUtils
import se.synenia.prenly.domain.model.Article
import se.synenia.prenly.domain.model.Issue
import se.synenia.prenly.domain.model.Media
import se.synenia.prenly.domain.model.Page
import se.synenia.prenly.domain.model.PageInfo
import se.synenia.prenly.domain.model.ReadingMode

class ReaderPagerAdapter(
    activity: FragmentActivity,
    private val contextIssue: Issue?,
    private val issue: Issue,
) : FragmentStateAdapter(activity), FragmentPager {

    /**
     * Latest fragment built for each position; a rebuilt fragment replaces the old entry.
     */
    private val fragments: SparseArray<BaseFragment> = SparseArray()
    private val pages = ArrayList<PageInfo>()
    /**
     * Maps a page id to its index in pages.
     */
    private val articlePositions = SparseIntArray()
    /**
     * Page ids in page order, so index i matches pages position i.
     */
    private val articleIds = ArrayList<Int>()
    /**
     * Media ids already handed to a download job by this adapter.
     */
    private val isDownloading = mutableListOf<String>()

    init {
        initPages()
    }

    private fun downloadMedia(page: Page) {
        val identifier = issue.identifier
        val mediaToDownload = mutableListOf<Media>()
        // For article pages this is the article id as text; otherwise it is the section name. It
        // is passed to the download job.
        val idString: String? = if (page.isArticle()) {
            page.article.id.toString().also { id ->
                // Download this article's media that is not already downloaded, and not currently being downloaded
                mediaToDownload.addAll(page.article.media.filter { media ->
                    (!isDownloading.contains(media.id) && !StorageUtils.mediaExists(identifier, media.id))
                        .also { isDownloadable ->
                            if (isDownloadable) {
                                // The filter marks media as downloading while it selects them.
                                // Example: if media m1 appears in both the article and a child
                                // article, the parent pass adds m1, and the child pass then sees
                                // it in isDownloading and drops it.
                                isDownloading.add(media.id)
                            }
                        }
                })

                // Download child articles' media that is not already downloaded,
                // and not currently being downloaded.
                page.issue.getChildArticles(page.article.id) { _: Article -> true }
                    .forEach { advancedArticle: Article ->
                        mediaToDownload.addAll(advancedArticle.media.filter { media ->
                            (!isDownloading.contains(media.id) && !StorageUtils.mediaExists(identifier, media.id))
                                .also { isDownloadable ->
                                    if (isDownloadable) {
                                        isDownloading.add(media.id)
                                    }
                                }
                        })
                    }
            }
        } else {
            page.section.name.also { id ->
                mediaToDownload.addAll(page.section.media.filter { media ->
                    (!isDownloading.contains(media.id) &&
                        !StorageUtils.mediaExists(identifier, media.id))
                        .also { isDownloadable ->
                            if (isDownloadable) {
                                isDownloading.add(media.id)
                            }
                        }
                })
            }
        }

        // Runs the job synchronously on a background thread through onRun; its callbacks are
        // empty, so results and failures are not handled here. The job is started even when no
        // media is left to fetch.
        Dispatch.async.bg {
            val issueIdentifier = issue.identifier
            val job = object : DownloadArticleMediaJob(issueIdentifier, idString, mediaToDownload, false) {
                override fun onMediaFetched(pMedia: Media, pAlreadyPresent: Boolean) {}
                override fun onDone() {}
                override fun onFailed(reason: Throwable) {}
            }
            job.onRun()
        }
    }

    private fun initPages() {
        // Replica issues are read with the page flag set to false, and all other modes with true.
        val isReplica = with(IssueUtil) { issue.getReadingMode() } == ReadingMode.REPLICA
        pages.clear()
        articlePositions.clear()
        val articlePages = issue.getPages(!isReplica)
        // With no pages the adapter reports zero items and the lookups stay empty.
        if (articlePages.isEmpty()) {
            return
        }

        pages.addAll(articlePages)
        articlePages.forEachIndexed { index, pageInfo ->
            val page = pageInfo.page
            articlePositions.put(page.id, index)
            articleIds.add(page.id)
        }
    }

    override fun createFragment(position: Int): Fragment {
        // Expects position in 0 until pages.size, as ViewPager2 passes; any other value throws.
        val page: Page = pages[position].page
        downloadMedia(page)
        val fragment: BaseFragment
        if (page.isArticle()) {
            fragment = ReaderPageFragment.newInstance(
                contextIssue?.identifier,
                issue.identifier,
                page.article.id,
                position,
            )
        } else {
            fragment = SectionFragment.newInstance(position)
        }

        fragments.put(position, fragment)
        return fragment
    }

    /**
     * Returns -1 for any index outside articleIds.
     */
    fun getArticleIdByItemPosition(pPosition: Int): Int {
        return if (pPosition < 0 || pPosition >= articleIds.size) {
            -1
        } else {
            articleIds[pPosition]
        }
    }

    override fun getItemCount(): Int {
        return pages.size
    }

    /**
     * indexOfKey is checked first because SparseIntArray.get returns 0 for a missing key, which is
     * also a valid position. For example, an id not in this issue yields -1, not 0.
     */
    fun getItemPositionByArticleId(articleId: Int): Int {
        return if (articlePositions.indexOfKey(articleId) < 0) {
            -1
        } else {
            articlePositions.get(articleId)
        }
    }

    fun getPage(position: Int): PageInfo? {
        return if (position < 0 || position >= pages.size) {
            null
        } else {
            pages[position]
        }
    }

    /**
     * True only for section pages; false for article pages and out-of-range positions.
     */
    fun isItemUsingHtml(position: Int): Boolean {
        return getPage(position)?.page?.isSection() == true
    }

    /**
     * Null until createFragment has run for that position.
     */
    override fun getFragment(position: Int): BaseFragment? {
        return fragments.get(position)
    }
}

/*
 * Shows one article as a page of the article reader and keeps the shared reader, settings and
 * scroll reporting in step with the fragment's lifecycle. onViewCreated binds the views,
 * initializes ReaderPageLayout with the article data taken from the activity-scoped view model,
 * and starts collecting settings changes. onStart sets up the layout and onStop releases it. Each
 * onResume rebuilds a Document from the article and its short child articles and resets the shared
 * reader onto it, so the reader follows whichever page was resumed last. All arguments come from
 * newInstance, and the getters throw when the article ID or the publication identifier is missing.
 */
package se.synenia.media.reader.screens.articlereader

import android.os.Bundle
import android.view.View
import androidx.core.os.BundleCompat
import androidx.core.os.bundleOf
import androidx.lifecycle.coroutineScope
import androidx.lifecycle.flowWithLifecycle
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.koin.core.parameter.parametersOf
import se.synenia.media.reader.R
import se.synenia.media.reader.activity.ArticleReaderActivity
import se.synenia.media.reader.audio.AudioPlayerScrollHost
import se.synenia.media.reader.databinding.FragmentReaderPageBinding
import se.synenia.media.reader.fragment.BaseFragment
import se.synenia.media.reader.model.ReaderSettingsValues
import se.synenia.media.reader.model.articlereader.DocumentFragment
import se.synenia.media.reader.reader.BaseTextSelectCallback
import se.synenia.media.reader.reader.CharacterPointer
import se.synenia.media.reader.reader.Document
import se.synenia.media.reader.service.issuedownloadservice.IssueDownloadService
import se.synenia.media.reader.utils.ArticleUtil
import se.synenia.media.reader.widget.ReaderPageLayout
import se.synenia.media.reader.widget.ReaderTextView
import se.synenia.prenly.domain.model.Article
import se.synenia.prenly.domain.model.Issue
import se.synenia.prenly.domain.model.IssueIdentifier
import unnamed.DebugLog

class ReaderPageFragment : BaseFragment(R.layout.fragment_reader_page) {

    /**
     * Scoped to the activity and built with the activity as its parameter, so every page works on
     * the same reader and settings flow.
     */
    private val viewModel: ArticleReaderViewModel by activityViewModel { parametersOf(activity) }

    /**
     * Set in onViewCreated and cleared in onDestroyView; outside that window every safe call on it
     * does nothing.
     */
    private var viewBinding: FragmentReaderPageBinding? = null

    val articleId: Int
        get() = getArgArticleId()

    /**
     * Runs for each settings emission while the lifecycle is at least STARTED; the binding is read
     * again after the delay because the view may be destroyed during it.
     */
    private suspend fun applyChangedSettings(settings: ReaderSettingsValues) {
        // Give a page that is not resumed yet a short moment before applying
        if (!isResumed) {
            delay(100)
        }
        viewBinding?.readerPageLayout?.setAndApplySettings(settings)
    }

    private fun initReader() {
        val readerPageLayout = viewBinding?.readerPageLayout ?: return
        // Without reader data the shared reader is left as it was.
        val articleReaderData = viewModel.getArticleReaderData(getArgArticleId())
            ?: return

        val publication = articleReaderData.publication
        val article = articleReaderData.article
        val fragments = ArticleUtil.getFragments(article, publication)
        // The article's own fragments come first and short child articles follow in the order
        // returned, so the reader moves through the parent before its children; this relies on
        // getFragments returning a mutable list.
        fragments.addAll(
            publication.getChildArticles(article.id, Article::isShortArticle)
                .flatMap { ArticleUtil.getFragments(it, publication) }
        )

        val document = Document(fragments.toTypedArray<DocumentFragment>())
        // The trailing lambda asks the host activity to autoStep, and does nothing when the host
        // is not an ArticleReaderActivity.
        viewModel.reader.reset(
            document.beginningOfDocument(),
            ArticleTextSelectCallback(readerPageLayout)
        ) {
            (activity as? ArticleReaderActivity)?.autoStep()
        }
    }

    private fun initReaderPageLayout(contextPublication: IssueIdentifier?, publication: Issue, article: Article, settings: ReaderSettingsValues) {
        val readerPageLayout = viewBinding?.readerPageLayout ?: return
        readerPageLayout.init(
            contextPublication, publication, article,
            viewModel.reader, settings
        ) { scrollY, viewId -> notifyArticleScrolledIfFragmentCurrentlyDisplayed(scrollY, viewId) }
    }

    private fun notifyArticleScrolledIfFragmentCurrentlyDisplayed(scrollY: Int, viewId: Int) {
        // Pages that exist but are not resumed stay silent, so only the displayed page reports its
        // scroll position.
        if (isResumed) {
            (activity as? AudioPlayerScrollHost)?.onScrolled(scrollY, viewId)
        }
    }

    private fun prioritizeMedia() {
        // Asks for only this article's parts to be prioritized within its publication.
        IssueDownloadService.prioritizeParts(getArgPublicationId(), listOf(getArgArticleId()))
    }

    override fun onDestroyView() {
        // Cleared before super so that no binding outlives the view.
        viewBinding = null
        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()
        // Closes the view tracking that onResume starts.
        viewModel.trackArticleViewStop(getArgArticleId())
    }

    override fun onResume() {
        super.onResume()
        val activity = activity as? ArticleReaderActivity?
        if (isAdded && activity != null) {
            activity.onReaderPageDisplayed()
            initReader()
        }
        viewModel.trackArticleViewStart(getArgArticleId())
    }

    override fun onStart() {
        super.onStart()
        prioritizeMedia()
        // Uses the current value directly, without waiting for an emission.
        val settings = viewModel.settingsFlow.value
        viewBinding?.readerPageLayout?.setUp(settings)
    }

    override fun onStop() {
        super.onStop()
        viewBinding?.readerPageLayout?.release()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewBinding = FragmentReaderPageBinding.bind(view).apply {
            root.setOnClickListener {
                // Clears the selection unless the clicked view is a ReaderTextView or the reader
                // is reading.
                if (it !is ReaderTextView && !viewModel.reader.isReading()) {
                    viewModel.reader.clearSelection()
                }
            }
        }

        view.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                val position = getArgPagePosition()
                // A missing argument reads as -1 and is skipped here.
                if (position >= 0) {
                    viewModel.pagePositionFocused(position)
                }
            }
        }

        // A missing article or a thrown exception is only logged, and the page stays without an
        // initialized layout.
        try {
            val articleReaderData = viewModel.getArticleReaderData(getArgArticleId())
            if (articleReaderData != null) {
                val settings = viewModel.settingsFlow.value
                initReaderPageLayout(getArgContextPublicationId(), articleReaderData.publication, articleReaderData.article, settings)
            } else {
                DebugLog.warn()
            }
        } catch (e: Exception) {
            DebugLog.error()
        }

        // flowWithLifecycle stops collecting below STARTED and restarts on the next start, and
        // catch handles upstream exceptions so they do not reach the coroutine scope.
        lifecycle.coroutineScope.launch {
            viewModel.settingsFlow
                .flowWithLifecycle(lifecycle)
                .onEach(::applyChangedSettings)
                .catch(ReaderPageFragmentOnViewCreatedClosure3x2())
                .collect()
        }
    }

    /**
     * Does nothing before onViewCreated or after onDestroyView.
     */
    fun scrollToArticle(articleId: Int) {
        viewBinding?.readerPageLayout?.scrollToArticle(articleId)
    }

    /**
     * Inner so that select can reach the fragment's context.
     */
    inner class ArticleTextSelectCallback(
        private val readerPageLayout: ReaderPageLayout
    ) : BaseTextSelectCallback() {

        override fun isEnabled(): Boolean {
            return readerPageLayout.isTtsEnabled()
        }

        override fun select(pos: CharacterPointer) {
            super.select(pos)
            // super.select still runs when the callback is disabled; only the scrolling below is
            // skipped.
            if (!this.isEnabled) return
            val textView = Document.textViewOf(pos).textView()
            val sentenceRange = Document.sentenceOf(pos).range()
            // Logs the position within the sentence and skips scrolling when the position maps to
            // no fragment.
            val fragment = Document.fragmentOf(pos).fragment() ?: return DebugLog.warn(pos.positionInSentence())
            val view = fragment.getView(context!!)
            // The top of the fragment's view within the page layout is the base that sentence line
            // offsets are added to.
            val rectInArticle = readerPageLayout.queryLayoutRect(view, 0)
            val scrollTop = rectInArticle.top

            val layout = textView.layout
            // An empty range is skipped because end - 1 would fall before start.
            if (layout != null && sentenceRange.length() > 0) {
                val firstSentenceLine = layout.getLineForOffset(sentenceRange.start)
                val lastSentenceLine = layout.getLineForOffset(sentenceRange.end - 1)

                val lineHeight = textView.lineHeight
                val middle = (lastSentenceLine + 1) * lineHeight + firstSentenceLine * lineHeight
                val centerOfSentence = scrollTop + middle / 2

                val offset = readerPageLayout.height / 2
                // With a layout height of 1000 and centerOfSentence 680, it scrolls to 180, which
                // puts the sentence's center in the middle of the page.
                readerPageLayout.smoothScrollTo(centerOfSentence - offset)
            }
        }
    }

    /**
     * getInt returns 0 for a missing key, so 0 is treated as absent and throws
     * IllegalArgumentException.
     */
    private fun getArgArticleId() = requireNotNull(requireArguments().getInt(ARG_ARTICLE_ID).takeIf { it != 0 }) {
        "Provide Article ID using newInstance"
    }

    /**
     * Returns null when no context publication was given.
     */
    private fun getArgContextPublicationId(): IssueIdentifier? =
        BundleCompat.getParcelable(requireArguments(), ARG_CONTEXT_PUBLICATION_ID, IssueIdentifier::class.java)

    private fun getArgPagePosition() = requireArguments().getInt(ARG_PAGE_POSITION, -1)

    /**
     * Throws IllegalArgumentException when the identifier is missing, because prioritizeMedia
     * needs it.
     */
    private fun getArgPublicationId(): IssueIdentifier = requireNotNull(
        BundleCompat.getParcelable(requireArguments(), ARG_PUBLICATION_ID, IssueIdentifier::class.java)
    ) {
        "Provide Publication Identifier using newInstance"
    }

    companion object {
        private const val ARG_ARTICLE_ID = "prenly.ARTICLE_ID"
        private const val ARG_CONTEXT_PUBLICATION_ID = "prenly.CONTEXT_PUBLICATION_ID"
        private const val ARG_PAGE_POSITION = "prenly.PAGE_POSITION"
        private const val ARG_PUBLICATION_ID = "prenly.PUBLICATION_ID"

        /**
         * Creates a page showing the [Article] with [articleId] from [publication].
         *
         * @param contextPublication Optional publication holding the context of this page
         * @param publication The identifier of the publication holding [articleId]
         * @param articleId The ID of the [Article] to show in this page
         * @param pagePosition Position reported when the page gains focus; negative values are ignored
         */
        @JvmStatic
        @JvmOverloads
        fun newInstance(
            contextPublication: IssueIdentifier?,
            publication: IssueIdentifier,
            articleId: Int,
            pagePosition: Int = -1
        ): ReaderPageFragment = ReaderPageFragment().apply {
            // contextPublication may be null and is stored as-is, and getArgContextPublicationId
            // then reads it back as null.
            arguments = bundleOf(
                ARG_CONTEXT_PUBLICATION_ID to contextPublication,
                ARG_PUBLICATION_ID to publication,
                ARG_ARTICLE_ID to articleId,
                ARG_PAGE_POSITION to pagePosition
            )
        }
    }
}

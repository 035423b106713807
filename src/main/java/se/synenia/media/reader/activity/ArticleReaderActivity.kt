/*
 * Shows an issue's pages in a ViewPager2 and keeps the current article id in step with the pager,
 * the article list and the saved state. It also runs the device's text-to-speech and steps to the
 * next page when an article has been read to its end. onCreate reads the issue and the start
 * article from the saved state or the intent, builds the adapter, and then subscribes to the view
 * model's list state and selection and to the media button. Those subscriptions share one
 * CompositeDisposable, which onDestroy disposes. Reading is started and stopped only through
 * startReading and stopReading, so the play and pause buttons match the reader's state.
 */
package se.synenia.media.reader.activity

import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import io.reactivex.rxjava3.disposables.CompositeDisposable
import org.koin.android.ext.android.inject
import org.koin.android.scope.AndroidScopeComponent
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import org.koin.core.scope.Scope
import se.synenia.media.reader.R
import se.synenia.media.reader.activity.articlereader.OnArticlePageChangeCallback
import se.synenia.media.reader.adapter.ReaderPagerAdapter
import se.synenia.media.reader.audio.AudioPlayerHost
import se.synenia.media.reader.audio.AudioPlayerHostScrollListener
import se.synenia.media.reader.audio.AudioPlayerScrollHost
import se.synenia.media.reader.audio.AudioPlayerViewModel
import se.synenia.media.reader.audio.setupAudioPlayer
import se.synenia.media.reader.audio.setupBackPressHandling
import se.synenia.media.reader.base.service.MediaButtonAnnouncer
import se.synenia.media.reader.databinding.ActivityReaderBinding
import se.synenia.media.reader.dialog.ReaderSettingsDialog
import se.synenia.media.reader.event.ReaderTextSettingsChangedEvent
import se.synenia.media.reader.job.ShareArticleJob
import se.synenia.media.reader.model.articlereader.FragmentContainer
import se.synenia.media.reader.model.articlereader.FragmentMediaContainer
import se.synenia.media.reader.model.articlereader.OpenSlideshowEvent
import se.synenia.media.reader.net.apiRequestHandle.ApiRequestHandler
import se.synenia.media.reader.reporting.context.AnalyticContextProvider
import se.synenia.media.reader.reporting.context.activityAnalyticsScope
import se.synenia.media.reader.screens.articlereader.ArticleReaderViewModel
import se.synenia.media.reader.screens.articlereader.ReaderPageFragment
import se.synenia.media.reader.utils.ArticleUtil
import se.synenia.media.reader.utils.Preferences
import se.synenia.media.reader.widget.TtsSpeedSelector
import se.synenia.prenly.domain.model.Article
import se.synenia.prenly.domain.model.IssueIdentifier
import se.synenia.tts.TtsService
import unnamed.DebugLog
import se.synenia.media.reader.base.R as BaseR

/**
 * The native reading mode: the pages of an issue (its articles, and its sections where the issue has no
 * replica) in a pager, with the article list, the section name, sharing, the text settings and reading aloud
 * with the device's TTS, which steps on to the next article at the end of one.
 */
class ArticleReaderActivity : TemplateReadingModeActivity(), AudioPlayerHost, AudioPlayerScrollHost,
    AndroidScopeComponent {

    /**
     * AndroidScopeComponent requires this scope; the analytics context provider is resolved from
     * it.
     */
    override val scope: Scope by activityAnalyticsScope()
    /**
     * The activity is passed as a parameter to the view model's definition.
     */
    private val viewModel: ArticleReaderViewModel by viewModel { parametersOf(this) }
    private val audioPlayerViewModel: AudioPlayerViewModel by inject()
    /**
     * Lazy, so the scope is first used in onCreate, when the page change callback is built.
     */
    private val analyticContextProvider: AnalyticContextProvider by lazy { scope.get() }

    private lateinit var binding: ActivityReaderBinding
    private var adapter: ReaderPagerAdapter? = null
    /**
     * -1 means no article. It is set in onCreate and changed by setCurrentArticleId and
     * currentlyDisplayedArticleChanged.
     */
    private var currentArticleId = -1
    private val subscriptions = CompositeDisposable()
    /**
     * Lazy because binding is lateinit and only exists after onCreate has inflated it.
     */
    private val audioPlayerScrollListener by lazy { AudioPlayerHostScrollListener(binding.audioPlayer) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityReaderBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // A recreated activity reads its saved bundle and a new one reads the intent extras.
        // getIssue depends on this call.
        setState(savedInstanceState ?: intent.extras)
        // Without an issue nothing can be shown, so the activity finishes. Binding is already
        // inflated at this point, so onDestroy still stops the reader.
        val issue = getIssue() ?: run {
            DebugLog.logMissing(intent.extras)
            finish()
            return
        }
        init()
        chromeClient = TemplateReadingModeActivity.ChromeClient(binding.relatedArticleContainer)
        articleViewPager = binding.articleViewPager

        // The id saved by onSaveInstanceState wins over the intent's id; with neither, the intent
        // default of -1 is used.
        currentArticleId = savedInstanceState?.getInt(EXTRA_ARTICLE_ID) ?: intent.getIntExtra(EXTRA_ARTICLE_ID, -1)
        // The opening is logged only on the first creation, and only when the intent asked for it.
        // A rotation does not log it again.
        viewModel.setInitialData(
            issue, currentArticleId,
            savedInstanceState == null && intent.getBooleanExtra(EXTRA_LOG_PUBLICATION_OPEN, false)
        )

        val pagerAdapter = ReaderPagerAdapter(this, getContextIssue(), issue)
        adapter = pagerAdapter
        binding.articleViewPager.adapter = pagerAdapter
        binding.articleViewPager.registerOnPageChangeCallback(
            OnArticlePageChangeCallback(this, analyticContextProvider, binding.articleViewPager)
        )
        // If the article is not in the pager, or the id is -1, the pager keeps its position.
        setCurrentArticleId(currentArticleId)
        // Only on a fresh start; after recreation, the fragment manager's restored back stack
        // still holds the related article.
        if (savedInstanceState == null) {
            val subArticleId = intent.getIntExtra(EXTRA_SUB_ARTICLE_ID, -1)
            // With no sub-article the extra is -1, and only an article that getArticle finds is
            // shown.
            issue.getArticle(subArticleId)?.let(::showSingleRelatedArticle)
        }

        setUpButtons()
        subscriptions.add(viewModel.articleListState.subscribe { binding.articleList.listState(it) })
        // Choosing an article in the list closes the list and moves the pager to that article.
        subscriptions.add(viewModel.currentlySelectedArticleId.subscribe { articleId ->
            binding.articleList.hideArticleList()
            setCurrentArticleId(articleId)
        })
        // Applies the saved settings once at start; later changes arrive as
        // ReaderTextSettingsChangedEvent.
        applySettings(ReaderSettingsDialog.getValues(this))

        binding.audioPlayer.setupAudioPlayer(this, audioPlayerViewModel)
        binding.audioPlayer.setupBackPressHandling(this)
        // The related-article container is visible only while a related article is on the back
        // stack, so popping the last one hides it.
        supportFragmentManager.addOnBackStackChangedListener {
            binding.relatedArticleContainer.visibility =
                if (supportFragmentManager.backStackEntryCount > 0) View.VISIBLE else View.GONE
        }
        // Each media button press toggles reading. If the stream fails, RxJava ends this
        // subscription and onMediaButtonStreamError only logs the error.
        subscriptions.add(MediaButtonAnnouncer.eventsStream
            .subscribe({ if (viewModel.reader.isReading) stopReading() else startReading() }, ::onMediaButtonStreamError))
    }

    override fun onDestroy() {
        // Disposing first means no subscription callback reaches a destroyed activity.
        subscriptions.dispose()
        if (::binding.isInitialized) viewModel.reader.stopReading()
        super.onDestroy()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Read back in onCreate, so a recreated activity returns to the same article.
        outState.putInt(EXTRA_ARTICLE_ID, currentArticleId)
    }

    private fun setUpButtons() {
        binding.closeButton.setOnClickListener { finish() }
        binding.articleListOpenButton.setOnClickListener {
            if (binding.articleList.isOpen()) binding.articleList.hideArticleList() else binding.articleList.displayList()
        }
        binding.fontSettings.setOnClickListener {
            ReaderSettingsDialog().show(supportFragmentManager, ReaderSettingsDialog.TAG)
        }
        binding.shareButton.visibility = if (isSharingAllowed()) View.VISIBLE else View.GONE
        // Shares the article currently shown; nothing happens if the issue or the article can't be
        // found.
        binding.shareButton.setOnClickListener { getIssue()?.getArticle(currentArticleId)?.let(::shareArticle) }
        binding.playButton.setOnClickListener { startReading() }
        binding.pauseButton.setOnClickListener { stopReading() }
        binding.rewindButton.setOnClickListener { stepPage(-1) }
        binding.forwardButton.setOnClickListener { stepPage(1) }
        // The chosen speed is saved, applied to TtsService right away and shown on the indicator.
        binding.ttsSpeedIndicator.setOnClickListener { view ->
            TtsSpeedSelector(this).apply {
                anchorView = view
                setSelection(Preferences.getSpeechRate())
                setOnTtsSpeedSelectedListener { speed ->
                    Preferences.setSpeechRate(speed)
                    TtsService.setSpeechRate(speed)
                    showSpeechRate()
                }
            }.show()
        }
        showSpeechRate()
    }

    private fun showSpeechRate() {
        binding.ttsSpeedIndicator.text = TtsSpeedSelector.formatTtsSpeedLabel(Preferences.getSpeechRate())
    }

    private fun showReading(reading: Boolean) {
        binding.playButton.visibility = if (reading) View.GONE else View.VISIBLE
        binding.pauseButton.visibility = if (reading) View.VISIBLE else View.GONE
    }

    private fun startReading() {
        viewModel.reader.startReading()
        showReading(true)
    }

    private fun stopReading() {
        viewModel.reader.stopReading()
        showReading(false)
    }

    private fun stepPage(step: Int): Boolean {
        // Returns false and leaves the pager where it is when the target is off either end. For
        // example, with 5 pages at position 4, a step of 1 gives 5, which is not below 5, so the
        // pager does not move. With no adapter the count is 0, so every step fails.
        val position = binding.articleViewPager.currentItem + step
        if (position < 0 || position >= (adapter?.itemCount ?: 0)) return false
        setCurrentPage(position, true)
        return true
    }

    private fun applySettings(settings: se.synenia.media.reader.model.ReaderSettingsValues) {
        viewModel.updateSettings(settings)
        binding.articleList.setColorsForReaderSettings(settings)
        binding.centerButtonLayout.visibility = if (settings.isTtsEnabled) View.VISIBLE else View.GONE
        // Turning TTS off in the settings stops reading that is under way; the play and pause
        // buttons then show the reader's real state.
        if (!settings.isTtsEnabled && viewModel.reader.isReading) stopReading()
        showReading(viewModel.reader.isReading)
    }

    fun onEventMainThread(event: ReaderTextSettingsChangedEvent) = applySettings(event.values)

    /** A media item of an article was tapped: the items of its media container open in the slideshow, at the tapped one. */
    fun onEventMainThread(event: OpenSlideshowEvent) {
        val reference = event.reference
        // Finds the container that holds the tapped fragment; if none holds it, no slideshow
        // opens.
        val container = ArticleUtil.getFragments(reference.article, reference.issue)
            .filterIsInstance<FragmentContainer>().firstOrNull { it.containsFragment(reference) } ?: return
        // A media container opens all of its items; any other container opens by itself. For
        // example, tapping the second of three images in a media container starts the slideshow at
        // index 1, while a plain container gives one item at index 0.
        val items = if (container is FragmentMediaContainer) container.fragments else listOf(container)
        SlideshowActivity.startActivity(this, reference.issue, reference.article, items, viewModel.reader.isReading,
            items.indexOfFirst { (it as? FragmentContainer)?.containsFragment(reference) == true })
    }

    /** The reader read the article to its end: reading goes on with the next page, if there is one. */
    fun autoStep() {
        // Steps to the next page only while reading; on the last page stepPage fails, and reading
        // stops.
        if (!viewModel.reader.isReading) return
        if (!stepPage(1)) stopReading()
    }

    /** A native article page is shown: the text settings and reading aloud apply to it. */
    fun onReaderPageDisplayed() {
        binding.fontSettings.visibility = View.VISIBLE
        // Whether reading aloud is offered follows the saved setting each time a native page
        // appears.
        binding.centerButtonLayout.visibility =
            if (ReaderSettingsDialog.getValues(this).isTtsEnabled) View.VISIBLE else View.GONE
    }

    /** A section's HTML page is shown: it can't be read aloud nor restyled. */
    fun onHtmlPageDisplayed() {
        // An HTML page can't be read aloud, so reading stops before the controls are hidden.
        if (viewModel.reader.isReading) stopReading()
        binding.fontSettings.visibility = View.GONE
        binding.centerButtonLayout.visibility = View.GONE
    }

    fun updateSectionInfo(position: Int) {
        // Shows an empty label when the position has no page or the page has no section.
        binding.sectionNameLabel.text = getPageByPosition(position)?.section?.name.orEmpty()
        viewModel.pagePositionFocused(position)
    }

    fun currentlyDisplayedArticleChanged(articleId: Int) {
        currentArticleId = articleId
        viewModel.articleDisplayed(articleId)
    }

    fun shareArticle(article: Article) {
        // Without an issue id nothing is shared. The progress dialog is dismissed by the job's
        // success callback or by its failure callback, whichever runs.
        val issueId = getIssue()?.id ?: return
        val progress = ProgressDialog(this)
        progress.isIndeterminate = true
        progress.setMessage(getString(BaseR.string.retrieving_share_url))
        progress.show()
        ApiRequestHandler.postRequest(ShareArticleJob(this, issueId, article.id, { progress.dismiss() }) { message ->
            progress.dismiss()
            DebugLog.logFailure(message)
        })
    }

    /** Shows a related (child) article by itself over the pager; back returns to the page. */
    fun showSingleRelatedArticle(article: Article) {
        val issue = getIssue() ?: return
        // Replaces what the container held and adds the change to the back stack. Back then pops
        // it, and the listener in onCreate hides the container again.
        supportFragmentManager.beginTransaction()
            .replace(R.id.related_article_container, ReaderPageFragment.newInstance(getContextIssueIdentifier(), issue.identifier, article.id))
            .addToBackStack(null)
            .commit()
    }

    override fun getCurrentArticleId(): Int = currentArticleId

    override fun setCurrentArticleId(articleId: Int) {
        // The position is -1 if there is no adapter or the article is not in it. In that case
        // neither the id nor the page changes.
        val position = adapter?.getItemPositionByArticleId(articleId) ?: -1
        if (position >= 0) {
            currentArticleId = articleId
            setCurrentPage(position, false)
        }
    }

    override fun showAudioPlayer() = binding.audioPlayer.animateAppear()

    override fun hideAudioPlayer() = binding.audioPlayer.animateHide()

    override fun onScrolled(scrollY: Int, viewId: Int) = audioPlayerScrollListener.onScrolled(scrollY, viewId)

    companion object {
        // This key serves both as an intent extra and as the key for the saved state.
        private const val EXTRA_ARTICLE_ID = "article_id"
        private const val EXTRA_SUB_ARTICLE_ID = "sub_article_id"
        private const val EXTRA_LOG_PUBLICATION_OPEN = "log_publication_open"

        /**
         * Opens [articleId] of the issue [issueIdentifier], read within the issue [contextIssueIdentifier]
         * (e.g. the issue an insert belongs to); [subArticleId] is a related article shown over it.
         */
        @JvmStatic
        fun buildActivityIntent(
            context: Context,
            contextIssueIdentifier: IssueIdentifier?,
            issueIdentifier: IssueIdentifier,
            articleId: Int,
            subArticleId: Int?,
            logPublicationOpen: Boolean,
        ): Intent {
            val extras = Bundle()
            // The issue identifiers go into the extras, for setState to read when the activity
            // starts.
            ReadingModeActivity.IssueContainer.putExtras(extras, contextIssueIdentifier, issueIdentifier)
            return Intent(context, ArticleReaderActivity::class.java)
                .putExtras(extras)
                .putExtra(EXTRA_ARTICLE_ID, articleId)
                .putExtra(EXTRA_SUB_ARTICLE_ID, subArticleId ?: -1)
                .putExtra(EXTRA_LOG_PUBLICATION_OPEN, logPublicationOpen)
        }

        /** The media button stream failed: the button no longer starts or stops reading. */
        @JvmStatic
        fun onMediaButtonStreamError(throwable: Throwable) {
            // The error is only logged; nothing restarts the subscription.
            DebugLog.logError(throwable)
        }
    }
}

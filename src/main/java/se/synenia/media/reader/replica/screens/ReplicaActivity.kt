/*
 * Runs a paged replica reader in which a ViewPager2 shows spreads, pages, attachments or
 * interstitial items supplied by ReplicaViewModel, and the activity renders that model's state and
 * side effects. Intent extras written by the companion factories are read back into the view
 * model's Params when the model is first created. Loaded state drives buttons, the page label and
 * the adapter contents, while loading state hides the layout. Swipes, key presses, taps and
 * article clicks become ReplicaScreenAction values, and results from the article and overview
 * screens return through activity result launchers. An event bus registered in onCreate and
 * unregistered in onDestroy lets download, progress and failure events hide the progress bar or
 * close the screen.
 */
package se.synenia.media.reader.replica.screens

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.graphics.PorterDuff
import android.os.Build
import android.os.Bundle
import android.os.PersistableBundle
import android.view.KeyEvent
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.Keep
import androidx.core.app.ActivityCompat
import androidx.core.content.IntentCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.snackbar.Snackbar
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.android.scope.AndroidScopeComponent
import org.koin.core.parameter.parametersOf
import org.koin.core.scope.Scope
import se.synenia.media.reader.R
import se.synenia.media.reader.base.R as BaseR
import se.synenia.media.reader.activity.ArticleReaderActivity
import se.synenia.media.reader.activity.BaseFragmentActivity
import se.synenia.media.reader.activity.ReaderModeDelegate
import se.synenia.media.reader.audio.AudioPlayerViewModel
import se.synenia.media.reader.database.IssueInfoCache
import se.synenia.media.reader.databinding.ActivityReplicaBinding
import se.synenia.media.reader.databinding.DialogErrorBinding
import se.synenia.media.reader.event.IssueFetchFailedEvent
import se.synenia.media.reader.event.IssueProgressUpdateEvent
import se.synenia.media.reader.event.IssueUpdatedEvent
import se.synenia.media.reader.event.SubscriptionRequiredEvent
import se.synenia.media.reader.event.TrialPeriodExpiredEvent
import se.synenia.media.reader.event.error.CriticalErrorEvent
import se.synenia.media.reader.event.net.RequestFailedEvent
import se.synenia.media.reader.job.ShareSpreadJob
import se.synenia.media.reader.model.IssueProgressRecord
import se.synenia.media.reader.net.apiRequestHandle.ApiRequestHandler
import se.synenia.media.reader.replica.ReplicaSearchBoxes
import se.synenia.media.reader.replica.interstitials.InterstitialAdViewModel
import se.synenia.media.reader.replica.screens.state.ReplicaScreenAction
import se.synenia.media.reader.replica.screens.state.ReplicaScreenMode
import se.synenia.media.reader.replica.screens.state.ReplicaScreenState
import se.synenia.media.reader.replica.screens.state.ReplicaScreenSideEffect
import se.synenia.media.reader.replica.screens.state.ReplicaSubDestination
import se.synenia.media.reader.replica.screens.state.getReplicaScreenMode
import se.synenia.media.reader.reporting.context.activityAnalyticsScope
import se.synenia.media.reader.screens.replicaoverview.ReplicaOverviewActivity
import se.synenia.media.reader.thread.EventBus
import se.synenia.media.reader.touch_dispatcher.DefaultReceiverFilter
import se.synenia.media.reader.touch_dispatcher.StandardAction
import se.synenia.media.reader.touch_dispatcher.TouchEventDispatcher
import se.synenia.media.reader.utils.ViewUtils
import se.synenia.media.reader.widget.MagicLayout
import se.synenia.prenly.domain.model.IssueIdentifier
import se.synenia.prenly.domain.model.IssueInfo
import unnamed.DialogBuilder
import unnamed.Logger

class ReplicaActivity : BaseFragmentActivity(R.layout.activity_replica), AndroidScopeComponent {

    /**
     * Satisfies AndroidScopeComponent with the scope supplied by activityAnalyticsScope.
     */
    override val scope: Scope by activityAnalyticsScope()

    /**
     * Reads article ids returned by the article screen and sets this activity's result in finish.
     */
    private val readerModeDelegate = ReaderModeDelegate(this)

    /**
     * The Params are built inside the Koin factory lambda, so the intent getters run when
     * viewModel is first touched. A missing context or issue id extra then throws
     * IllegalStateException from checkNotNull.
     */
    private val viewModel : ReplicaViewModel by viewModel {
        parametersOf(
            ReplicaViewModel.Params(
                getContextIssueIdArg(this),
                getIssueIdArg(this),
                getSearchBoxesArg(this),
                getSpreadIdArg(this),
                getPageNumberArg(this),
                getDestinationArg(this)
            )
        )
    }

    private val audioPlayerViewModel : AudioPlayerViewModel by viewModel()

    private val interstitialAdViewModel : InterstitialAdViewModel by viewModel()

    /**
     * Launchers are property initialisers because registerForActivityResult must run before the
     * activity is started. readOnArticleIdResult is asked with request code 1 and yields an id or
     * null, and only a non-null id is forwarded together with the current mode.
     */
    private val articleScreenLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            readerModeDelegate.readOnArticleIdResult(1, result.resultCode, result.data)?.let {
                viewModel.sendAction(ReplicaScreenAction.UpdateArticleId(
                    it,
                    getReplicaScreenMode(this)
                ))
            }
        }

    /**
     * Returns silently when no Loaded state exists, the result is not RESULT_OK, or the data or
     * its issue identifier is missing. Spread id and page number use -1 as the absent marker and
     * become null here.
     */
    private val overviewScreenLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            val loaded = getLoadedState(viewModel) ?: return@registerForActivityResult
            if(result.resultCode != RESULT_OK) return@registerForActivityResult
            val data = result.data ?: return@registerForActivityResult
            val extraIssueIdentifier = IntentCompat.getParcelableExtra(data, "prenly.ISSUE_IDENTIFIER", IssueIdentifier::class.java)
                ?: return@registerForActivityResult
            val extraSpreadId = data.getLongExtra("prenly.SPREAD_ID", -1L).takeIf { it != -1L }
            val extraPageNumber = data.getIntExtra("prenly.PAGE_NUMBER", -1).takeIf { it != -1 }

            // When the chosen issue is already among the loaded publications, navigation stays in
            // this screen. A spread jump needs both spread id and page number; with either
            // missing, only the issue is shown.
            val publication = loaded.data.publicationsData[extraIssueIdentifier]
            if (publication != null) {
                viewModel.sendAction(if (extraSpreadId != null && extraPageNumber != null) {
                    ReplicaScreenAction.ShowReplicaSpread(
                        extraIssueIdentifier,
                        extraSpreadId,
                        extraPageNumber
                    )
                } else {
                    ReplicaScreenAction.ShowReplicaIssue(extraIssueIdentifier)
                })
            } else {
                // Otherwise the screen is restarted for the other issue under the same context
                // issue, and this instance finishes, which also sets its article-id result.
                startActivity(startActivityIntent(this, getContextIssueIdArg(this), extraIssueIdentifier, extraSpreadId, extraPageNumber))
                finish()
            }
        }

    /**
     * Binds to the first child of the content frame, which is the layout passed to the
     * BaseFragmentActivity constructor. It must not be touched before super.onCreate has set the
     * content view. LazyThreadSafetyMode.NONE means it must be used from the main thread only.
     */
    internal val viewBinding: ActivityReplicaBinding by lazy(LazyThreadSafetyMode.NONE) {
        ActivityReplicaBinding.bind(
            ActivityCompat.requireViewById<ViewGroup>(this, android.R.id.content).getChildAt(0)
        )
    }

    /**
     * The lambda chooses which half of a spread a fragment shows first, based on its position
     * relative to the current item. Moving from item 5 to item 4 gives position 4 < 5, so RIGHT is
     * returned and the spread opens on the side next to the item just left.
     */
    private val adapter: ReplicaPagerAdapter by lazy(LazyThreadSafetyMode.NONE) {
        ReplicaPagerAdapter(this) { position ->
            val currentItem = viewBinding.viewPager.currentItem
            when {
                position < currentItem ->
                    ReplicaSpreadFragment.ScrollPos.RIGHT // Show right part when scrolling left
                position > currentItem ->
                    ReplicaSpreadFragment.ScrollPos.LEFT // Show left part when scrolling right
                else -> {
                    // For the current item, LEFT is the default. In Page mode the parity of the
                    // page index within the spread decides: index 2 gives RIGHT and index 1 gives
                    // LEFT. The same rule is used in onArticleUpdated.
                    var scrollPos = ReplicaSpreadFragment.ScrollPos.LEFT
                    if (getReplicaScreenMode(this) == ReplicaScreenMode.Page) {
                        getLoadedState(viewModel)?.let { loaded ->
                            val page = loaded.currentPageIndexInSpread()
                            scrollPos = if (page % 2 == 0) {
                                ReplicaSpreadFragment.ScrollPos.RIGHT
                            } else {
                                ReplicaSpreadFragment.ScrollPos.LEFT
                            }
                        }
                    }
                    scrollPos
                }
            }
        }
    }

    private val onPageChangeListener = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            // Each selection is reported with the mode detected at that moment, so the view model
            // can map the pager position to its own items.
            viewModel.sendAction(ReplicaScreenAction.OnPageSelected(position, getReplicaScreenMode(this@ReplicaActivity)))
        }

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            super.onPageScrolled(position, positionOffset, positionOffsetPixels)
            // A zero pixel offset means the pager rests exactly on position. Only then are that
            // fragment's page views invalidated, and only if its view exists, because a fragment
            // can outlive its view.
            if (positionOffsetPixels == 0) {
                val fragment = getAdapterFragment(position)
                if(fragment is ReplicaSpreadFragment && fragment.view != null) {
                    fragment.invalidatePageViews()
                }
            }
        }

        override fun onPageScrollStateChanged(state: Int) {
            super.onPageScrollStateChanged(state)
            // The view model is told only when scrolling has fully stopped, not on each
            // intermediate state.
            if(state == ViewPager2.SCROLL_STATE_IDLE) {
                viewModel.sendAction(ReplicaScreenAction.OnPageStateIdle(getReplicaScreenMode(this@ReplicaActivity)))
            }
        }
    }

    /**
     * By default touches are accepted. The close button, zoom view and overview button are marked
     * STEAL_FROM_PARENTS, and the next and previous page views are ignored by the dispatcher.
     */
    private val touchEventDispatcher: TouchEventDispatcher by lazy(LazyThreadSafetyMode.NONE) {
        TouchEventDispatcher(this, DefaultReceiverFilter(StandardAction.ACCEPT).apply {
            actionForIds(StandardAction.STEAL_FROM_PARENTS,
                R.id.close_button,
                R.id.zoom_view,
                R.id.replica_overview_button)
            actionForIds(StandardAction.IGNORE,
                R.id.nextPageView,
                R.id.prevPageView)
        })
    }

    /**
     * Given to every ReplicaSpreadFragment when it attaches. The members are getters, so each read
     * goes through the current binding. An article click does nothing unless the state is Loaded.
     */
    private val replicaPageItemCallback = object : ReplicaSpreadFragment.Callback {
        override val viewPager: ViewPager2 get() = viewBinding.viewPager

        override val replicaLayout: MagicLayout get() = viewBinding.replicaLayout

        override val touchEventDispatcher: TouchEventDispatcher get() = this@ReplicaActivity.touchEventDispatcher

        override fun onArticleClick(issueIdentifier: IssueIdentifier, articleId: Int, subArticleId: Int?) {
            val loaded = getLoadedState(viewModel) ?: return
            openArticle(loaded.data.contextPublicationId, issueIdentifier, articleId, subArticleId)
        }
    }

    /**
     * Installed on replicaLayout only in showLoadedState and removed again in showLoadingState.
     */
    @SuppressLint("ClickableViewAccessibility")
    private val onMagicLayoutTapListener = ReplicaActivityOnMagicLayoutTapListenerClosure(this)

    /**
     * The bus named "replica" is fetched on the first register call in onCreate.
     */
    private val eventBus : EventBus by lazy(LazyThreadSafetyMode.NONE) { EventBus.get("replica") }

    private var maxiPlayerDisplayed = false

    /**
     * Runs on every Loaded emission, so listeners, visibilities and adapter contents are reapplied
     * each time, not set up once. The mode defaults to the one detected at call time.
     */
    private fun showLoadedState(
        state: ReplicaScreenState.Loaded,
        detectedMode: ReplicaScreenMode = getReplicaScreenMode(this)
    ) {
        viewBinding.replicaLayout.visibility = VISIBLE
        viewBinding.contentProgressBar.visibility = GONE

        viewBinding.replicaOverviewButton.setOnClickListener {
            val publicationId = state.currentPublicationData(detectedMode).issue.identifier
            // The spread id always comes from the Spread-mode item, whatever detectedMode is. An
            // interstitial maps back to its spread through the ad slot's part id and page number.
            // Pages and attachments give null, so the overview opens without a preselected spread.
            val spreadId = when(val item = state.currentReplicaItem(ReplicaScreenMode.Spread)) {
                is ReplicaSpreadItem -> item.spread.id
                is InterstitialItem -> {
                    val issue = state.getPublicationData(item.publicationId)?.issue
                    issue?.getReplicaSpreadIdByPartIdAndPageNumber(
                        item.adSlot.partId,
                        item.adSlot.pageNumber
                    )
                }
                is ReplicaPageItem, is ReplicaAttachmentItem -> null
            }
            val intent = ReplicaOverviewActivity.startActivityIntent(
                this,
                state.data.contextPublicationId,
                publicationId,
                spreadId
            )
            overviewScreenLauncher.launch(intent)
        }

        // A hidden share button also loses its listener, so a stale state's share cannot fire.
        if (state.shareSpreadEnabled(detectedMode)) {
            viewBinding.shareButton.visibility = VISIBLE
            viewBinding.shareButton.setOnClickListener {
                shareSpread()
            }
        } else {
            viewBinding.shareButton.setOnClickListener(null)
            viewBinding.shareButton.visibility = GONE
        }

        // In secondary reading mode the close button gets uniform padding from
        // close_button_chevron_padding.
        if (state.isSecondaryReadingMode(detectedMode)) {
            val padding = resources.getDimensionPixelSize(R.dimen.close_button_chevron_padding)
            viewBinding.closeButton.setPadding(padding, padding, padding, padding)
        }
        viewBinding.pagenumLabel.text = state.pageNumberLabel(resources, detectedMode)


        val prevEnabled = state.prevButtonEnabled(detectedMode)
        val nextEnabled = state.nextButtonEnabled(detectedMode)

        // While loading, the spinner replaces the icon. Otherwise the icon's tint shows whether
        // moving in that direction is enabled.
        setIssueNavigationButtonState(
            viewBinding.icReplicaPrev,
            viewBinding.prevReplicaProgress,
            prevEnabled,
            state.prevLoadingVisible(detectedMode)
        )
        setIssueNavigationButtonState(
            viewBinding.icReplicaNext,
            viewBinding.nextReplicaProgress,
            nextEnabled,
            state.nextLoadingVisible(detectedMode)
        )
        // Both the label and the browse button are relaid out after the label text changes.
        ViewUtils.enforeReLayout(viewBinding.pagenumLabel)
        viewBinding.replicaBrowseButton.requestLayout()
        viewBinding.replicaLayout.setOnTouchListener(onMagicLayoutTapListener)
        // The adapter is empty before the first submit and again after showLoadingState, so the
        // first positioning after loading jumps without animation. Later positionings
        // smooth-scroll.
        val justOpened = adapter.itemCount == 0
        adapter.submit(state.replicaItems(detectedMode)) {
            // This runs in the callback given to submit. Repositioning is skipped during a fake
            // drag so the drag is not interrupted.
            if (!viewBinding.viewPager.isFakeDragging) {
                val pageIndex = state.adapterPosition(detectedMode)
                Logger.log()
                viewBinding.viewPager.setCurrentItem(pageIndex, !justOpened)
            }
        }
    }

    /**
     * The listeners are removed so a previous state's clicks and taps cannot act while loading.
     * The empty list clears the pager and makes the next load count as just opened.
     */
    private fun showLoadingState() {
        viewBinding.replicaOverviewButton.setOnClickListener(null)
        viewBinding.replicaLayout.setOnTouchListener(null)
        viewBinding.shareButton.setOnClickListener(null)
        viewBinding.replicaLayout.visibility = GONE
        viewBinding.contentProgressBar.visibility = VISIBLE
        adapter.submit(emptyList())
    }

    /**
     * After the view model reports an updated article, the fragment at the current position
     * scrolls to the half holding the current page. An even index within the spread gives right
     * and an odd index gives left.
     */
    private fun onArticleUpdated() {
        val loaded = getLoadedState(viewModel) ?: return
        val fragment = getAdapterFragment(loaded.adapterPosition(getReplicaScreenMode(this)))
        if(fragment is ReplicaSpreadFragment && fragment.view != null) {
            val firstPageNumber = loaded.currentPageIndexInSpread()
            if(firstPageNumber % 2 == 0) {
                fragment.scrollToRight()
            } else {
                fragment.scrollToLeft()
            }
        }
    }

    /**
     * Failure events close the screen only while the state is still Loading. The event's issue
     * must also match the context issue or the opened issue; once loaded, such events are ignored.
     */
    private fun onCriticalEventBusEvent(eventIssueIdentifier: IssueIdentifier) {
        lifecycleScope.launch {
            if(viewModel.state.value is ReplicaScreenState.Loading) {
                if(eventIssueIdentifier == getContextIssueIdArg(this@ReplicaActivity) ||
                    eventIssueIdentifier == getIssueIdArg(this@ReplicaActivity)) {
                    finish()
                }
            }
        }
    }

    /**
     * Launched through articleScreenLauncher, so the article id the reader returns comes back into
     * this screen.
     */
    private fun openArticle(contextPublicationId: IssueIdentifier, issueIdentifier: IssueIdentifier, articleId: Int, subArticleId: Int? = null) {
        val intent = ArticleReaderActivity.buildActivityIntent(
            this,
            contextPublicationId,
            issueIdentifier,
            articleId,
            subArticleId,
            false
        )
        articleScreenLauncher.launch(intent)
    }

    /**
     * Visibility of the icon and of the spinner are always opposite. Enabled only changes the tint
     * here, not whether the icon is clickable.
     */
    private fun setIssueNavigationButtonState(button: ImageView, progressBar: ProgressBar, buttonEnabled: Boolean, loading: Boolean) {
        val buttonVisiblity = if (!loading) VISIBLE else GONE
        button.visibility = buttonVisiblity

        val src = button.drawable
        src.setTintMode(PorterDuff.Mode.SRC_ATOP)
        src.setTint(if (!buttonEnabled) COLOR_BUTTON_DISABLED else COLOR_BUTTON_ENABLED)

        val progressVisibility = if (loading) VISIBLE else GONE
        progressBar.visibility = progressVisibility
    }

    /**
     * Audio state observation is started before uiState is observed. The LiveData observer is
     * bound to this activity's lifecycle.
     */
    private fun setupAudioPlayer(audioPlayerViewModel: AudioPlayerViewModel) {
        audioPlayerViewModel.startObservingAudioState()
        audioPlayerViewModel.uiState.observe(this) { playerModel ->
            viewBinding.audioPlayerButton.visibility = if (playerModel.playerState.isActive) VISIBLE else GONE
            viewBinding.audioPlayerMaxi.updatePlayerModel(playerModel)
        }
        viewBinding.audioPlayerButton.setOnClickListener {
            maxiPlayerDisplayed = true
            animateAppear()
        }

        viewBinding.audioPlayerMaxi.setAudioPlayerMaxiCloseClickListener { animateHide() }
        viewBinding.audioPlayerMaxi.setOnControlButtonClickListener { audioPlayerViewModel.controlButtonClicked() }
        viewBinding.audioPlayerMaxi.setOnSkipBackClicked { audioPlayerViewModel.skipBackClicked() }
        viewBinding.audioPlayerMaxi.setOnSkipForwardClicked { audioPlayerViewModel.skipForwardClicked() }
        viewBinding.audioPlayerMaxi.setOnNextClicked { audioPlayerViewModel.onSkipToNextClicked() }
        viewBinding.audioPlayerMaxi.setOnPreviousClicked { audioPlayerViewModel.onSkipToPreviousClicked() }
        viewBinding.audioPlayerMaxi.setOnSeekToListener { audioPlayerViewModel.userChangedPosition(it) }
        // A swipe-to-dismiss that yields no item is ignored.
        viewBinding.audioPlayerMaxi.onQueueItemSwipedToDismissListener = { if (it != null) audioPlayerViewModel.queueItemRemoved(it) }
        viewBinding.audioPlayerMaxi.onClearQueueItemsClickedListener = { audioPlayerViewModel.queueCleared() }
        viewBinding.audioPlayerMaxi.onQueueItemClickedListener = { audioPlayerViewModel.playSelectedQueueItem(it) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Registration is paired with the unregister call in onDestroy.
        eventBus.register(this)

        // On recreation the view model is told first. If the saved mode differs from the current
        // one, restored spread and attachment fragments are capped at CREATED, so they do not
        // start with views built for the other mode.
        if(savedInstanceState != null) {
            viewModel.sendAction(ReplicaScreenAction.OnRecreated)
            if(getLastReadModeState(savedInstanceState) != getReplicaScreenMode(this)) {
                val ft = supportFragmentManager.beginTransaction()
                supportFragmentManager.fragments.forEach {
                    when (it) {
                        is ReplicaSpreadFragment,
                        is ReplicaAttachmentsFragment -> {
                            ft.setMaxLifecycle(it, Lifecycle.State.CREATED)
                        }
                    }
                }
                // commitNow applies the lifecycle caps synchronously, before the adapter is
                // attached further down.
                ft.commitNow()
            }
        }

        // Each ReplicaSpreadFragment attached after this point receives the callback. Without it,
        // a fragment has no access to the pager, layout or dispatcher.
        supportFragmentManager.addFragmentOnAttachListener { _, fragment ->
            if(fragment is ReplicaSpreadFragment) {
                fragment.callback = replicaPageItemCallback
            }
        }

        viewBinding.replicaLayout.setTouchEventDispatcher(touchEventDispatcher)

        viewBinding.closeButton.setOnClickListener { onBackPressed() }

        // Keeps one item on each side built, so neighbouring fragments can be found and
        // invalidated while scrolling.
        viewBinding.viewPager.offscreenPageLimit = 1
        viewBinding.viewPager.registerOnPageChangeCallback(onPageChangeListener)
        viewBinding.viewPager.adapter = adapter

        // Collected in lifecycleScope, so rendering continues until the activity is destroyed and
        // is cancelled then.
        viewModel.state.onEach {
            when(it) {
                is ReplicaScreenState.Loaded -> showLoadedState(it)
                ReplicaScreenState.Loading -> showLoadingState()
            }
        }.launchIn(lifecycleScope)

        viewModel.sideEffect.onEach { sideEffect ->
            when(sideEffect) {
                is ReplicaScreenSideEffect.OpenArticle -> openArticle(sideEffect.contextIssueIdentifier, sideEffect.issueIdentifier, sideEffect.articleId)
                is ReplicaScreenSideEffect.OpenOverview -> {
                    // An overview requested by the view model opens without a preselected spread.
                    val intent = ReplicaOverviewActivity.startActivityIntent(
                        this,
                        sideEffect.contextIssueIdentifier,
                        sideEffect.issueIdentifier,
                        null
                    )
                    overviewScreenLauncher.launch(intent)
                }
                is ReplicaScreenSideEffect.OnArticleUpdated -> onArticleUpdated()
                is ReplicaScreenSideEffect.ShowMessage ->
                    Snackbar.make(viewBinding.root, sideEffect.msg, Snackbar.LENGTH_SHORT).show()
                is ReplicaScreenSideEffect.CloseScreen -> finish()
                is ReplicaScreenSideEffect.SetProgressBarVisibility ->
                    viewBinding.progressBar.visibility = if (sideEffect.visible) VISIBLE else GONE
            }
        }.launchIn(lifecycleScope)

        // Each emitted pair's first and second values are forwarded unchanged as the slot to
        // collapse.
        interstitialAdViewModel.collapseAdSlotFlow.onEach {
            viewModel.sendAction(ReplicaScreenAction.CollapseInterstitialAd(it.first, it.second))
        }.launchIn(lifecycleScope)
        setupAudioPlayer(audioPlayerViewModel)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering after super.onDestroy still stops all further event delivery to this
        // instance.
        eventBus.unregister(this)
    }

    override fun onSaveInstanceState(outState: Bundle, outPersistentState: PersistableBundle) {
        super.onSaveInstanceState(outState, outPersistentState)
        // The saved mode is compared in the next onCreate to decide whether restored fragments
        // must be capped.
        outState.putSerializable(STATE_LAST_SCREEN_MODE, getReplicaScreenMode(this))
    }

    /**
     * Keep stops code shrinking from removing or renaming these handlers, which no code in this
     * file calls directly.
     */
    @Keep
    override fun onEventMainThread(event: RequestFailedEvent) {
        onCriticalEventBusEvent(event.identifier)
    }

    @Keep
    fun onEventMainThread(event: IssueFetchFailedEvent) {
        onCriticalEventBusEvent(event.mIssueIdentifier)
    }

    @Keep
    fun onEventMainThread(event: SubscriptionRequiredEvent) {
        onCriticalEventBusEvent(event.mIssueIdentifier)
    }

    @Keep
    fun onEventMainThread(event: TrialPeriodExpiredEvent) {
        onCriticalEventBusEvent(event.mIssueIdentifier)
    }

    @Keep
    fun onEventMainThread(event: IssueProgressUpdateEvent) {
        // Events for an issue other than the one currently shown are dropped. A null record or
        // progress of 100 hides the bar, and other values go to updateProgress.
        lifecycleScope.launch {
            val state = getLoadedState(viewModel) ?: return@launch
            if (event.mIssueIdentifier != state.currentPublicationData(getReplicaScreenMode(this@ReplicaActivity)).issue.identifier) {
                return@launch
            }
            val progressRecord = event.mProgressRecord
            if (progressRecord == null || progressRecord.progress == 100) {
                viewBinding.progressBar.visibility = GONE
            } else {
                updateProgress(progressRecord)
            }
        }
    }

    @Keep
    override fun onEventMainThread(pEvent: IssueUpdatedEvent) {
        lifecycleScope.launch {
            // The bar is hidden only when the cached info says both text and media are downloaded.
            // Nothing happens when the cache has no entry.
            val state = getLoadedState(viewModel) ?: return@launch
            if (pEvent.mIssueIdentifier != state.currentPublicationData(getReplicaScreenMode(this@ReplicaActivity)).issue.identifier) {
                return@launch
            }
            val issueInfo: IssueInfo = IssueInfoCache.get(pEvent.mIssueIdentifier) ?: return@launch
            if(issueInfo.isTextDownloaded && issueInfo.isMediaDownloaded) {
                viewBinding.progressBar.visibility = GONE
            }
        }
    }

    @Keep
    override fun onEventMainThread(pEvent: CriticalErrorEvent) {
        // Handling of critical errors runs inside the closure, launched in lifecycleScope.
        lifecycleScope.launch(block = ReplicaActivityOnEventMainThreadClosure(pEvent, this))
    }

    private fun updateProgress(pProgressRecord: IssueProgressRecord) {
        // Only a value of exactly 100 hides the bar; any other value leaves it unchanged.
        if (pProgressRecord.progress == 100) {
            viewBinding.progressBar.visibility = GONE
        }
    }

    override fun finish() {
        // Every finish path records the current article id as the activity result before
        // finishing, including the close button, CloseScreen and failure events.
        getLoadedState(viewModel)?.let {
            readerModeDelegate.setActivityResult(it.currentArticleId(getReplicaScreenMode(this)))
        }
        super.finish()
    }

    /**
     * Navigate to the next page in the replica.
     */
    internal fun turnNextPage() {
        if (!viewBinding.viewPager.isFakeDragging) {
            val page = viewBinding.viewPager.currentItem
            // ViewPager2 clamps the target to the item range, so on the last item page + 1 leaves
            // the current item unchanged.
            viewBinding.viewPager.setCurrentItem(page + 1, true)
            // Set the resulting current item once more
            viewBinding.viewPager.setCurrentItem(viewBinding.viewPager.currentItem, true)
        }
    }

    /**
     * Navigate to the previous page in the replica.
     */
    internal fun turnPreviousPage() {
        if (!viewBinding.viewPager.isFakeDragging) {
            val page = viewBinding.viewPager.currentItem
            // On the first item page - 1 is clamped to 0, leaving the current item unchanged.
            viewBinding.viewPager.setCurrentItem(page - 1, true)
            // Set the resulting current item once more
            viewBinding.viewPager.setCurrentItem(viewBinding.viewPager.currentItem, true)
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        val viewPager = viewBinding.viewPager
        // Only ACTION_DOWN of the left and right D-pad keys is consumed: left moves back one item
        // and right moves forward one. Everything else goes to super.
        if(event.action == KeyEvent.ACTION_DOWN) {
            when(keyCode) {
                KeyEvent.KEYCODE_DPAD_LEFT -> {
                    viewPager.setCurrentItem(viewPager.currentItem - 1, true)
                    viewPager.setCurrentItem(viewPager.currentItem, true)
                    return true
                }
                KeyEvent.KEYCODE_DPAD_RIGHT -> {
                    viewPager.setCurrentItem(viewPager.currentItem + 1, true)
                    viewPager.setCurrentItem(viewPager.currentItem, true)
                    return true
                }
            }
        }

        return super.onKeyDown(keyCode, event)
    }

    // region Animations
    private fun animateAppear() {
        // Slides the maxi player up from one root height below its place while fading it in, both
        // over 500 ms. The view is made visible before the animation starts.
        val alpha = ObjectAnimator.ofFloat(viewBinding.audioPlayerMaxi, "alpha", 0f, 1f)
        val transY = ObjectAnimator.ofFloat(viewBinding.audioPlayerMaxi, "translationY", viewBinding.root.height.toFloat(), 0f)

        viewBinding.audioPlayerMaxi.visibility = VISIBLE

        val set = AnimatorSet()
        set.playTogether(alpha, transY)
        set.duration = 500
        set.start()
    }

    private fun animateHide() {
        // Slides the maxi player down by the root height while fading it out, over 500 ms.
        val alpha = ObjectAnimator.ofFloat(viewBinding.audioPlayerMaxi, "alpha", 1f, 0f)
        val transY = ObjectAnimator.ofFloat(viewBinding.audioPlayerMaxi, "translationY", 0f, viewBinding.root.height.toFloat())

        val set = AnimatorSet()
        set.playTogether(alpha, transY)
        set.duration = 500
        set.start()
    }
    // endregion

    // region Helpers
    private fun shareSpread() {
        // Sharing works only when the Spread-mode item is a spread whose first page number is at
        // least 0. Otherwise an error dialog with only an OK button is shown.
        getLoadedState(viewModel)?.run {
            val spreadData = currentReplicaItem(ReplicaScreenMode.Spread) as? ReplicaSpreadItem
            val spread = spreadData?.spread
            if (spread != null && spread.firstPageNumber >= 0) {
                // The indeterminate dialog stays until ShareSpreadJob calls its success lambda or
                // the failure closure, which is given the same dialog.
                val progress = ProgressDialog(this@ReplicaActivity)
                progress.isIndeterminate = true
                progress.setMessage(getString(BaseR.string.retrieving_share_url))
                progress.show()
                val failureAction = ReplicaActivityShareSpreadFailureActionClosure(progress)
                ApiRequestHandler.postRequest(ShareSpreadJob(
                    this@ReplicaActivity,
                    spread.partialId,
                    { progress.dismiss() },
                    failureAction
                ))
            } else {
                val dialogBinding = DialogErrorBinding.inflate(layoutInflater).apply {
                    titleLabel.setText(BaseR.string.share_spread_error_title)
                    messageLabel.setText(BaseR.string.share_spread_error_message)
                    cancelButton.visibility = GONE
                }
                val dialog = DialogBuilder(this@ReplicaActivity).apply {
                    params.view = dialogBinding.root
                }.create()
                dialogBinding.okButton.setOnClickListener {
                    dialog.dismiss()
                }
                dialog.show()
            }
        }
    }

    /**
     * Looks up the fragment tagged "f" followed by the adapter's item id for that position, and
     * returns null when none is found.
     */
    private fun getAdapterFragment(position: Int): Fragment? =
        supportFragmentManager.findFragmentByTag("f${adapter.getItemId(position)}")

    /**
     * Returns a snapshot of the current state, or null whenever it is not Loaded.
     */
    private fun getLoadedState(viewModel: ReplicaViewModel): ReplicaScreenState.Loaded? =
        viewModel.state.value as? ReplicaScreenState.Loaded
    // endregion

    // region Intents
    companion object {
        /**
         * Keys for the intent extras written by baseStartActivityIntent and read by the argument
         * getters below.
         */
        private const val ARG_CONTEXT_ISSUE_ID = "context_issue_id"
        private const val ARG_ISSUE_ID = "issue_id"
        private const val ARG_SPREAD_ID = "spread_id"
        private const val ARG_PAGE_NUMBER = "page_number"
        private const val ARG_SEARCH_BOXES = "search_boxes"
        private const val ARG_DESTINATION = "destination"

        /**
         * Bundle key for the screen mode saved in onSaveInstanceState.
         */
        private const val STATE_LAST_SCREEN_MODE = "replica_screen_mode"
        private const val TAG_ADS_DIALOG = "ads_dialog"

        /**
         * Colour ints passed to setTint for enabled and disabled navigation icons.
         */
        private const val COLOR_BUTTON_ENABLED = -13618376
        private const val COLOR_BUTTON_DISABLED = -2039584

        private fun baseStartActivityIntent(
            context: Context,
            contextIssueIdentifier: IssueIdentifier,
            issueIdentifier: IssueIdentifier = contextIssueIdentifier,
            spreadId: Long? = null,
            pageNumber: Int? = null,
            searchBoxes: ReplicaSearchBoxes? = null,
            destination: ReplicaSubDestination? = null,
        ): Intent =
            Intent(context, ReplicaActivity::class.java).apply {
                // Both issue ids are always written. Optional values are written only when
                // non-null, so the readers' defaults mark them as absent.
                putExtra(ARG_CONTEXT_ISSUE_ID, contextIssueIdentifier)
                putExtra(ARG_ISSUE_ID, issueIdentifier)
                if(spreadId != null) {
                    putExtra(ARG_SPREAD_ID, spreadId)
                }
                if(pageNumber != null) {
                    putExtra(ARG_PAGE_NUMBER, pageNumber)
                }
                if(searchBoxes != null) {
                    putExtra(ARG_SEARCH_BOXES, searchBoxes)
                }
                if(destination != null) {
                    putExtra(ARG_DESTINATION, destination)
                }
            }

        @JvmStatic
        fun startActivityWithDestinationIntent(context: Context,
                                               contextIssueIdentifier: IssueIdentifier,
                                               issueIdentifier: IssueIdentifier,
                                               destination: ReplicaSubDestination
        ): Intent =
            baseStartActivityIntent(
                context,
                contextIssueIdentifier,
                issueIdentifier,
                destination = destination,
            )

        @JvmStatic
        @JvmOverloads
        fun startActivityIntent(context: Context,
                                contextIssueIdentifier: IssueIdentifier,
                                issueIdentifier: IssueIdentifier = contextIssueIdentifier,
                                spreadId: Long? = null,
                                pageNumber: Int? = null,
                                searchBoxes: ReplicaSearchBoxes? = null): Intent {
            // -1 is mapped to null, so that marker, which the overview result also uses, is never
            // stored as an extra.
            return  baseStartActivityIntent(
                context,
                contextIssueIdentifier,
                issueIdentifier,
                spreadId = if(spreadId == -1L) null else spreadId,
                pageNumber = if(pageNumber == -1) null else pageNumber,
                searchBoxes = searchBoxes,
            )
        }

        // region Intent arguments
        private fun getContextIssueIdArg(activity: ReplicaActivity): IssueIdentifier =
            checkNotNull(IntentCompat.getParcelableExtra(activity.intent, ARG_CONTEXT_ISSUE_ID, IssueIdentifier::class.java)) {
                "Context issue ID should be provided"
            }

        /**
         * Like the context id getter, this throws IllegalStateException with its message when the
         * extra is missing.
         */
        private fun getIssueIdArg(activity: ReplicaActivity): IssueIdentifier =
            checkNotNull(IntentCompat.getParcelableExtra(activity.intent, ARG_ISSUE_ID, IssueIdentifier::class.java)) {
                "Issue ID should be provided"
            }

        /**
         * Long.MIN_VALUE serves as the default. A stored 42 reads back as 42, a missing extra
         * yields MIN_VALUE and then null, and a stored MIN_VALUE would also read as absent.
         */
        private fun getSpreadIdArg(activity: ReplicaActivity): Long? =
            activity.intent.getLongExtra(ARG_SPREAD_ID, Long.MIN_VALUE)
                .run { if (this > Long.MIN_VALUE) this else null }

        /**
         * Same rule as the spread id, using Int.MIN_VALUE as the absent marker.
         */
        private fun getPageNumberArg(activity: ReplicaActivity): Int? =
            activity.intent.getIntExtra(ARG_PAGE_NUMBER, Int.MIN_VALUE)
                .run { if (this > Int.MIN_VALUE) this else null }

        private fun getSearchBoxesArg(activity: ReplicaActivity): ReplicaSearchBoxes? =
            IntentCompat.getParcelableExtra(activity.intent, ARG_SEARCH_BOXES, ReplicaSearchBoxes::class.java)

        private fun getDestinationArg(activity: ReplicaActivity): ReplicaSubDestination? =
            IntentCompat.getParcelableExtra(activity.intent, ARG_DESTINATION, ReplicaSubDestination::class.java)
        // endregion

        @Suppress("DEPRECATION")
        private fun getLastReadModeState(bundle: Bundle): ReplicaScreenMode? =
            if(Build.VERSION.SDK_INT >= 33) {
                // API 33 and above use the typed getter, while older levels cast. Both return null
                // when the key is missing or holds another type.
                bundle.getSerializable(STATE_LAST_SCREEN_MODE, ReplicaScreenMode::class.java)
            } else {
                bundle.getSerializable(STATE_LAST_SCREEN_MODE) as? ReplicaScreenMode
            }
    }
    // endregion
}

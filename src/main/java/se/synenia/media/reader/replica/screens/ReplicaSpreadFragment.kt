/*
 * Shows one replica page or a two-page spread inside a zoomable scroll view, as one item of a host
 * ViewPager2 reached through Callback. newInstance stores the issue id, item id and starting
 * ScrollPos as arguments, and onCreate reads them or restores scroll side, zoom state and the
 * search-box flag from saved state. onViewCreated binds the layout and collects loaded screen
 * states from the activity-scoped view model, handing each distinct value and the binding to a
 * handler. setupZoomView wires the zoom view's listeners and keeps them in fields so
 * clearZoomViewListeners can remove them before rewiring and in onDestroyView. Horizontal
 * overscroll of the zoom view becomes fake drags on the host pager, and resume and pause toggle
 * page visibility and report page-view start and stop.
 */
package se.synenia.media.reader.replica.screens

import android.annotation.SuppressLint
import android.os.Build
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.View.MeasureSpec
import android.widget.ProgressBar

import androidx.core.os.BundleCompat
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.widget.ViewPager2

import kotlin.math.ceil

import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.onEach

import org.koin.android.ext.android.inject
import org.koin.android.scope.AndroidScopeComponent
import org.koin.androidx.scope.fragmentScope
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.koin.core.scope.Scope

import se.synenia.media.reader.R
import se.synenia.media.reader.databinding.FragmentReplicaSpreadBinding
import se.synenia.media.reader.fragment.BaseFragment
import se.synenia.media.reader.math.Vector
import se.synenia.media.reader.replica.ReplicaPageView
import se.synenia.media.reader.replica.ReplicaSearchBoxes
import se.synenia.media.reader.replica.screens.state.ReplicaScreenAction
import se.synenia.media.reader.replica.screens.state.ReplicaScreenState
import se.synenia.media.reader.replica.screens.state.getReplicaScreenMode
import se.synenia.media.reader.reporting.context.AnalyticContextProvider
import se.synenia.media.reader.touch_dispatcher.DoubleClickListener
import se.synenia.media.reader.touch_dispatcher.TouchEventDispatcher
import se.synenia.media.reader.utils.ViewUtils
import se.synenia.media.reader.widget.MagicLayout
import se.synenia.media.reader.widget.PrenlyScrollView
import se.synenia.media.reader.widget.ZoomView
import se.synenia.prenly.domain.model.Issue
import se.synenia.prenly.domain.model.IssueIdentifier
import se.synenia.prenly.domain.model.ReplicaPage
import se.synenia.prenly.domain.model.archive.ReplicaPageBox

import timber.log.Timber

class ReplicaSpreadFragment :
    BaseFragment(R.layout.fragment_replica_spread),
    AndroidScopeComponent {

    /**
     * Helpers here take the fragment as an explicit parameter, so the lambdas in setupZoomView
     * forward `this` to them.
     */
    companion object {
        private const val ARG_PUBLICATION_ID = "prenly.PUBLICATION_ID"
        private const val ARG_REPLICA_ITEM_ID = "prenly.REPLICA_ITEM_ID"
        /**
         * The argument and saved-state scroll keys share one string, but they are read from
         * separate bundles (arguments and savedInstanceState), so they do not collide.
         */
        private const val ARG_SCROLL_POS = "prenly.SCROLL_POS"
        private const val STATE_SCROLL_POS = "prenly.SCROLL_POS"
        private const val STATE_ZOOM = "zoom_state"
        private const val STATE_SEARCH_BOXES_SHOWN = "search_boxes_shown"

        private const val SAVED_SINGLE_PAGE_MODE = false

        /**
         * Only newInstance puts this argument, so a fragment built any other way throws on first
         * access.
         */
        private val ReplicaSpreadFragment.argPublicationId: IssueIdentifier
            get() = BundleCompat.getParcelable(requireArguments(), ARG_PUBLICATION_ID, IssueIdentifier::class.java)
                ?: throw IllegalStateException("Provide the Publication ID using newInstance function")
        /**
         * Falls back to 0 when the argument is absent instead of throwing.
         */
        private val ReplicaSpreadFragment.argReplicaItemId: Long get() = requireArguments().getLong(ARG_REPLICA_ITEM_ID, 0L)

        @JvmName("argPublicationIdOf")
        fun getArgPublicationId(fragment: ReplicaSpreadFragment) = fragment.argPublicationId

        @JvmName("argReplicaItemIdOf")
        fun getArgReplicaItemId(fragment: ReplicaSpreadFragment) = fragment.argReplicaItemId
        /**
         * API 33+ uses the typed getSerializable, older levels cast the untyped result; a missing
         * or wrong-typed value becomes null and throws.
         */
        private val ReplicaSpreadFragment.argScrollPos: ScrollPos
            get() = requireArguments().run {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    getSerializable(ARG_SCROLL_POS, ScrollPos::class.java)
                } else {
                    getSerializable(ARG_SCROLL_POS) as? ScrollPos
                }
            } ?: throw IllegalStateException("Provide the scrollPos using newInstance function")

        /**
         * The scroll position defaults to CENTER, which the layout-change listener leaves alone.
         */
        fun newInstance(
            publicationId: IssueIdentifier,
            replicaItemId: Long,
            scrollPos: ScrollPos = ScrollPos.CENTER,
        ): ReplicaSpreadFragment = ReplicaSpreadFragment().apply {
            arguments = bundleOf(
                ARG_PUBLICATION_ID to publicationId,
                ARG_REPLICA_ITEM_ID to replicaItemId,
                ARG_SCROLL_POS to scrollPos,
            )
        }

        /**
         * Measures the child unconstrained to get its natural size, fits a frame of the per-page
         * aspect ratio into the padded space, then scales the child by frame height over natural
         * height. A spread's ratio is halved, yet only the frame's height drives the scale, so the
         * output width keeps the child's full ratio. Example: child 2000x1500 with two pages gives
         * aspect 0.667; a fitted frame 1200 high gives scale 0.8 and an output of 1600x1200.
         */
        private fun measureZoomChild(
            pageCount: Int,
            zoomView: PrenlyScrollView,
            child: View,
            widthMeasureSpec: Int,
            heightMeasureSpec: Int,
            outSize: ViewUtils.Size
        ) {
            zoomView.measureChild(
                child,
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
            )
            val w = child.measuredWidth
            val h = child.measuredHeight
            // A zero-sized child falls back to a fixed ratio so the fit step still has an aspect
            // to use.
            val aspect: Double = if (w == 0 || h == 0) {
                0.6666666666666666
            } else {
                if (pageCount > 1) {
                    (w.toDouble() / h.toDouble()) * 0.5
                } else {
                    (w.toDouble() / h.toDouble())
                }
            }

            val horizontalPadding = zoomView.paddingLeft + zoomView.paddingRight
            val verticalPadding = zoomView.paddingTop + zoomView.paddingBottom
            val availW = MeasureSpec.getSize(widthMeasureSpec) - horizontalPadding
            val availH = MeasureSpec.getSize(heightMeasureSpec) - verticalPadding
            val pageFrameSize = ViewUtils.fit(availW.toDouble(), availH.toDouble(), aspect)

            val scale: Double = pageFrameSize.height / h.toDouble()
            val tw = (w * scale).toInt()
            val th = (h * scale).toInt()
            outSize.set(tw, th)
        }

        /**
         * Runs on every layout pass of the zoom view but acts only when its bounds actually
         * changed. It then re-applies the recorded side so a resize keeps the spread scrolled to
         * that edge. CENTER is not re-applied.
         */
        private fun onZoomViewLayoutChange(
            fragment: ReplicaSpreadFragment,
            view: View?,
            left: Int,
            top: Int,
            right: Int,
            bottom: Int,
            oldLeft: Int,
            oldTop: Int,
            oldRight: Int,
            oldBottom: Int,
        ) {
            if (left == oldLeft && top == oldTop && right == oldRight && bottom == oldBottom) {
                return
            }
            when (fragment.scrollPosition) {
                ScrollPos.LEFT -> fragment.scrollToLeft()
                ScrollPos.RIGHT -> fragment.scrollToRight()
                else -> Unit
            }
        }

        /**
         * Consumes only ACTION_DOWN, and only when the host pager is reachable. If the pager is
         * still settling or dragging, a fake drag is begun if needed and ended at once, stopping
         * the pager's motion under the new touch.
         */
        private fun handleZoomViewTouch(
            fragment: ReplicaSpreadFragment,
            view: View,
            event: MotionEvent
        ): Boolean {
            if (event.action != MotionEvent.ACTION_DOWN) {
                return false
            }
            val viewPager = fragment.callback?.viewPager ?: return false
            if (viewPager.scrollState != ViewPager2.SCROLL_STATE_IDLE) {
                if (!viewPager.isFakeDragging) {
                    viewPager.beginFakeDrag()
                }
                viewPager.endFakeDrag()
            }
            return true
        }

        /**
         * Any item type other than the two handled here throws, so the measure adapter never sees
         * an unknown count.
         */
        internal fun getPageCount(item: ReplicaItem): Int = when (item) {
            is ReplicaPageItem -> 1
            is ReplicaSpreadItem -> item.spread.getPageCount()
            else -> throw IllegalArgumentException("Unsupported replica item: '$item'")
        }
    }

    /**
     * Supplied by the host and cleared in onDestroy; every use goes through a null check, so
     * events after that are dropped.
     */
    interface Callback {
        val touchEventDispatcher: TouchEventDispatcher?
        val replicaLayout: MagicLayout?
        val viewPager: ViewPager2?

        fun onArticleClick(issueId: IssueIdentifier, articleId: Int, subArticleId: Int?)
    }

    data class State(
        val item: ReplicaItem,
        val sourceIssue: Issue,
        val searchBoxes: ReplicaSearchBoxes? = null,
    )

    enum class ScrollPos {
        CENTER, LEFT, RIGHT
    }

    /**
     * zoomedOnce and hasClickedBox are internal so handlers outside this class can read and set
     * them; hasClickedBox is reset on each onResume.
     */
    internal var zoomedOnce: Boolean = false
    internal var hasClickedBox = false

    internal val analyticContextProvider: AnalyticContextProvider by inject()

    private val viewModel: ReplicaViewModel by activityViewModel()
    /**
     * Koin scope bound to this fragment's lifecycle.
     */
    override val scope: Scope by fragmentScope(true)

    /**
     * Non-null only between onViewCreated and onDestroyView; methods needing it either return
     * early or throw "View is not created".
     */
    private var viewBinding: FragmentReplicaSpreadBinding? = null
    /**
     * Set from arguments on first creation, restored on recreation, updated by
     * scrollToLeft/scrollToRight and read by the layout-change listener.
     */
    private var scrollPosition: ScrollPos = ScrollPos.CENTER
    /**
     * Filled from saved state or onSaveInstanceState and consumed once, on attach, for non-page
     * items.
     */
    private var savedZoomState: ZoomView.State? = null
    /**
     * Becomes true once any page receives search boxes, so later page inits get none; it is
     * persisted so recreation does not show the boxes again.
     */
    private var hasSearchBoxesBeenShown = false

    /**
     * Kept so the exact instances added in setupZoomView can be removed later.
     */
    private var zoomViewOnScrollListener: PrenlyScrollView.OnScrollListener? = null
    private var zoomViewOnZoomListener: ZoomView.OnZoomListener? = null
    private var zoomViewOnAttachStateChangeListener: View.OnAttachStateChangeListener? = null
    private var zoomViewOnLayoutChangeListener: View.OnLayoutChangeListener? = null

    var callback: Callback? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Saved state takes priority over arguments, so a recreated fragment keeps the side the
        // user last scrolled to.
        if (savedInstanceState != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                scrollPosition = savedInstanceState.getSerializable(STATE_SCROLL_POS, ScrollPos::class.java) ?: ScrollPos.CENTER
            } else {
                scrollPosition = savedInstanceState.getSerializable(STATE_SCROLL_POS) as? ScrollPos ?: ScrollPos.CENTER
            }
            savedZoomState = BundleCompat.getParcelable(savedInstanceState, STATE_ZOOM, ZoomView.State::class.java)
            hasSearchBoxesBeenShown = savedInstanceState.getBoolean(STATE_SEARCH_BOXES_SHOWN)
        } else {
            // First creation only; throws if the fragment was not made through newInstance.
            scrollPosition = argScrollPos
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val binding = FragmentReplicaSpreadBinding.bind(view).also {
            viewBinding = it
            // Forces a fresh layout pass so the zoom view measures with its adapter once content
            // arrives.
            it.root.requestLayout()
        }
        // Article boxes start hidden; onStop and onDestroyView hide them again.
        setArticleBoxesVisible(binding, false)

        // Only Loaded states pass, the handler may drop values, and distinctUntilChanged stops
        // identical states from re-initialising the views. Collection runs in the view lifecycle
        // scope, so it stops when the view is destroyed and restarts with the next view.
        viewModel.state
            .filterIsInstance<ReplicaScreenState.Loaded>()
            .let { ReplicaSpreadFragmentOnViewCreatedInlinedMapNotNullClosure(it, this@ReplicaSpreadFragment) }
            .distinctUntilChanged()
            .onEach(ReplicaSpreadFragmentOnViewCreatedClosure2(this, binding))
            .launchIn(viewLifecycleOwner.lifecycleScope)
    }

    override fun onResume() {
        super.onResume()
        hasClickedBox = false
        // Showing is posted with a delay in setVisibleToUser, while hiding in onPause takes effect
        // at once.
        setPagesVisibleToUser(true)
        // Paired with the call in onPause: true marks the start of viewing this item, false its
        // end.
        viewModel.sendAction(
            ReplicaScreenAction.ReportPagesViewStartStop(
                argPublicationId,
                requireContext().getReplicaScreenMode(),
                argReplicaItemId,
                true,
            )
        )
    }

    override fun onStop() {
        super.onStop()
        // Nothing to reset when the view is already gone.
        val binding = viewBinding ?: return

        setArticleBoxesVisible(binding, false)

        // Returning to this fragment shows the pages unzoomed; the reset anchors at the origin
        // point.
        val minZoomScale = binding.zoomView.currentState.minScale
        if (binding.zoomView.zoomScale != minZoomScale) {
            binding.zoomView.setZoomScale(minZoomScale, ViewUtils.Point(0.0, 0.0))
        }
    }

    override fun onPause() {
        super.onPause()
        setPagesVisibleToUser(false)
        viewModel.sendAction(
            ReplicaScreenAction.ReportPagesViewStartStop(
                argPublicationId,
                requireContext().getReplicaScreenMode(),
                argReplicaItemId,
                false,
            )
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The page views are destroyed before the listeners are removed and the binding is
        // dropped, so a later call on them has no binding and throws.
        viewBinding?.apply {
            setArticleBoxesVisible(this, false)
            leftImageView.destroy()
            rightImageView.destroy()
            System.gc()
            clearZoomViewListeners(this)
        }
        viewBinding = null
    }

    override fun onDestroy() {
        super.onDestroy()
        callback = null
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Takes the live zoom state when a view exists; otherwise the value restored in onCreate
        // is written back unchanged.
        viewBinding?.let {
            savedZoomState = it.zoomView.currentState
        }
        outState.putSerializable(STATE_SCROLL_POS, scrollPosition)
        outState.putParcelable(STATE_ZOOM, savedZoomState)
        outState.putBoolean(STATE_SEARCH_BOXES_SHOWN, hasSearchBoxesBeenShown)
    }

    /**
     * Removes every listener added in setupZoomView and nulls the fields, so a second setup does
     * not stack duplicates.
     */
    private fun clearZoomViewListeners(binding: FragmentReplicaSpreadBinding) {
        binding.zoomView.setMeasureAdapter(null)
        binding.zoomView.removeOnScrollListener(zoomViewOnScrollListener)
        binding.zoomView.setOnOverscrollListener(null)
        binding.zoomView.removeOnZoomListener(zoomViewOnZoomListener)
        binding.zoomView.removeOnAttachStateChangeListener(zoomViewOnAttachStateChangeListener)
        binding.zoomView.removeOnLayoutChangeListener(zoomViewOnLayoutChangeListener)
        binding.zoomView.setOnTouchListener(null)
        zoomViewOnScrollListener = null
        zoomViewOnAttachStateChangeListener = null
        zoomViewOnLayoutChangeListener = null
        zoomViewOnZoomListener = null
    }

    /**
     * Unlike setPagesVisibleToUser, this throws when called with no view.
     */
    fun invalidatePageViews() {
        viewBinding?.apply {
            leftImageView.invalidate()
            rightImageView.invalidate()
        } ?: throw IllegalStateException("View is not created")
    }

    internal fun resetPadding(binding: FragmentReplicaSpreadBinding) {
        // A single page has no gutter, so both paddings are cleared.
        if (binding.leftImageView.visibility == View.GONE || binding.rightImageView.visibility == View.GONE) {
            binding.leftImageView.setPadding(0, 0, 0, 0)
            binding.rightImageView.setPadding(0, 0, 0, 0)
            return
        }
        // maxOf starts from 0, so negative page heights yield zero padding.
        val maxPageHeight =
            maxOf(0, binding.leftImageView.pageHeight, binding.rightImageView.pageHeight)
        // The gutter scales with page height: a tallest page of 2000 gives ceil(1.5) = 2, so each
        // page gets 2 px on its inner edge and the gap is 4 px.
        val padding = ceil(maxPageHeight * 0.00075)
            .toInt()
        binding.leftImageView.setPadding(0, 0, padding, 0)
        binding.rightImageView.setPadding(padding, 0, 0, 0)
    }

    /**
     * Records RIGHT, then sets the horizontal scroll to the left edge of the scroll bounds while
     * keeping y; the layout listener repeats this after resizes.
     */
    fun scrollToRight() {
        scrollPosition = ScrollPos.RIGHT
        viewBinding?.apply {
            zoomView.setScrollPos(zoomView.scrollBounds.left.toDouble(), zoomView.scrollPos.y)
        } ?: throw IllegalStateException("View is not created")
    }

    /**
     * Records LEFT, then sets the horizontal scroll to the right edge of the scroll bounds while
     * keeping y.
     */
    fun scrollToLeft() {
        scrollPosition = ScrollPos.LEFT
        viewBinding?.apply {
            zoomView.setScrollPos(zoomView.scrollBounds.right.toDouble(), zoomView.scrollPos.y)
        } ?: throw IllegalStateException("View is not created")
    }

    private fun initPageView(
        binding: FragmentReplicaSpreadBinding,
        leftPage: ReplicaPage?,
        rightPage: ReplicaPage?,
        publicationId: IssueIdentifier,
        searchBoxes: ReplicaSearchBoxes?,
    ) {
        // The left page is initialised first, so it gets the first chance at the search boxes and
        // the one-shot flag.
        initPageView(
            rootView = binding.root,
            pageView = binding.leftImageView,
            pageProgressBar = binding.leftImageProgress,
            replicaPage = leftPage,
            publicationId = publicationId,
            searchBoxes = searchBoxes
        )
        initPageView(
            rootView = binding.root,
            pageView = binding.rightImageView,
            pageProgressBar = binding.rightImageProgress,
            replicaPage = rightPage,
            publicationId = publicationId,
            searchBoxes = searchBoxes
        )
    }

    // Search boxes are only passed to the first page that has any
    private fun initPageView(
        rootView: MagicLayout,
        pageView: ReplicaPageView,
        pageProgressBar: ProgressBar,
        replicaPage: ReplicaPage?,
        publicationId: IssueIdentifier,
        searchBoxes: ReplicaSearchBoxes?,
    ) {
        // Once the flag is set, every later page, including the right page of the same spread,
        // gets an empty list.
        val thisPageBoxes = if (hasSearchBoxesBeenShown) {
            emptyList<ReplicaPageBox>()
        } else {
            getSearchBoxForPage(replicaPage, searchBoxes).also {
                if (it.isNotEmpty()) {
                    hasSearchBoxesBeenShown = true
                }
            }
        }
        // The layout from Callback may be null if the host is gone; the page view receives it as
        // is.
        pageView.init(
            publicationId,
            callback?.replicaLayout,
            rootView,
            replicaPage,
            thisPageBoxes,
            replicaPage?.imageMedia,
            pageProgressBar,
        )
    }

    private fun getSearchBoxForPage(
        page: ReplicaPage?,
        searchBoxes: ReplicaSearchBoxes?
    ): List<ReplicaPageBox> {
        // Boxes belong to a page only when page numbers match; a null page or no search result
        // gives an empty list.
        return if (page != null && searchBoxes != null && searchBoxes.pageNumber == page.pageNumber) {
            searchBoxes.searchBoxes
        } else {
            emptyList()
        }
    }

    private fun createDoubleClickListener(
        binding: FragmentReplicaSpreadBinding,
        item: ReplicaItem,
        sourceIssue: Issue
    ): DoubleClickListener {
        return ReplicaSpreadFragmentCreateDoubleClickListenerClosure(binding, this, sourceIssue, item)
    }

    private fun createZoomViewOnScrollListener(binding: FragmentReplicaSpreadBinding): PrenlyScrollView.OnScrollListener {
        return ReplicaSpreadFragmentCreateZoomViewOnScrollListenerClosure(binding)
    }

    private fun createZoomViewOnZoomListener(binding: FragmentReplicaSpreadBinding): ZoomView.OnZoomListener {
        return ReplicaSpreadFragmentCreateZoomViewOnZoomListenerClosure(binding, this)
    }

    /**
     * The page count is captured when the adapter is built, so setupZoomView must run again when
     * the item changes.
     */
    private fun createZoomViewMeasureAdapter(pageCount: Int): PrenlyScrollView.MeasureAdapter {
        return PrenlyScrollView.MeasureAdapter { scrollView, child, widthMeasureSpec, heightMeasureSpec, outSize ->
            measureZoomChild(pageCount, scrollView, child, widthMeasureSpec, heightMeasureSpec, outSize)
        }
    }

    /**
     * Turns horizontal overscroll of the zoom view into fake drags on the host pager.
     * prevOverscroll and overscrollStarted persist across callbacks of one gesture.
     */
    private fun createZoomViewOnOverscrollListener(binding: FragmentReplicaSpreadBinding): PrenlyScrollView.OnOverscrollListener {
        return object : PrenlyScrollView.OnOverscrollListener {
            var prevOverscroll = 0.0
            var overscrollStarted = false

            override fun onOverscrollX(overscrollInfo: PrenlyScrollView.OverscrollInfo) {
                val viewPager = callback?.viewPager ?: return
                // Once the finger lifts, any fake drag is ended instead of extended.
                if (!binding.zoomView.isDragging) {
                    endFakeDrag(viewPager)
                    return
                }

                // The raw value is treated as cumulative: the first callback drags by it in full,
                // later ones by the change. Raw 10 then 25 drags 10, then 15.
                val rawOverscroll = overscrollInfo.rawOverscroll
                var overscroll = rawOverscroll
                if (overscrollStarted) {
                    overscroll -= prevOverscroll
                } else {
                    overscrollStarted = true
                }
                val numItems = viewPager.adapter?.itemCount ?: 0
                // Ends the drag and forgets the last value when overscroll is positive on item 0,
                // or negative while the current index is not below the adapter's item count.
                if (overscroll < 0 && viewPager.currentItem >= numItems || overscroll > 0 && viewPager.currentItem == 0) {
                    endFakeDrag(viewPager)
                    prevOverscroll = 0.0
                    return
                }
                prevOverscroll = rawOverscroll
                // Failures from the pager's fake-drag calls are logged and the gesture continues.
                try {
                    if (!viewPager.isFakeDragging) {
                        viewPager.beginFakeDrag()
                    }
                    viewPager.fakeDragBy(overscroll.toFloat())
                } catch (ex: Exception) {
                    Timber.e(ex)
                }
            }

            override fun onOverscrollY(overscrollInfo: PrenlyScrollView.OverscrollInfo) {}

            /**
             * Clearing the flag makes the next gesture's first callback use its raw value in full.
             */
            override fun onOverscrollXEnd() {
                overscrollStarted = false
                endFakeDrag(callback?.viewPager)
            }

            override fun onOverscrollYEnd() {}
        }
    }

    /**
     * The dispatcher is read from Callback once, when the listener is created. The double-click
     * listener is added on every attach and removed on detach. Saved zoom is restored once, only
     * for non-page items, and then cleared.
     */
    private fun createZoomViewOnAttachStateChangeListener(
        binding: FragmentReplicaSpreadBinding,
        item: ReplicaItem,
        sourceIssue: Issue
    ): View.OnAttachStateChangeListener {
        return object : View.OnAttachStateChangeListener {
            private val touchEventDispatcher: TouchEventDispatcher? = callback?.touchEventDispatcher
            override fun onViewAttachedToWindow(v: View) {
                touchEventDispatcher?.addClickListener(
                    binding.zoomView, createDoubleClickListener(binding, item, sourceIssue)
                )
                if (savedZoomState != null && item !is ReplicaPageItem) {
                    binding.zoomView.setCurrentState(savedZoomState)
                    savedZoomState = null
                }
            }

            override fun onViewDetachedFromWindow(v: View) {
                touchEventDispatcher?.removeClickListener(binding.zoomView)
            }
        }
    }

    /**
     * No-op when the pager is null or not fake dragging.
     */
    private fun endFakeDrag(viewPager: ViewPager2?) {
        if (viewPager?.isFakeDragging == true) {
            viewPager.endFakeDrag()
        }
    }

    /**
     * Silently does nothing when there is no view.
     */
    private fun setPagesVisibleToUser(isVisibleToUser: Boolean) {
        viewBinding?.run {
            setVisibleToUser(leftImageView, isVisibleToUser)
            setVisibleToUser(rightImageView, isVisibleToUser)
        } ?: return
    }

    private fun setVisibleToUser(pageView: ReplicaPageView?, isVisibleToUser: Boolean) {
        if (pageView == null) {
            return
        }
        if (isVisibleToUser) {
            // Showing is delayed 100 ms; if the view has been torn down by then the posted action
            // may not run.
            pageView.postDelayed({ pageView.setVisibleToUser(true) }, 100)
        } else {
            pageView.setVisibleToUser(false)
        }
    }

    internal fun initSinglePageViews(
        binding: FragmentReplicaSpreadBinding,
        item: ReplicaPageItem,
        searchBoxes: ReplicaSearchBoxes?
    ) {
        // The right slot receives a null page in single-page mode.
        initPageView(binding, item.page, null, item.publicationId, searchBoxes)
    }

    internal fun initSpreadViews(
        binding: FragmentReplicaSpreadBinding,
        item: ReplicaSpreadItem,
        searchBoxes: ReplicaSearchBoxes?
    ) {
        val spread = item.spread
        initPageView(binding, spread.leftPage, spread.rightPage, item.publicationId, searchBoxes)
    }

    @SuppressLint("ClickableViewAccessibility")
    internal fun setupZoomView(
        binding: FragmentReplicaSpreadBinding,
        item: ReplicaItem,
        sourceIssue: Issue
    ) {
        // Clearing first makes this safe to call for each new loaded state without doubling
        // callbacks.
        clearZoomViewListeners(binding)

        binding.zoomView.setMeasureAdapter(createZoomViewMeasureAdapter(getPageCount(item)))
        zoomViewOnScrollListener = createZoomViewOnScrollListener(binding).also {
            binding.zoomView.addOnScrollListener(it)
        }
        binding.zoomView.setOnOverscrollListener(createZoomViewOnOverscrollListener(binding))
        zoomViewOnZoomListener = createZoomViewOnZoomListener(binding).also {
            binding.zoomView.addOnZoomListener(it)
        }


        zoomViewOnAttachStateChangeListener = createZoomViewOnAttachStateChangeListener(
            binding, item, sourceIssue
        ).also {
            binding.zoomView.addOnAttachStateChangeListener(it)
        }

        // Forwards to the companion helper so LEFT/RIGHT scrolling is re-applied after resizes.
        zoomViewOnLayoutChangeListener = View.OnLayoutChangeListener { v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom ->
                onZoomViewLayoutChange(
                    this, v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom
                )
            }.also {
            binding.zoomView.addOnLayoutChangeListener(it)
        }

        // Not stored in a field; clearZoomViewListeners removes it by setting a null touch
        // listener.
        binding.zoomView.setOnTouchListener { view, event ->
            handleZoomViewTouch(this, view, event)
        }
    }

    internal fun setArticleBoxesVisible(
        binding: FragmentReplicaSpreadBinding,
        visible: Boolean
    ) {
        // Applies the same visibility to both page slots, including an unused right slot.
        binding.leftImageView.setBoxesVisible(visible)
        binding.rightImageView.setBoxesVisible(visible)
    }

    /**
     * Converts coordinates relative to [zoomView] into coordinates relative to [pageView].
     */
    internal fun toPageCoords(
        pageView: ReplicaPageView,
        zoomView: ZoomView,
        x: Double,
        y: Double
    ): Vector {
        // The float array is converted in place by toDescendantCoords, then read back into a
        // Vector.
        val p = floatArrayOf(x.toFloat(), y.toFloat())
        ViewUtils.toDescendantCoords(p, zoomView, pageView)
        return Vector(p[0], p[1])
    }
}

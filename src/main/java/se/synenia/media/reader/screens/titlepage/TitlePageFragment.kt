/*
 * Shows the publication previews of one title in a grid and connects that grid to an Orbit view
 * model. onViewCreated binds the view, configures the grid and starts observing state and side
 * effects. onStart posts ViewLoaded, reports whether the list header has scrolled away, and turns
 * adapter clicks into view actions. render applies each state either to the list and top bar or to
 * the connection error view. handleSideEffect carries out navigation, dialogs and login. The
 * binding exists only from onViewCreated to onDestroyView, and every view update checks for it.
 */
package se.synenia.media.reader.screens.titlepage

import android.annotation.SuppressLint
import android.content.Intent
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import autodispose2.autoDispose
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import org.orbitmvi.orbit.viewmodel.observe
import se.synenia.media.reader.R
import se.synenia.media.reader.activity.StartPageActivity
import se.synenia.media.reader.databinding.FragmentTitlePageBinding
import se.synenia.media.reader.dialog.PurchaseModalDialog
import se.synenia.media.reader.dialog.SubscriptionModalDialog
import se.synenia.media.reader.event.net.NoInternetCause
import se.synenia.media.reader.mvi.MviFragment
import se.synenia.media.reader.net.authorization.AuthorityFactory
import se.synenia.media.reader.replica.ReplicaNavigationHelper
import se.synenia.media.reader.reporting.Analytics
import se.synenia.media.reader.screens.ConnectionErrorViewUtil
import se.synenia.media.reader.screens.adapter.GridItemWithPadding
import se.synenia.media.reader.screens.adapter.PreviewItemAnimator
import se.synenia.media.reader.screens.adapter.PublicationPreviewAdapter
import se.synenia.media.reader.screens.adapter.PublicationPreviewAdapter.PublicationPreviewActions.CollapseTextClickAction
import se.synenia.media.reader.screens.adapter.PublicationPreviewAdapter.PublicationPreviewActions.DeleteClickAction
import se.synenia.media.reader.screens.adapter.PublicationPreviewAdapter.PublicationPreviewActions.DownloadClickAction
import se.synenia.media.reader.screens.adapter.PublicationPreviewAdapter.PublicationPreviewActions.IconClickedAction
import se.synenia.media.reader.screens.adapter.PublicationPreviewAdapter.PublicationPreviewActions.OpenArticle
import se.synenia.media.reader.screens.adapter.PublicationPreviewAdapter.PublicationPreviewActions.OpenIssue
import se.synenia.media.reader.screens.adapter.PublicationPreviewAdapter.PublicationPreviewActions.OpenMyContentClickAction
import se.synenia.media.reader.screens.adapter.PublicationPreviewAdapter.PublicationPreviewActions.OpenReplicaSpreadAction
import se.synenia.media.reader.screens.adapter.PublicationPreviewAdapter.PublicationPreviewActions.RetryClickAction
import se.synenia.media.reader.screens.adapter.PublicationPreviewAdapter.PublicationPreviewActions.TitleOverviewClickedAction
import se.synenia.media.reader.screens.adapter.PublicationPreviewGridLayoutUtil
import se.synenia.media.reader.screens.startpage.model.TabPage
import se.synenia.prenly.domain.model.IssueIdentifier
import se.synenia.prenly.domain.model.Media

class TitlePageFragment : MviFragment<TitlePageState, TitlePageSideEffect>(R.layout.fragment_title_page) {
    /**
     * Koin creates the view model with titleId as its parameter. The first access therefore reads
     * the fragment arguments, and it fails if ARG_TITLE_ID was not supplied.
     */
    internal val viewModel: TitlePageViewModel by viewModel { parametersOf(titleId) }

    /**
     * The argument is read once, on first use, and is never read again for this fragment instance.
     */
    private val titleId by lazy { readTitleIdArgument() }

    /**
     * The adapter belongs to the fragment instance rather than to its view, so it and its items
     * outlive onDestroyView and are attached to the next view.
     */
    private val adapter by lazy { PublicationPreviewAdapter() }
    /**
     * Both flags are copied from the latest TitlePageData in render and are changed nowhere else
     * in this class.
     */
    internal var isFinished = false
    internal var isOccupied = false
    private var binding: FragmentTitlePageBinding? = null
    /**
     * This is assigned in setupAdapter. Calling getLastVisibleItemPosition or
     * isTitleHeaderHiddenInList before onViewCreated throws UninitializedPropertyAccessException.
     */
    private lateinit var layoutManager: GridLayoutManager
    /**
     * The host is resolved lazily, so the cast is only checked when the first OpenIssue click
     * reaches it.
     */
    private val host by lazy { resolveHostActivity() }

    /**
     * The host activity receives the identifier of the issue the user tapped in the list.
     */
    interface TitlePageFragmentHostActivity {
        var issueIdentifierToOpen: IssueIdentifier?
    }

    /**
     * The containsKey check is required because Bundle.getInt returns 0 for a missing key. Without
     * it, an absent id would silently become title 0 instead of throwing.
     */
    private fun readTitleIdArgument(): Int {
        return arguments?.takeIf { it.containsKey(ARG_TITLE_ID) }?.getInt(ARG_TITLE_ID)
            ?: throw IllegalArgumentException("ARG_TITLE_ID must be provided as argument to TitlePage")
    }

    /**
     * A failed cast is rethrown as IllegalStateException with a message naming the interface the
     * activity must implement.
     */
    private fun resolveHostActivity(): TitlePageFragmentHostActivity {
        try {
            return activity as TitlePageFragmentHostActivity
        } catch (e: ClassCastException) {
            throw IllegalStateException("TitlePageFragment must be used inside activity implementing TitlePageFragmentHostActivity")
        }
    }

    /**
     * This returns RecyclerView.NO_POSITION (-1) when no item is visible.
     */
    internal fun getLastVisibleItemPosition() = layoutManager.findLastVisibleItemPosition()

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding makes render return early from now on, so states that arrive
        // without a view are ignored.
        binding = null
    }

    private fun displayPurchaseDialog(
        issueIdentifier: IssueIdentifier,
        thumbnail: Media?,
        name: String,
        onLoggedIn: () -> Unit,
    ) {
        // When the fragment has no activity, the dialog is simply not created.
        this.activity?.let { activity ->
            PurchaseModalDialog.newInstance(
                issueIdentifier,
                thumbnail,
                name,
                onLoggedIn,
            ).show(activity)
        }
    }

    private fun displaySubscriptionDialog() {
        this.activity?.let { activity ->
            SubscriptionModalDialog.newInstance().show(activity)
        }
    }

    private fun hideConnectionErrorView(binding: FragmentTitlePageBinding) {
        binding.noInternetHolder.root.visibility = View.GONE
    }

    /**
     * This runs on every start, so ViewLoaded and the title-open analytics event are sent again
     * each time the fragment returns to the foreground.
     */
    @SuppressLint("CheckResult")
    override fun onStart() {
        super.onStart()
        viewModel.postAction(TitlePageViewAction.ViewLoaded)
        Analytics.sendTitleOpen(titleId)
        // Both callbacks post the same check. The view model is told about header visibility while
        // scrolling and again whenever the scroll state changes.
        binding?.titleList?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                viewModel.postAction(TitlePageViewAction.IsListHeaderHidden(isTitleHeaderHiddenInList()))
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                viewModel.postAction(TitlePageViewAction.IsListHeaderHidden(isTitleHeaderHiddenInList()))
            }
        })

        // Items are wrapped in Optional because an RxJava stream cannot emit null. Clicks that
        // have no view action become an empty Optional, and subscribe skips them.
        // autoDispose(scope) ends the subscription with the scope supplied by MviFragment.
        @Suppress("RemoveExplicitTypeArguments")
        adapter.actionStream
            .map<Optional<TitlePageViewAction?>> {
                when (it) {
                    is CollapseTextClickAction -> {
                        TitlePageViewAction.CollapseTextAction(it.item.itemId, it.collapse)
                    }

                    is DeleteClickAction -> {
                        TitlePageViewAction.DeleteClickAction(it.item)
                    }

                    is DownloadClickAction -> {
                        TitlePageViewAction.DownloadClickAction(it.item)
                    }

                    is IconClickedAction -> {
                        TitlePageViewAction.IconClickAction(it.itemId, it.token)
                    }

                    is OpenArticle, is OpenReplicaSpreadAction, is TitleOverviewClickedAction -> {
                        null
                    }

                    is OpenIssue -> {
                        // The map step runs before subscribe posts the action, so the host already
                        // holds the identifier when the view model receives ItemClickAction.
                        host.issueIdentifierToOpen = it.item.issueIdentifier
                        TitlePageViewAction.ItemClickAction(it.item)
                    }

                    OpenMyContentClickAction -> {
                        TitlePageViewAction.OpenMyContentClickAction
                    }

                    RetryClickAction -> {
                        TitlePageViewAction.RetryClickAction
                    }
                }?.let { Optional.ofValue<TitlePageViewAction?>(it) } ?: Optional.empty()
            }
            .autoDispose(scope)
            .subscribe { if (it.value != null) viewModel.postAction(it.value) }
    }

    /**
     * Only a list whose item 0 has view type 8 can report a hidden header. Example: if the first
     * visible position is 3 and item 0 is type 8, the result is true. If item 0 has any other
     * type, the result is false however far the list is scrolled.
     */
    private fun isTitleHeaderHiddenInList(): Boolean {
        return layoutManager.findFirstVisibleItemPosition() != 0 && adapter.itemCount > 0 && adapter.getItemViewType(
            0
        ) == 8
    }

    private fun onBackButtonClick(view: View) {
        viewModel.postAction(TitlePageViewAction.BackPressed)
    }

    /**
     * The tab to open is passed to StartPageActivity as a serializable extra under the literal key
     * shown.
     */
    private fun openMyContent() {
        val intent = Intent(context, StartPageActivity::class.java)
        intent.putExtra("se.synenia.media.reader.activity.extra.ARG_OPEN_TAB", TabPage.TabPageType.MY_CONTENT)
        startActivity(intent)
    }

    /**
     * The retry callback from the side effect is handed unchanged to the authority's login call.
     */
    private fun runLoginFlow(retryCallback: Runnable) {
        val authority = AuthorityFactory.getAuthority()
        authority.login(retryCallback)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The binding is stored before setupAdapter and observe run, so the first render already
        // finds it.
        val binding = FragmentTitlePageBinding.bind(view)
        this.binding = binding
        binding.backButton.setOnClickListener { onBackButtonClick(it) }

        setupAdapter(binding)

        // Observation is tied to the fragment's own lifecycle rather than to viewLifecycleOwner,
        // which is why render has to tolerate a null binding.
        viewModel.observe(lifecycleOwner = this, state = ::render, sideEffect = ::handleSideEffect)
    }

    private fun setupAdapter(binding: FragmentTitlePageBinding) {
        // Stable ids must be enabled before the adapter is attached to the RecyclerView. Changing
        // them once the adapter has observers throws IllegalStateException.
        adapter.setHasStableIds(true)
        binding.titleList.addItemDecoration(GridItemWithPadding())
        // The column count comes from the current context, so it is recomputed every time the view
        // is created.
        val spanCount = PublicationPreviewGridLayoutUtil.getSpanCount(context)
        layoutManager = GridLayoutManager(context, spanCount).apply {
            spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                // For example, with spanCount 3, items of types 4, 5, 6, 8 and 9 take all 3 spans
                // and sit alone on their row. Every other type takes 1 span, so three of them fit
                // on one row.
                override fun getSpanSize(position: Int): Int {
                    // Full-width rows take the whole span, regular items a single cell
                    return when (adapter.getItemViewType(position)) {
                        4,
                        5,
                        6,
                        8,
                        9,
                        -> this@apply.spanCount

                        else -> 1
                    }
                }
            }
        }
        binding.titleList.layoutManager = layoutManager
        binding.titleList.itemAnimator = PreviewItemAnimator()
        adapter.setHasStableIds(true)
        binding.titleList.adapter = adapter
        // The extra scroll listener is given the layout manager and this fragment.
        binding.titleList.addOnScrollListener(TitlePageFragmentSetupAdapterClosure2(layoutManager, this))
    }

    override fun handleSideEffect(sideEffect: TitlePageSideEffect) {
        when (sideEffect) {
            TitlePageSideEffect.ClosePageEffect -> {
                // Closing goes through the activity's back handling, and nothing happens if the
                // fragment is detached.
                activity?.onBackPressed()
            }

            TitlePageSideEffect.OpenMyContentPageEffect -> {
                openMyContent()
            }

            is TitlePageSideEffect.OpenIssueEffect -> {
                // The activity is used as the calling context for opening the issue. Without an
                // activity the side effect is dropped.
                activity?.let { activity ->
                    ReplicaNavigationHelper.openIssue(
                        contextIssueIdentifier = sideEffect.contextIssueIdentifier,
                        issue = sideEffect.issue,
                        partId = sideEffect.partId,
                        articleId = sideEffect.articleId,
                        pageNr = sideEffect.pageNr,
                        callingContext = activity,
                    )
                }
            }

            is TitlePageSideEffect.Login -> {
                runLoginFlow(sideEffect.retryCallback)
            }

            TitlePageSideEffect.DisplaySubscriptionDialog -> {
                displaySubscriptionDialog()
            }

            is TitlePageSideEffect.DisplayPurchaseDialog -> {
                displayPurchaseDialog(
                    issueIdentifier = sideEffect.issueIdentifier,
                    thumbnail = sideEffect.thumbnail,
                    name = sideEffect.name,
                    onLoggedIn = sideEffect.retryCallback,
                )
            }
        }
    }

    override fun render(state: TitlePageState) {
        // While no view exists, states are dropped here. The next state emitted after the view is
        // recreated redraws the screen.
        val binding = binding ?: return

        when (state) {
            is TitlePageState.TitlePageData -> {
                // Every data state hides the error view, so a successful retry replaces the error
                // screen with the list.
                hideConnectionErrorView(binding)
                adapter.setItems(state.items)
                isFinished = state.isFinished
                isOccupied = state.isOccupied

                // The text is compared first so that a repeated state does not call setText with
                // the same header again.
                if (binding.titleLabel.text.toString() != state.topHeader) {
                    binding.titleLabel.text = state.topHeader
                }

                val visibility = if (state.showTopBarHeader) View.VISIBLE else View.GONE
                if (binding.titleLabel.visibility != visibility) {
                    binding.titleLabel.visibility = visibility
                }

                // Both colours are resolved against the current context on every render, so the
                // top bar follows whatever the state holds.
                val textColor: Int = state.topBarTextColor.resolveColor(requireContext())

                binding.topBar.setBackgroundColor(state.topBarBackgroundColor.resolveColor(requireContext()))
                binding.titleLabel.setTextColor(textColor)
                binding.backButton.imageTintList = ColorStateList.valueOf(textColor)
            }

            is TitlePageState.TitlePageError -> {
                showConnectionErrorView(binding, state.cause, state.textColor)
            }
        }
    }

    private fun showConnectionErrorView(binding: FragmentTitlePageBinding, cause: NoInternetCause, textColor: Int) {
        // While the error view is visible it is not configured again. A later error with a
        // different cause is not shown until a data state has hidden the view.
        if (binding.noInternetHolder.root.visibility == View.VISIBLE) {
            return
        }
        ConnectionErrorViewUtil.displayConnectionErrorView(
            cause = cause,
            connectionErrorBinding = binding.noInternetHolder,
            myContentButtonListener = { onOpenMyContentClick(it) },
            retryButtonOnClickListener = { onRetryClick(it) },
            retryTextColor = textColor,
        )
    }

    private fun onOpenMyContentClick(view: View) {
        // The action is posted only while the fragment is attached to an activity.
        if (this.activity != null) {
            viewModel.postAction(TitlePageViewAction.OpenMyContentClickAction)
        }
    }

    private fun onRetryClick(view: View) {
        viewModel.postAction(TitlePageViewAction.RetryClickAction)
    }

    companion object {
        const val ARG_TITLE_ID = "ARG_TITLE_ID"

        private const val VISIBLE_THRESHOLD = 10

        /**
         * This is the intended way to create the fragment, because readTitleIdArgument throws when
         * the id argument is missing.
         */
        fun newInstance(titleId: Int) = TitlePageFragment().apply {
            arguments = Bundle().apply {
                putInt(ARG_TITLE_ID, titleId)
            }
        }
    }

    /**
     * The constructor is private, so instances come only from ofValue or empty. ofValue(null)
     * produces the same null value as empty().
     */
    class Optional<T> private constructor(val value: T?) {
        companion object {
            fun <T> ofValue(value: T) = Optional(value)
            fun <T> empty() = Optional<T>(null)
        }
    }
}

/*
 * Shows a grid of titles, each with an optional favorite toggle, driven by a view model that is
 * shared through the host activity. onCreate gets the view model, onCreateView builds the grid and
 * its scroll listener, onViewCreated hooks up render and the side-effect handler, and onStart
 * posts ViewLoaded and forwards adapter clicks to the view model as actions. Each state rebuilds
 * the whole item list and shows or hides the connection error panel. The one side effect opens the
 * title page activity. Scroll offsets go to a listener set from outside, and only while the
 * fragment is resumed.
 */
package se.synenia.media.reader.screens.titlesoverview

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import autodispose2.autoDispose
import io.reactivex.rxjava3.internal.functions.Functions

import org.orbitmvi.orbit.viewmodel.observe

import se.synenia.media.reader.activity.StartPageActivity
import se.synenia.media.reader.base.R
import se.synenia.media.reader.databinding.FragmentTitlesOverviewBinding
import se.synenia.media.reader.event.net.NoInternetCause
import se.synenia.media.reader.mvi.MviFragment
import se.synenia.media.reader.reporting.Analytics
import se.synenia.media.reader.screens.ConnectionErrorViewUtil
import se.synenia.media.reader.screens.adapter.GridItemWithPadding
import se.synenia.media.reader.screens.adapter.PreviewItemAnimator
import se.synenia.media.reader.screens.adapter.PublicationPreviewAdapter
import se.synenia.media.reader.screens.adapter.PublicationPreviewGridLayoutUtil
import se.synenia.media.reader.screens.adapter.items.IconData
import se.synenia.media.reader.screens.adapter.items.TitleOverviewItem
import se.synenia.media.reader.screens.startpage.adapter.StartPageAdapter
import se.synenia.media.reader.screens.titlepage.TitlePageActivity

import unnamed.getDrawableCompat

class TitlesOverviewFragment : MviFragment<TitleOverviewState, TitleOverviewSideEffect>() {

    /**
     * newInstance always stores the key, even when the name is null; getString then returns null
     * and the elvis falls back to the default tab title.
     */
    private val label: String
        get() = arguments?.takeIf { it.containsKey(ARG_FRAGMENT_LABEL) }?.getString(ARG_FRAGMENT_LABEL)
            ?: getString(R.string.tab_title_titles_overview)
    lateinit var binding: FragmentTitlesOverviewBinding
    lateinit var publicationPreviewAdapter: PublicationPreviewAdapter
    /**
     * Assigned by the owner of the fragment and told the vertical scroll offset together with the
     * list's view id.
     */
    var onContentScrolledListener: StartPageAdapter.OnStarPageFragmentContentScrolled? = null
    private var onScrollListener: RecyclerView.OnScrollListener? = null

    lateinit var viewModel: TitlesOverviewViewModel
    private var textColor = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activity?.let { activity ->
            val viewModelFactory = TitlesOverviewViewModel.TitlesOverviewViewModelFactory(
                requireActivity().application
            )
            // Scoped to the activity, so this fragment gets the same TitlesOverviewViewModel
            // instance as any other fragment in that activity that asks for the class.
            viewModel = ViewModelProvider(activity, viewModelFactory)[TitlesOverviewViewModel::class.java]
            // Stays 0 when the host is not a StartPageActivity.
            textColor = (activity as? StartPageActivity)?.tabBarTintColor ?: 0
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentTitlesOverviewBinding.inflate(inflater, container, false)
        publicationPreviewAdapter = PublicationPreviewAdapter()
        // With stable ids, RecyclerView keeps track of items through getItemId when setItems
        // replaces the list on every render.
        publicationPreviewAdapter.setHasStableIds(true)
        onScrollListener = object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Events from a fragment that is not resumed are dropped, so only the visible
                // fragment reports scroll positions.
                if (isResumed) {
                    // The offset is in pixels from the top of the content, so it is 0 when the
                    // list is scrolled to the top.
                    val scrolledHeight = recyclerView.computeVerticalScrollOffset()
                    onContentScrolledListener?.onScrolled(scrolledHeight, recyclerView.id)
                }
            }
        }
        binding.titlesList.layoutManager = GridLayoutManager(
            activity,
            PublicationPreviewGridLayoutUtil.getSpanCount(activity)
        )
        binding.titlesList.adapter = publicationPreviewAdapter
        binding.titlesList.addItemDecoration(GridItemWithPadding())
        binding.titlesList.itemAnimator = PreviewItemAnimator()
        // The listener is kept in a field so that onDestroyView can remove this same instance.
        binding.titlesList.addOnScrollListener(onScrollListener!!)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // binding still refers to the old view here, because lateinit is never cleared.
        onScrollListener?.let { binding.titlesList.removeOnScrollListener(it) }
    }

    override fun onResume() {
        super.onResume()
        Analytics.sendTitlesOverviewOpen()
    }

    override fun onStart() {
        super.onStart()
        // Posted on every start, so returning to the fragment asks the view model to load again.
        viewModel.postAction(TitlesOverviewViewAction.ViewLoaded)

        // The subscription is disposed through the AutoDispose scope; errors go to RxJava's
        // default error consumer rather than to a missing onError.
        publicationPreviewAdapter.actionStream.autoDispose(scope).subscribe({ action ->
            when (action) {
                is PublicationPreviewAdapter.PublicationPreviewActions.TitleOverviewClickedAction -> {
                    viewModel.postAction(
                        TitlesOverviewViewAction.TitleClickedLoaded(
                            action.titleId
                        )
                    )
                }
                is PublicationPreviewAdapter.PublicationPreviewActions.IconClickedAction -> {
                    viewModel.postAction(
                        TitlesOverviewViewAction.IconClick(
                            action.itemId,
                            action.token
                        )
                    )
                }
                else -> Unit
            }
        }, Functions.ERROR_CONSUMER)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both handlers are tied to the fragment's own lifecycle, not to viewLifecycleOwner.
        viewModel.observe(lifecycleOwner = this, state = this::render, sideEffect = this::handleSideEffect)
    }

    override fun handleSideEffect(sideEffect: TitleOverviewSideEffect) {
        when (sideEffect) {
            is TitleOverviewSideEffect.OpenTitlePageEffect -> openTitlePage(sideEffect.titleId)
        }
    }

    override fun render(state: TitleOverviewState) {
        val context = context ?: return // It's a small chance that we're in the render with a detached context.
        binding.titleLabel.text = label
        setupTopBar(
            state.topBarBackgroundColor.resolveColor(requireContext()),
            state.topBarTextColor.resolveColor(requireContext())
        )
        // A favorited title shows the filled icon with the remove-favorite text, and an
        // unfavorited one shows the unfilled icon with the add-favorite text. The add and remove
        // names describe the icon, not the action the tap performs.
        val addIcon = context.getDrawableCompat(se.synenia.media.reader.R.drawable.ic_favorite_filled)
        val addFavorite = getString(R.string.remove_favorite)

        val removeIcon = context.getDrawableCompat(se.synenia.media.reader.R.drawable.ic_favorite_unfilled)
        val removeFavorite = getString(R.string.add_favorite)

        // Titles with NoFavorite get a null icon, and the view holder then hides the icon view.
        val previewItems = state.titles.map { title ->
            val nil: IconData? = when (val favorite = title.favorite) {
                is Favorite.FavoriteData -> {
                    if (favorite.isFavorite){
                        IconData(addIcon, favorite.token, addFavorite)
                    } else {
                        IconData(removeIcon, favorite.token, removeFavorite)
                    }
                }
                is Favorite.NoFavorite -> {
                    null
                }
            }
            TitleOverviewItem(title.titleId, title.displayName, title.thumbnail, nil)
        }

        publicationPreviewAdapter.setItems(previewItems)

        // Render runs on every state, so showing and hiding both return early when the panel is
        // already in the wanted state.
        if (state.error != null) {
            showConnectionErrorView(state.error)
        } else {
            hideConnectionErrorView()
        }
    }

    private fun openTitlePage(titleId: Int) {
        // The title id is passed as an Int extra under the key ARG_TITLE_PAGE.
        val intent = Intent(context, TitlePageActivity::class.java)
        intent.putExtra("ARG_TITLE_PAGE", titleId)
        startActivity(intent)
    }

    private fun setupTopBar(topBarBackgroundColor: Int, topBarTextColor: Int) {
        binding.topBar.setBackgroundColor(topBarBackgroundColor)
        binding.titleLabel.setTextColor(topBarTextColor)
    }

    private fun showConnectionErrorView(cause: NoInternetCause) {
        // This skips setting the error view up again on each render while the error is still
        // present.
        if (binding.noInternetHolder.root.isVisible) {
            return
        }
        val startPageActivity = activity as? StartPageActivity
        val tint = startPageActivity?.tabBarTintColor ?: 0
        // The first callback opens the My Content tab only when the host is a StartPageActivity;
        // the second posts Retry to the view model.
        ConnectionErrorViewUtil.displayConnectionErrorView(
            cause,
            binding.noInternetHolder,
            { startPageActivity?.openMyContentTab() },
            { viewModel.postAction(TitlesOverviewViewAction.Retry) },
            tint
        )
    }

    private fun hideConnectionErrorView() {
        if (binding.noInternetHolder.root.visibility == View.GONE) {
            return
        }
        binding.noInternetHolder.root.visibility = View.GONE
    }


    /**
     * Callers from outside go through the view model instead of starting the activity themselves.
     */
    fun launchOpenTitle(titleId: Int) {
        viewModel.postAction(TitlesOverviewViewAction.LaunchTitlePageRequest(titleId))
    }

    companion object {
        private const val ARG_FRAGMENT_LABEL = "arg_fragment_label"

        /**
         * A null name is stored as is, which makes label fall back to the default string.
         */
        fun newInstance(name: String?): TitlesOverviewFragment {
            val fragment = TitlesOverviewFragment()
            val args = Bundle()
            args.putString(ARG_FRAGMENT_LABEL, name)
            fragment.arguments = args
            return fragment
        }

    }
}

/*
 * Shows the user's favorite titles as a grid and wires it to FavoritesViewModel in an MVI loop.
 * The view model's state is rendered into adapter items, each with a filled or unfilled favorite
 * icon, and an empty-list placeholder. Adapter clicks go back to the view model as
 * FavoritesViewAction values. Navigation happens only when an OpenTitlePageEffect side effect
 * arrives. The binding lives from onViewCreated to onDestroyView, and render does nothing outside
 * that window. Scroll offsets are passed to an outside listener only while the fragment is
 * resumed.
 */
package se.synenia.media.reader.screens.mycontent.favorites

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import autodispose2.autoDispose
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.orbitmvi.orbit.viewmodel.observe
import se.synenia.media.reader.R
import se.synenia.media.reader.databinding.FragmentFavoritesBinding
import se.synenia.media.reader.mvi.MviFragment
import se.synenia.media.reader.reporting.Analytics
import se.synenia.media.reader.screens.adapter.GridItemWithPadding
import se.synenia.media.reader.screens.adapter.PreviewItemAnimator
import se.synenia.media.reader.screens.adapter.PublicationPreviewAdapter
import se.synenia.media.reader.screens.adapter.PublicationPreviewGridLayoutUtil
import se.synenia.media.reader.screens.adapter.items.IconData
import se.synenia.media.reader.screens.adapter.items.TitleOverviewItem
import se.synenia.media.reader.screens.startpage.adapter.StartPageAdapter
import se.synenia.media.reader.screens.titlepage.TitlePageActivity
import androidx.appcompat.content.res.AppCompatResources

class FavoritesFragment : MviFragment<FavoritesState, FavoritesSideEffect>(R.layout.fragment_favorites) {

    /**
     * Set by the owner. On each scroll it receives the list's absolute vertical offset and view
     * id, but only while the fragment is resumed.
     */
    var onContentScrollListener: StartPageAdapter.OnStarPageFragmentContentScrolled? = null

    /**
     * Non-null only between onViewCreated and onDestroyView, so code that touches views must check
     * it first.
     */
    private var binding: FragmentFavoritesBinding? = null

    private val viewModel: FavoritesViewModel by viewModel()
    /**
     * Created with the fragment rather than the view, so it outlives view recreation. Stable ids
     * let RecyclerView match rows by id across setItems calls.
     */
    private val publicationPreviewAdapter = PublicationPreviewAdapter().apply {
        setHasStableIds(true)
    }

    // --------------------------------------------------------------------------------------------
    // region Lifecycle

    companion object { fun newInstance(): FavoritesFragment = FavoritesFragment() }

    override fun onDestroyView() {
        super.onDestroyView()
        // The listener is a fragment-level object, so it is detached here while the binding still
        // exists, before the reference is dropped.
        binding?.titlesList?.removeOnScrollListener(onScrollListener)     // Remove listener
        binding = null                                                    // Clear view ref
    }

    override fun onResume() {
        super.onResume()
        // Sent on every resume, including when the user comes back from the title page.
        Analytics.sendTitlesOverviewOpen()
    }

    override fun onStart() {
        super.onStart()

        // Posted on every start, so coming back to the fragment asks the view model to load again.
        viewModel.postAction(FavoritesViewAction.ViewLoaded)

        // Subscribed on each start and bound to scope through autoDispose. Clicks become view
        // actions, and all other adapter actions are ignored.
        publicationPreviewAdapter.actionStream.autoDispose(scope).subscribe {
            when (it) {
                is PublicationPreviewAdapter.PublicationPreviewActions.TitleOverviewClickedAction -> {
                    // The title page is not opened here; that waits for the view model's
                    // OpenTitlePageEffect.
                    viewModel.postAction(FavoritesViewAction.TitleClickedLoaded(it.titleId))
                }
                is PublicationPreviewAdapter.PublicationPreviewActions.IconClickedAction -> {
                    // The token is passed through unchanged; it is the value render stored in the
                    // item's IconData.
                    viewModel.postAction(FavoritesViewAction.IconClick(it.itemId, it.token))
                }
                else -> Unit
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding = FragmentFavoritesBinding.bind(view)!!.apply {
            // The column count comes from the list's own context.
            val spanCount =
                PublicationPreviewGridLayoutUtil.getSpanCount(titlesList.context)
            titlesList.layoutManager = GridLayoutManager(activity, spanCount)
            titlesList.adapter = publicationPreviewAdapter
            titlesList.addItemDecoration(GridItemWithPadding())
            titlesList.itemAnimator = PreviewItemAnimator()
            // Paired with the removal in onDestroyView.
            titlesList.addOnScrollListener(onScrollListener)
        }

        // Observing starts only after the binding is set, so the first render finds views.
        viewModel.observe(this, state = ::render, sideEffect = ::handleSideEffect)
    }

    // endregion ==================================================================================
    // --------------------------------------------------------------------------------------------
    // region MVI

    override fun handleSideEffect(sideEffect: FavoritesSideEffect) {
        when (sideEffect) {
            is FavoritesSideEffect.OpenTitlePageEffect -> openTitlePage(sideEffect.titleId)
        }
    }

    override fun render(state: FavoritesState) {
        // State can arrive when no view exists; skipping the render then avoids touching views
        // that are gone.
        binding ?: return

        // Icons and descriptions are resolved once per render and shared by all items.
        val favoriteIcon =
            AppCompatResources.getDrawable(requireContext(), R.drawable.ic_favorite_filled)
        val removeFavoriteContentDescription =
            getString(se.synenia.media.reader.base.R.string.remove_favorite)
        val unFavoriteIcon =
            AppCompatResources.getDrawable(requireContext(), R.drawable.ic_favorite_unfilled)
        val addFavoriteContentDescription =
            getString(se.synenia.media.reader.base.R.string.add_favorite)


        publicationPreviewAdapter.setItems(state.titles.map {
            // Example: FavoriteData with isFavorite true shows the filled icon with the "remove"
            // description, because a tap removes it. With false, it shows the unfilled icon with
            // "add". NoFavorite gives null, so the item has no icon.
            val iconData = when (val token = it.favorite) {
                is Favorite.FavoriteData -> {
                    if (token.isFavorite) IconData(
                        favoriteIcon,
                        token.token,
                        removeFavoriteContentDescription
                    ) else IconData(
                        unFavoriteIcon,
                        token.token,
                        addFavoriteContentDescription
                    )
                }
                is Favorite.NoFavorite -> null
            }
            return@map TitleOverviewItem(it.titleId, it.displayName, it.thumbnail, iconData)
        })


        // For an empty list the placeholder is shown and the list is made INVISIBLE rather than
        // GONE, so it keeps its layout space.
        if (state.titles.isEmpty()) {
            binding!!.noFavoritesView.visibility = View.VISIBLE
            binding!!.titlesList.visibility = View.INVISIBLE
        } else {
            binding!!.noFavoritesView.visibility = View.GONE
            binding!!.titlesList.visibility = View.VISIBLE
        }
    }

    // endregion MVI ==============================================================================
    // --------------------------------------------------------------------------------------------
    // region Support methods

    private fun openTitlePage(titleId: Int) {
        val intent = Intent(context, TitlePageActivity::class.java)
        // The title id travels as an Int extra under this key.
        intent.putExtra("ARG_TITLE_PAGE", titleId)
        startActivity(intent)
    }

    private val onScrollListener: RecyclerView.OnScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            // Without a listener, scrolling reports nothing.
            val scrollListener = onContentScrollListener ?: return
            // The value sent is the absolute offset, not dy. For example, scrolling 300px down and
            // then 100px up reports 200. The view id tells the receiver which list scrolled.
            if (isResumed) scrollListener.onScrolled(
                    recyclerView.computeVerticalScrollOffset(),
                    recyclerView.id
            )
        }
    }

    // endregion Support methods ==================================================================
}

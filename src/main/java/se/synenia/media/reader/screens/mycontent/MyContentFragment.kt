/*
 * Shows a top bar above a child container that holds either the favorites list or the downloaded
 * list, with tabs to switch between them. onViewCreated binds the layout, styles the top bar,
 * builds the two tabs and subscribes to the view model's favorites-enabled stream. Each emission
 * of true shows the tabs and opens favorites if the container is empty. Each emission of false
 * hides the tabs and forces the downloaded list. The binding field is shared with that
 * subscription and is cleared in onDestroyView, so emissions arriving without a view are skipped.
 */
package se.synenia.media.reader.screens.mycontent

import android.os.Bundle
import android.view.View
import androidx.fragment.app.commit
import autodispose2.autoDispose
import org.koin.androidx.viewmodel.ext.android.viewModel
import se.synenia.media.reader.R
import se.synenia.media.reader.base.R as BaseR
import se.synenia.media.reader.databinding.FragmentMyContentBinding
import se.synenia.media.reader.fragment.TopBarFragment
import se.synenia.media.reader.screens.mycontent.downloaded.DownloadedFragment
import se.synenia.media.reader.screens.mycontent.favorites.FavoritesFragment
import se.synenia.media.reader.screens.startpage.adapter.StartPageAdapter

class MyContentFragment : TopBarFragment(R.layout.fragment_my_content) {

    private val viewModel by viewModel<MyContentViewModel>()
    private var binding: FragmentMyContentBinding? = null
    /**
     * Copied into each child fragment when it is created, so it must be set before a child is
     * opened; changing it later does not reach a child already shown.
     */
    var onContentScrolledListener: StartPageAdapter.OnStarPageFragmentContentScrolled? = null

    private fun onFavoritesChanged(binding: FragmentMyContentBinding, favoritesEnabled: Boolean) {
        val currentViewShow = childFragmentManager.findFragmentById(binding.fragmentContainer.id)

        if (favoritesEnabled) {
            binding.myContentTabLayout.visibility = View.VISIBLE
            // Only an empty container is filled, so a repeated true emission keeps whichever list
            // the user picked.
            if (currentViewShow == null) {
                // There has not been any selected view, default select favorites view.
                openFavoritesView(binding)
            }
        } else {
            binding.myContentTabLayout.visibility = View.GONE
            // Switch view if downloads view is not already active
            if (currentViewShow !is DownloadedFragment) {
                openDownloadsView(binding)
            }
        }
    }

    private fun openDownloadsView(binding: FragmentMyContentBinding) {
        val newFragment = DownloadedFragment().apply {
            onContentScrolledListener = this@MyContentFragment.onContentScrolledListener
        }
        // replace drops whatever child is in the container, so each switch creates a fresh list.
        childFragmentManager.commit {
            replace(binding.fragmentContainer.id, newFragment)
        }
    }

    private fun openFavoritesView(binding: FragmentMyContentBinding) {
        val newFragment = FavoritesFragment().apply {
            onContentScrollListener = onContentScrolledListener
        }
        childFragmentManager.commit {
            replace(binding.fragmentContainer.id, newFragment)
        }
    }

    private fun setupTabs(binding: FragmentMyContentBinding) {
        // Remove all tabs from layout
        if (binding.myContentTabLayout.getTabCount() != 0) {
            binding.myContentTabLayout.clearOnTabSelectedListeners()
            binding.myContentTabLayout.removeAllTabs()
        }
        binding.myContentTabLayout.apply {
            val favoritesTab = newTab()
            favoritesTab.setText(BaseR.string.favorites)
            favoritesTab.id = TAB_ID_FAVORITES
            addTab(favoritesTab)
            val downloadedTab = newTab()
            downloadedTab.setText(BaseR.string.downloaded)
            downloadedTab.id = TAB_ID_DOWNLOAD
            addTab(downloadedTab)
            addOnTabSelectedListener(TabSelectListener { tab ->
                when (tab.id) {
                    TAB_ID_DOWNLOAD -> {
                        openDownloadsView(binding)
                    }
                    TAB_ID_FAVORITES -> {
                        openFavoritesView(binding)
                    }
                }
            })
        }
    }

    private fun setupTopBar(binding: FragmentMyContentBinding) {
        val context = requireContext()
        binding.topBar.setBackgroundColor(topBarBackgroundColor.resolveColor(context))
        binding.topBar.setTextColor(topBarTextColor.resolveColor(context))
        binding.topBar.setText(getFragmentLabel(BaseR.string.tab_title_my_content))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding lets the stream subscription see that the view is gone.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        FragmentMyContentBinding.bind(view).let {
            binding = it
            setupTopBar(it)
            setupTabs(it)

            viewModel.favoritesEnabledStream
                .autoDispose(lifecycleScopeProvider)
                .subscribe { favoritesEnabled ->
                    binding?.let { currentBinding ->
                        onFavoritesChanged(currentBinding, favoritesEnabled)
                    }
                }
        }
    }

    companion object {
        const val TAB_ID_FAVORITES = 2
        const val TAB_ID_DOWNLOAD = 1

        fun newInstance(topBarParameters: TopBarFragment.TopBarParameters): MyContentFragment {
            return MyContentFragment().apply {
                setTopBarParams(topBarParameters)
            }
        }
    }
}

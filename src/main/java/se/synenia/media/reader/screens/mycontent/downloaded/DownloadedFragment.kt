/*
 * Shows downloaded issues in a grid whose column count follows screen width. onViewCreated binds
 * the list and attaches the shared adapter. onResume feeds view-model state into the adapter and
 * routes adapter actions back, confirming deletions in a dialog first. Scroll offsets go to an
 * optional external listener.
 */
package se.synenia.media.reader.screens.mycontent.downloaded

import android.app.Dialog
import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import org.koin.androidx.viewmodel.ext.android.viewModel
import se.synenia.media.reader.R
import se.synenia.media.reader.databinding.FragmentDownloadsBinding
import se.synenia.media.reader.fragment.BaseFragment
import se.synenia.media.reader.screens.adapter.GridItemWithPadding
import se.synenia.media.reader.screens.adapter.PreviewItemAnimator
import se.synenia.media.reader.screens.adapter.PublicationPreviewAdapter
import se.synenia.media.reader.screens.adapter.items.RemovableItem
import se.synenia.media.reader.screens.startpage.adapter.StartPageAdapter
import se.synenia.media.reader.utils.PrenlyDialogBuilder
import androidx.recyclerview.widget.GridLayoutManager.SpanSizeLookup
import autodispose2.autoDispose

class DownloadedFragment: BaseFragment(R.layout.fragment_downloads) {

    /**
     * Non-null only between onViewCreated and onDestroyView; the state callback checks it, so
     * emissions after the view is gone are skipped.
     */
    private var binding: FragmentDownloadsBinding? = null
    private val viewModel by viewModel<DownloadedViewModel>()
    private val adapter = PublicationPreviewAdapter()

    /**
     * Columns are width in dp divided by 180, truncated: a 1080 px screen at density 2.625 is
     * about 411 dp, giving 2.29 and so 2 columns, while an 800 dp screen gets 4; with no context
     * it returns 2.
     */
    private fun getSpancount(): Int {
        context ?: return 2
        val density = context!!.resources.displayMetrics.density
        val dpWidth = context!!.resources.displayMetrics.widthPixels / density
        val resultat = dpWidth / 180

        return when {
            // Below 180 dp the division would truncate to 0 columns, so 2 is used instead.
            dpWidth < 180f -> 2
        else -> resultat.toInt()
        }
    }

    var onContentScrolledListener: StartPageAdapter.OnStarPageFragmentContentScrolled? = null
    private var layoutManager: GridLayoutManager? = null

    private val onScrollListener: RecyclerView.OnScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            // Reports the list's total vertical offset and its view id, and only while the
            // fragment is resumed.
            onContentScrolledListener?.let { listener ->
                if (isResumed) {
                    listener.onScrolled(recyclerView.computeVerticalScrollOffset(), recyclerView.id)
                }
            }
        }
    }

    /**
     * Confirming deletes the item through the view model and closes the dialog; the second button
     * only closes it.
     */
    private fun openRemoveIssueDialog(archiveAdapterItem: RemovableItem) {
        PrenlyDialogBuilder(requireActivity(),
            getString(se.synenia.media.reader.base.R.string.archive_delete_issue),
            getString(se.synenia.media.reader.base.R.string.archive_delete_issue_sub),
            object: PrenlyDialogBuilder.ButtonPressedListener {
                override fun onButtonPressed(dialog: Dialog) {
                    viewModel.deleteItemClicked(archiveAdapterItem)
                    dialog.dismiss()
                }
            },
            object: PrenlyDialogBuilder.ButtonPressedListener {
                override fun onButtonPressed(dialog: Dialog) {
                    dialog.dismiss()
                }
            },
            null
            ).setOkButtonContentDescription(getString(se.synenia.media.reader.base.R.string.ok_delete_download))
            .show()
    }

    private fun showDownloadsView(binding: FragmentDownloadsBinding, showDownloads: Boolean) {
        binding.noDownloadsView.visibility = if (showDownloads) View.GONE else View.VISIBLE
    }

    private fun updateItems(binding: FragmentDownloadsBinding, state: DownloadedState) {
        adapter.setItems(state.items)
        showDownloadsView(binding, state.showDownloads)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // layoutManager is set only in onViewCreated, so before the view exists this does nothing;
        // afterwards a configuration change recomputes columns from the new width.
        layoutManager?.let {
            layoutManager?.spanCount = getSpancount()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding?.let {
            // Unhooked here because onViewCreated adds the listener to each new list; the binding
            // is then cleared for the null checks elsewhere.
            it.myContentList.removeOnScrollListener(onScrollListener)
        }
        binding = null
    }

    override fun onResume() {
        super.onResume()
        // Subscriptions are made on each resume and tied to lifecycleScopeProvider; stream errors
        // go to empty handlers and are ignored.
        viewModel.itemsStream
            .autoDispose(lifecycleScopeProvider)
            .subscribe(
                { state ->
                binding?.let { updateItems(it, state) } },
                { })

        adapter.actionStream
            .autoDispose(lifecycleScopeProvider)
            .subscribe({ action ->
                if (action is PublicationPreviewAdapter.PublicationPreviewActions.DeleteClickAction) {
                    openRemoveIssueDialog(action.item)
                } else {
                    viewModel.handleAction(action)
                }
            }, {})
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        FragmentDownloadsBinding.bind(view).run {
            binding = this
            myContentList.addOnScrollListener(onScrollListener)
            myContentList.addItemDecoration(GridItemWithPadding())
            val spanCount = getSpancount()
            val layoutMgr = GridLayoutManager(context, spanCount).apply {
                spanSizeLookup = object : SpanSizeLookup() {
                    // Full-row types read the layout manager's current span count, so they still
                    // fill the row after onConfigurationChanged changes it.
                    override fun getSpanSize(position: Int): Int {
                        // these view types take the whole row
                        return when (adapter.getItemViewType(position)) {
                            4,
                            5,
                            6
                            -> this@apply.spanCount
                            else -> 1
                        }
                    }
                }
            }

            layoutManager = layoutMgr

            myContentList.setLayoutManager(layoutMgr)
            // RecyclerView requires stable ids to be set before the adapter is attached, so this
            // comes before setAdapter.
            adapter.setHasStableIds(true)
            myContentList.setItemAnimator(PreviewItemAnimator())
            myContentList.setAdapter(adapter)
        }
    }
}

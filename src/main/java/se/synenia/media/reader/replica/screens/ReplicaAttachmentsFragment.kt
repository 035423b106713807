/*
 * Shows one attachments spread as two page views side by side, fed by the activity-scoped
 * ReplicaViewModel. onViewCreated binds the layout, maps each Loaded state to the item whose id
 * newInstance stored, and initializes the left and right page views with its two attachment lists
 * before recomputing the gap between them. The binding exists only between onViewCreated and
 * onDestroyView, which destroys both page views. Layout is re-requested over the whole view tree
 * on create, pause and resume.
 */
package se.synenia.media.reader.replica.screens

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.core.view.isGone
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import se.synenia.media.reader.R
import se.synenia.media.reader.databinding.FragmentReplicaAttachmentsSpreadBinding
import se.synenia.media.reader.fragment.BaseFragment
import se.synenia.media.reader.replica.screens.state.ReplicaScreenState
import se.synenia.media.reader.replica.screens.state.getReplicaScreenMode
import se.synenia.prenly.domain.model.IssueIdentifier
import kotlin.math.ceil
import kotlin.math.max

class ReplicaAttachmentsFragment: BaseFragment(R.layout.fragment_replica_attachments_spread) {

	private val viewModel : ReplicaViewModel by activityViewModel()
	private var viewBinding: FragmentReplicaAttachmentsSpreadBinding? = null

	private fun resetPadding() {
		val views = viewBinding ?: return

		// If either page is hidden, both paddings are cleared so no gap sits beside a missing
		// page.
		if (views.leftAttachmentsPageView.root.isGone ||
			views.rightAttachmentsPageView.root.isGone
		) {
			views.leftAttachmentsPageView.root.setPadding(0, 0, 0, 0)
			views.rightAttachmentsPageView.root.setPadding(0, 0, 0, 0)
			return
		}

		// The gap between the two pages scales with the height of the spread
		val maxHeight = max(
			0,
			max(
				views.leftAttachmentsPageView.root.measuredHeight,
				views.rightAttachmentsPageView.root.measuredHeight
			)
		)
		// With a tallest page of 2000 px this gives ceil(1.5) = 2 px on each inner edge, a 4 px
		// gap in total; a height of 0 gives no gap.
		val pagePadding = ceil(0.00075 * maxHeight).toInt()
		views.leftAttachmentsPageView.root.setPadding(0, 0, pagePadding, 0)
		views.rightAttachmentsPageView.root.setPadding(pagePadding, 0, 0, 0)
	}

	override fun onDestroyView() {
		super.onDestroyView()

		viewBinding?.let {
			it.leftAttachmentsPageView.root.destroy()
			it.rightAttachmentsPageView.root.destroy()
			// Request memory cleanup after releasing the page views
			System.gc()
		}
		// Once the binding is null, resetPadding and requestFullLayout return early, so the
		// onPause call after this is a no-op.
		viewBinding = null
	}

	override fun onPause() {
		super.onPause()
		requestFullLayout()
	}

	override fun onResume() {
		super.onResume()
		requestFullLayout()
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)

		val viewBinding = FragmentReplicaAttachmentsSpreadBinding.bind(view).also {
			this.viewBinding = it
		}
		requestFullLayout()

		viewModel.state
			.filterIsInstance<ReplicaScreenState.Loaded>()
			.map { s ->
				val itemId = getArgReplicaItemId(this)
				// The id is looked up in the item list for the current screen mode, so the same id
				// must exist in that mode's list.
				val item = s.replicaItems(requireContext().getReplicaScreenMode()).find { it.id == itemId }

				// A missing item (null) fails the cast too, so both cases throw here.
				State(
					contextIssueId = s.data.contextPublicationId,
					item = item as? ReplicaAttachmentItem
						?: throw IllegalStateException(
							"ReplicaAttachmentsFragment can't display item with id[$itemId]. " +
								"The item is not an attachments item but: '$item'"
						)
				)
			}
			.distinctUntilChanged()
			.onEach {
				// Runs only when the issue id or item differ from the last emission, because State
				// is a data class compared by equality; collection stops with the view lifecycle.
				viewBinding.leftAttachmentsPageView.root.init(
					it.contextIssueId,
					it.item.publicationId,
					it.item.attachments1,
					this
				)
				viewBinding.rightAttachmentsPageView.root.init(
					it.contextIssueId,
					it.item.publicationId,
					it.item.attachments2,
					this
				)
				// Uses measuredHeight, which reflects the last completed measure pass, not the
				// content just set.
				resetPadding()
			}
			.launchIn(viewLifecycleOwner.lifecycleScope)
	}

	/** Requests a layout pass on the view and all of its visible descendants. */
	@JvmOverloads
	fun requestFullLayout(view: View? = viewBinding?.root) {
		// Null when no binding exists, before onViewCreated or after onDestroyView.
		if (view == null) return

		view.requestLayout()

		if (view is ViewGroup) {
			for (i in 0 until view.childCount) {
				val subView = view.getChildAt(i)
				// A gone child is skipped together with its whole subtree.
				if (subView.isGone) continue
				requestFullLayout(subView)
			}
		}
	}

	data class State(
		val contextIssueId: IssueIdentifier,
		val item: ReplicaAttachmentItem
	)

	companion object {

		private const val ARG_REPLICA_ITEM_ID = "prenly.REPLICA_ITEM_ID"

		/**
		 * Throws unless the fragment was created through newInstance, which sets this key.
		 */
		fun getArgReplicaItemId(fragment: ReplicaAttachmentsFragment) = fragment.requireArguments().run {
			if (!containsKey(ARG_REPLICA_ITEM_ID)) {
				throw IllegalStateException("Provide the adapter position using newInstance function")
			}
			getLong(ARG_REPLICA_ITEM_ID)
		}

		fun newInstance(
			replicaItemId: Long
		): ReplicaAttachmentsFragment {
			return ReplicaAttachmentsFragment().apply {
				arguments = bundleOf(
					ARG_REPLICA_ITEM_ID to replicaItemId
				)
			}
		}

	}

}

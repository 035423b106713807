/*
 * Shows an issue overview in a RecyclerView. A FirstPageItem gets a ReplicaOverviewViewHolder with
 * title and show/hide controls, and every other item gets a PageViewHolder. Holders receive fixed
 * internal listeners that read the public pageClickListener and issueHandlerListener only when a
 * click happens, so those can be set or replaced after binding. setItems diffs the new list
 * against the current one and dispatches the changes. The view type chosen per position decides
 * which cast onBindViewHolder makes.
 */
package se.synenia.media.reader.screens.replicaoverview.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import se.synenia.media.reader.databinding.ItemReplicaIssueTitleBinding
import se.synenia.media.reader.databinding.ReplicaOverviewSpreadBinding
import se.synenia.media.reader.replica.ReplicaOverviewSpread
import se.synenia.media.reader.screens.replicaoverview.adapter.items.FirstPageItem
import se.synenia.media.reader.screens.replicaoverview.adapter.items.OverviewItem
import se.synenia.media.reader.screens.replicaoverview.adapter.items.SpreadItem
import se.synenia.media.reader.screens.replicaoverview.adapter.viewholder.PageClickListener
import se.synenia.media.reader.screens.replicaoverview.adapter.viewholder.PageViewHolder
import se.synenia.media.reader.screens.replicaoverview.adapter.viewholder.ReplicaOverviewViewHolder
import se.synenia.prenly.domain.model.IssueIdentifier

class ReplicaOverviewAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        private val VIEW_TYPE_REPLICA_PAGE = 1
        private val VIEW_TYPE_REPLICA_ISSUE_INFO = 2
    }

    private val items = mutableListOf<OverviewItem>()

    var issueHandlerListener: IssueHandlerListener? = null

    fun getItemAt(index: Int): OverviewItem? {
        // Returns null instead of throwing for a negative index or one past the end; on a
        // three-item list, index 3 gives null.
        return if ((index < 0) or (index >= items.size)) null else items[index]
    }

    override fun getItemCount() = items.size
    /**
     * Any item that is not a FirstPageItem gets the page type, and onBindViewHolder relies on this
     * pairing for its casts.
     */
    override fun getItemViewType(position: Int) =
        if (items[position] is FirstPageItem) VIEW_TYPE_REPLICA_ISSUE_INFO else VIEW_TYPE_REPLICA_PAGE

    var pageClickListener: PageClickListener? = null

    fun setItems(items: List<OverviewItem>) {
        // Diffs the incoming list against the list still held, so RecyclerView gets targeted
        // change events rather than a full refresh; the backing list is swapped only after
        // dispatch.
        val diffResult = DiffUtil.calculateDiff(ReplicaOverviewDiffUtil(items, this.items))
        diffResult.dispatchUpdatesTo(this)
        this.items.clear()
        this.items.addAll(items)
    }

    /**
     * Handed to every holder; a null pageClickListener at click time means the click is dropped.
     */
    private val internalPageClickListener = object : PageClickListener {
        override fun onPageClick(issueIdentifier: IssueIdentifier, spreadId: Long, pageNumber: Int) {
            pageClickListener?.onPageClick(issueIdentifier, spreadId, pageNumber)
        }
    }

    private val showHideIssueListener = object : ReplicaOverviewViewHolder.ShowHideClickListener {
        override fun hideIssues(issueIdentifier: IssueIdentifier) {
            issueHandlerListener?.hideIssues(issueIdentifier)
        }

        override fun showIssues(issueIdentifier: IssueIdentifier) {
            issueHandlerListener?.showIssues(issueIdentifier)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is PageViewHolder) {
            // Page holders get every non-FirstPageItem position, so any OverviewItem here that is
            // not a SpreadItem would throw on this cast.
            val item = items[position] as SpreadItem
            holder.bind(item, item.isSelected, internalPageClickListener)
        } else if (holder is ReplicaOverviewViewHolder) {
            val item = items[position] as FirstPageItem
            holder.bind(item, item.isSelected, showHideIssueListener, internalPageClickListener)
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)

        return if (viewType == VIEW_TYPE_REPLICA_ISSUE_INFO) {
            ReplicaOverviewViewHolder(ItemReplicaIssueTitleBinding.inflate(inflater, parent, false))
        } else {
            PageViewHolder(ReplicaOverviewSpreadBinding.inflate(inflater, parent, false))
        }
    }

    interface IssueHandlerListener {
        fun showIssues(issueIdentifier: IssueIdentifier?)
        fun hideIssues(issueIdentifier: IssueIdentifier?)
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        super.onViewRecycled(holder)

        // The root view of a spread holder is a ReplicaOverviewSpread, and its recycle is called
        // before the holder is reused for another position.
        if (holder is PageViewHolder) {
            (holder.itemView as ReplicaOverviewSpread).recycle()
        }
    }
}

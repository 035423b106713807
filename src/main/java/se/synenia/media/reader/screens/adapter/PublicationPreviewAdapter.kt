/*
 * Feeds a RecyclerView with a mixed list of archive and search entries and turns every user
 * interaction into an event on one shared action stream. setItems diffs the incoming list against
 * the held one and then replaces it. getItemViewType maps each entry's class to a view-type
 * constant, onCreateViewHolder inflates the matching layout for that constant, and
 * onBindViewHolder casts the entry back and binds it with callbacks. Those callbacks push
 * PublicationPreviewActions into a single PublishSubject, which callers observe whole or filtered
 * by type. Rows that should stretch across a staggered grid are marked full span when their
 * holders are created.
 */
package se.synenia.media.reader.screens.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import se.synenia.media.reader.R
import se.synenia.media.reader.databinding.ItemArchiveArticleBinding
import se.synenia.media.reader.databinding.ItemArchiveHeaderBinding
import se.synenia.media.reader.databinding.ItemArchiveIssueBinding
import se.synenia.media.reader.databinding.ItemArchiveRetryBinding
import se.synenia.media.reader.databinding.ItemBigTitleBinding
import se.synenia.media.reader.databinding.ItemCollapsibleTextBinding
import se.synenia.media.reader.databinding.ItemTitlesPreviewBinding
import se.synenia.media.reader.replica.ReplicaSearchBoxes
import se.synenia.media.reader.screens.adapter.items.BigTitleItem
import se.synenia.media.reader.screens.adapter.items.CollapsibleTextItem
import se.synenia.media.reader.screens.adapter.items.HeaderArchiveItem
import se.synenia.media.reader.screens.adapter.items.IssueArchiveItem
import se.synenia.media.reader.screens.adapter.items.LoadingArchiveItem
import se.synenia.media.reader.screens.adapter.items.PublicationPreviewAdapterItem
import se.synenia.media.reader.screens.adapter.items.PublicationPreviewBrowsableItem
import se.synenia.media.reader.screens.adapter.items.RemovableItem
import se.synenia.media.reader.screens.adapter.items.RetryArchiveItem
import se.synenia.media.reader.screens.adapter.items.SearchArticleItem
import se.synenia.media.reader.screens.adapter.items.SearchReplicaItem
import se.synenia.media.reader.screens.adapter.items.TitleOverviewItem
import se.synenia.media.reader.screens.adapter.viewholder.ArticleViewHolder
import se.synenia.media.reader.screens.adapter.viewholder.HeaderViewHolder
import se.synenia.media.reader.screens.adapter.viewholder.IssueViewHolder
import se.synenia.media.reader.screens.adapter.viewholder.LoadingViewHolder
import se.synenia.media.reader.screens.adapter.viewholder.ReplicaViewHolder
import se.synenia.media.reader.screens.adapter.viewholder.RetryViewHolder
import se.synenia.media.reader.screens.adapter.viewholder.listeners.ItemClickListener
import se.synenia.media.reader.screens.archive.adapter.viewholder.BigTitleViewHolder
import se.synenia.media.reader.screens.archive.adapter.viewholder.CollapsibleTextViewHolder
import se.synenia.media.reader.screens.titlesoverview.TitlesOverviewItemViewHolder
import se.synenia.prenly.domain.model.IssueIdentifier

import androidx.recyclerview.widget.AdapterListUpdateCallback
import androidx.recyclerview.widget.DiffUtil
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.PublishSubject

@Suppress("MemberVisibilityCanBePrivate")
class PublicationPreviewAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Every event the adapter can emit. The data classes carry what a subscriber needs to act,
     * while RetryClickAction and OpenMyContentClickAction are payload-free singletons, so
     * subscribers can compare them by identity.
     */
    sealed interface PublicationPreviewActions {
        data class OpenIssue(val item: PublicationPreviewBrowsableItem) : PublicationPreviewActions
        data class OpenArticle(val issueIdentifier: IssueIdentifier, val articleId: Int) : PublicationPreviewActions
        data class OpenReplicaSpreadAction(val issueIdentifier: IssueIdentifier, val pageNo: Int, val spreadNo: Int, val searchBoxes: ReplicaSearchBoxes) : PublicationPreviewActions
        data class DownloadClickAction(val item: PublicationPreviewBrowsableItem): PublicationPreviewActions
        data class DeleteClickAction(val item: RemovableItem): PublicationPreviewActions
        data class TitleOverviewClickedAction(val titleId: Int): PublicationPreviewActions
        data class IconClickedAction(val itemId: Long, val token: Any): PublicationPreviewActions
        /**
         * collapse is the requested state: the opposite of the item's isCollapsed value at the
         * moment the row was bound.
         */
        data class CollapseTextClickAction(val item: CollapsibleTextItem, val collapse: Boolean): PublicationPreviewActions
        object RetryClickAction : PublicationPreviewActions
        object OpenMyContentClickAction : PublicationPreviewActions
    }

    /**
     * Backing list owned by the adapter. Only setItems changes it, and every position lookup in
     * the adapter indexes into it.
     */
    private val items: MutableList<PublicationPreviewAdapterItem> = mutableListOf()

    /**
     * Must stay declared before the stream fields, because their initializers read it and Kotlin
     * runs property initializers in declaration order. A PublishSubject replays nothing, so events
     * emitted before a subscription exists are dropped.
     */
    private val actionSubject = PublishSubject.create<PublicationPreviewActions>()
    /**
     * hide() exposes a plain Observable, so callers cannot cast it back and push events
     * themselves.
     */
    val actionStream: Observable<PublicationPreviewActions> = actionSubject.hide()
    /**
     * Exposed as a plain field for Java callers; it emits only retry clicks.
     */
    @JvmField
    val retryClickStream = actionSubject.hide().ofType(PublicationPreviewActions.RetryClickAction::class.java)
    /**
     * Emits only OpenMyContentClickAction events from the shared subject.
     */
    @JvmField
    val myContentStream = actionSubject.hide().ofType(PublicationPreviewActions.OpenMyContentClickAction::class.java)
    /**
     * Emits only collapse toggles, each carrying the item and the requested state.
     */
    val collapseClickStream = actionSubject.hide().ofType(PublicationPreviewActions.CollapseTextClickAction::class.java)

    override fun getItemCount(): Int = items.size

    /**
     * RecyclerView consults this only when stable ids are enabled, and this class does not enable
     * them itself.
     */
    override fun getItemId(position: Int): Long {
        return items[position].getId()
    }

    override fun getItemViewType(position: Int): Int {
        val item = items[position]
        // The when has no else branch, which compiles only because the item type is sealed. Adding
        // a new item subtype therefore requires a branch here, a constant below and a case in
        // onCreateViewHolder.
        return when (item) {
            is IssueArchiveItem -> VIEW_TYPE_ISSUE
            is SearchArticleItem -> VIEW_TYPE_ARTICLE
            is SearchReplicaItem -> VIEW_TYPE_REPLICA
            is HeaderArchiveItem -> VIEW_TYPE_HEADER
            is LoadingArchiveItem -> VIEW_TYPE_LOADING
            is RetryArchiveItem -> VIEW_TYPE_RETRY
            is TitleOverviewItem -> VIEW_TYPE_TITLE_OVERVIEW
            is BigTitleItem -> VIEW_TYPE_BIG_TITLE
            is CollapsibleTextItem -> VIEW_TYPE_COLLAPSIBLE_TEXT
        }
    }

    /**
     * The holder's class decides which cast is made, so the item at this position must match the
     * view type that created the holder. Loading and unknown holders match no branch and receive
     * no binding.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]

        when (holder) {
            is IssueViewHolder -> {
                // A ClassCastException here would mean getItemViewType and onCreateViewHolder no
                // longer pair item class with holder class.
                item as IssueArchiveItem
                holder.bind(item,
                    {
                        actionSubject.onNext(PublicationPreviewActions.OpenIssue(it))
                    },
                    downloadClickListener,
                    deleteClickListener)
            }
            is ArticleViewHolder -> {
                item as SearchArticleItem
                holder.bind(item) { articleItem ->
                    actionSubject.onNext(PublicationPreviewActions.OpenArticle(articleItem.issueIdentifier, articleItem.articleId))
                }
            }
            is ReplicaViewHolder -> {
                item as SearchReplicaItem
                holder.bind(item) { replicaItem ->
                    actionSubject.onNext(PublicationPreviewActions.OpenReplicaSpreadAction(replicaItem.issueIdentifier, replicaItem.pageNo, replicaItem.spreadNo, replicaItem.replicaSearchBoxes))
                }
            }
            is HeaderViewHolder -> {
                item as HeaderArchiveItem
                holder.bind(item.headerString, item.headerRole)
            }
            is RetryViewHolder -> {
                // The retry row binds no item data; any click emits the shared RetryClickAction
                // singleton.
                holder.bind {
                    actionSubject.onNext(PublicationPreviewActions.RetryClickAction)
                }
            }
            is TitlesOverviewItemViewHolder -> {
                item as TitleOverviewItem
                // Row clicks and icon clicks go to separate callbacks, which emit different action
                // types.
                holder.bind(item, onClick = { titleId ->
                    actionSubject.onNext(PublicationPreviewActions.TitleOverviewClickedAction(titleId))
                }, iconOnClick = { itemId, token ->
                    actionSubject.onNext(PublicationPreviewActions.IconClickedAction(itemId, token))
                })
            }
            is BigTitleViewHolder -> {
                item as BigTitleItem
                // When the item has no icon, null is passed and no icon click can be emitted for
                // this row.
                holder.bind(item.text, item.icon?.let {
                    BigTitleViewHolder.IconData(
                        icon = it.icon,
                        iconContentDescription = it.iconContentDescription,
                        iconOnClick = {
                            actionSubject.onNext(PublicationPreviewActions.IconClickedAction(item.getId(), it.token))
                        })
                })
            }
            is CollapsibleTextViewHolder -> {
                item as CollapsibleTextItem
                // The item captured here is the bound snapshot. If isCollapsed is true, a click
                // emits collapse = false. Nothing in the adapter changes the row itself; the new
                // state appears only after setItems delivers an updated item.
                holder.bind(text = item.text,
                    maxLines = item.rows,
                    collapsed = item.isCollapsed,
                    onClick = {
                        actionSubject.onNext(PublicationPreviewActions.CollapseTextClickAction(item, !item.isCollapsed))
                    })
            }
        }
    }

    /**
     * The inflater is taken from the parent's context so layouts pick up its theme. Each branch
     * inflates without attaching, leaving RecyclerView to add the view.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)

        return when (viewType) {
            VIEW_TYPE_ISSUE -> {
                val binding = ItemArchiveIssueBinding.inflate(inflater, parent, false)
                IssueViewHolder(binding)
            }
            VIEW_TYPE_ARTICLE -> {
                val binding = ItemArchiveArticleBinding.inflate(inflater, parent, false)
                ArticleViewHolder(binding)
            }
            VIEW_TYPE_REPLICA -> {
                val view = inflater.inflate(R.layout.item_archive_replica, parent, false)
                ReplicaViewHolder(view)
            }
            VIEW_TYPE_HEADER -> {
                val binding = ItemArchiveHeaderBinding.inflate(inflater, parent, false)
                // Headers stretch across every column of a staggered grid instead of sitting in a
                // single cell.
                binding.root.setFullSpan()
                HeaderViewHolder(binding)
            }
            VIEW_TYPE_LOADING -> {
                val view = inflater.inflate(R.layout.item_archive_loading, parent, false)
                view.setFullSpan()
                LoadingViewHolder(view)
            }
            VIEW_TYPE_RETRY -> {
                val binding = ItemArchiveRetryBinding.inflate(inflater, parent, false)
                binding.root.setFullSpan()
                RetryViewHolder(binding)
            }
            VIEW_TYPE_TITLE_OVERVIEW -> {
                val binding = ItemTitlesPreviewBinding.inflate(inflater, parent, false)
                // The explicit return behaves the same as falling out of the when. Title overview
                // rows are not marked full span, so in a grid they occupy one column.
                return TitlesOverviewItemViewHolder(binding)
            }
            VIEW_TYPE_BIG_TITLE -> {
                val binding = ItemBigTitleBinding.inflate(inflater, parent, false)
                binding.root.setFullSpan()
                return BigTitleViewHolder(binding)
            }
            VIEW_TYPE_COLLAPSIBLE_TEXT -> {
                val binding = ItemCollapsibleTextBinding.inflate(inflater, parent, false)
                binding.root.setFullSpan()
                CollapsibleTextViewHolder(binding)
            }
            else -> {
                // Any constant not handled above gets a placeholder layout and a holder that binds
                // nothing.
                val view = inflater.inflate(R.layout.item_archive_unknown, parent, false)
                UnknownViewHolder(view)
            }
        }
    }

    /**
     * A null argument reaches the !! when the list is copied and throws NullPointerException
     * there. The elements are copied into the adapter's own list, so later changes to the caller's
     * list do not affect the adapter.
     */
    fun setItems(items: List<PublicationPreviewAdapterItem>?) {
        // The diff is dispatched before the backing list is replaced
        DiffUtil.calculateDiff(SearchArchiveDiffUtil(items, this.items)).dispatchUpdatesTo(AdapterListUpdateCallback(this))
        // Clearing then adding keeps the same list instance, which getItemCount and the bind
        // methods read.
        this.items.clear()
        this.items.addAll(items!!)
    }

    /**
     * Plain holder with no binding logic; onBindViewHolder leaves it untouched.
     */
    class UnknownViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * View-type ids returned by getItemViewType. They only need to be distinct from each other.
     */
    companion object {
        const val VIEW_TYPE_ISSUE = 1
        const val VIEW_TYPE_ARTICLE = 2
        const val VIEW_TYPE_REPLICA = 3
        const val VIEW_TYPE_HEADER = 4
        const val VIEW_TYPE_LOADING = 5
        const val VIEW_TYPE_RETRY = 6
        const val VIEW_TYPE_TITLE_OVERVIEW = 7
        const val VIEW_TYPE_BIG_TITLE = 8
        const val VIEW_TYPE_COLLAPSIBLE_TEXT = 9
    }

    /**
     * A single instance per adapter is handed to every issue holder, so binding does not allocate
     * new download or delete listeners.
     */
    private val downloadClickListener: ItemClickListener<PublicationPreviewBrowsableItem> = ItemClickListener { model -> actionSubject.onNext(PublicationPreviewActions.DownloadClickAction(model)) }
    private val deleteClickListener: ItemClickListener<RemovableItem> = ItemClickListener { model -> actionSubject.onNext(PublicationPreviewActions.DeleteClickAction(model)) }

    /**
     * Has effect only when the view's layout params are staggered-grid params. Under any other
     * layout manager the safe cast yields null and nothing changes.
     */
    private fun View.setFullSpan() {
        (this.layoutParams as? StaggeredGridLayoutManager.LayoutParams)?.apply {
            isFullSpan = true
        }
    }
}

/*
 * Supplies a ViewPager2 with fragments built from a list of replica items whose diff is computed
 * in the background. Callers hand new lists to submit, and the differ's committed list then drives
 * the count, ids, id lookup and fragment creation.
 */
package se.synenia.media.reader.replica.screens

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.DiffUtil
import androidx.viewpager2.adapter.FragmentStateAdapter

class ReplicaPagerAdapter(
    activity: FragmentActivity,
    private val itemScrollPos: (Int) -> ReplicaSpreadFragment.ScrollPos?,
) : FragmentStateAdapter(activity) {
    private val itemsDiffer: AsyncListDiffer<ReplicaItem> = AsyncListDiffer(this, ItemDiffCallback())

    /**
     * FragmentStateAdapter checks stable ids here to decide whether a kept fragment is still
     * valid; this is a linear scan of the current list.
     */
    override fun containsItem(itemId: Long): Boolean =
        itemsDiffer.currentList.any { it.id == itemId }

    override fun createFragment(position: Int): Fragment =
        when (val item = itemsDiffer.currentList[position]) {
            is ReplicaPageItem -> ReplicaSpreadFragment.newInstance(
                item.publicationId,
                item.id,
                itemScrollPos(position) ?: ReplicaSpreadFragment.ScrollPos.CENTER,
            )
            is ReplicaSpreadItem -> ReplicaSpreadFragment.newInstance(
                item.publicationId,
                item.id,
                itemScrollPos(position) ?: ReplicaSpreadFragment.ScrollPos.CENTER,
            )
            is ReplicaAttachmentItem -> ReplicaAttachmentsFragment.newInstance(item.id)
            is InterstitialItem -> InterstitialFragment.newInstance(item.publicationId, item.id)
        }

    override fun getItemCount(): Int = itemsDiffer.currentList.size

    override fun getItemId(position: Int): Long = itemsDiffer.currentList[position].id

    /**
     * The callback runs once the new list is committed, and only after that do positions refer to
     * it.
     */
    fun submit(items: List<ReplicaItem>, commitCallback: () -> Unit = {}) {
        itemsDiffer.submitList(items, commitCallback)
    }

    class ItemDiffCallback : DiffUtil.ItemCallback<ReplicaItem>() {
        override fun areItemsTheSame(oldItem: ReplicaItem, newItem: ReplicaItem): Boolean =
            oldItem.id == newItem.id

        /**
         * Uses equals, which for data-class items such as ReplicaPageItem compares every
         * constructor field.
         */
        override fun areContentsTheSame(oldItem: ReplicaItem, newItem: ReplicaItem): Boolean =
            oldItem == newItem
    }
}

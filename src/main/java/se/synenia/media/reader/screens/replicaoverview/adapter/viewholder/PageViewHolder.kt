package se.synenia.media.reader.screens.replicaoverview.adapter.viewholder

import androidx.recyclerview.widget.RecyclerView
import se.synenia.media.reader.databinding.ReplicaOverviewSpreadBinding
import se.synenia.media.reader.screens.replicaoverview.adapter.items.SpreadItem

/** A spread of the page overview: its two pages, their numbers, and a frame while it is the one being read. */
class PageViewHolder(private val binding: ReplicaOverviewSpreadBinding) : RecyclerView.ViewHolder(binding.root) {

    fun bind(item: SpreadItem, isSelected: Boolean, pageClickListener: PageClickListener) {
        val spread = binding.root
        spread.set(
            item.spreadId,
            item.leftPageNumber,
            item.rightPageNumber,
            item.leftMedia,
            item.rightMedia,
            item.issueIdentifier,
            isSelected,
        )
        spread.setIsLoading(item.isLoading)
        spread.setPageClickListener(pageClickListener)
    }
}

/*
 * Holds a retry row and connects its button to a listener the caller supplies.
 */
package se.synenia.media.reader.screens.adapter.viewholder

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import se.synenia.media.reader.databinding.ItemArchiveRetryBinding

class RetryViewHolder(private val binding: ItemArchiveRetryBinding) : RecyclerView.ViewHolder(binding.root) {

    fun bind(retryButtonOnClickListener: View.OnClickListener) {
        // Each bind replaces the earlier listener on the recycled button.
        binding.retryButton.setOnClickListener(retryButtonOnClickListener)
    }
}

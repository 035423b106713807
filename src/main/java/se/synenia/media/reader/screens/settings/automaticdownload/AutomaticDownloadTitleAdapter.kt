/*
 * Shows titles as one checkbox per row and reports each check change to the caller as a row
 * position and the new state. Lists given to submitList are compared through TitleDiffCallback, so
 * only changed rows are rebound. Every holder gets the same callback and wires it once; bind then
 * only writes the name and the subscribed state.
 */
package se.synenia.media.reader.screens.settings.automaticdownload

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import se.synenia.media.reader.databinding.DownloadTitleContainerBinding
import se.synenia.media.reader.screens.settings.automaticdownload.entity.AutomaticDownloadTitle

class AutomaticDownloadTitleAdapter(
    private val onTitleCheck: (position: Int, checked: Boolean) -> Unit = { _, _ -> },
) : ListAdapter<AutomaticDownloadTitle, AutomaticDownloadTitleAdapter.TitleViewHolder>(TitleDiffCallback) {

    override fun onBindViewHolder(holder: TitleViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TitleViewHolder = TitleViewHolder(
        DownloadTitleContainerBinding.inflate(LayoutInflater.from(parent.context), parent, false),
        onTitleCheck,
    )

    // Two rows count as the same title when their ids match, and a row is redrawn only when ==
    // between the old and new item is false.
    object TitleDiffCallback : DiffUtil.ItemCallback<AutomaticDownloadTitle>() {
        override fun areItemsTheSame(oldItem: AutomaticDownloadTitle, newItem: AutomaticDownloadTitle): Boolean =
            oldItem.id == newItem.id

        override fun areContentsTheSame(oldItem: AutomaticDownloadTitle, newItem: AutomaticDownloadTitle): Boolean =
            oldItem == newItem
    }

    class TitleViewHolder(
        private val viewBinding: DownloadTitleContainerBinding,
        onTitleCheck: (position: Int, checked: Boolean) -> Unit,
    ) : RecyclerView.ViewHolder(viewBinding.root) {

        init {
            // The listener is set once per holder and reads absoluteAdapterPosition when the
            // change happens, so a recycled holder reports the row it shows now, and the caller
            // maps that position back to an item.
            viewBinding.checkbox.setOnCheckedChangeListener { _, checked ->
                onTitleCheck(absoluteAdapterPosition, checked)
            }
        }

        fun bind(title: AutomaticDownloadTitle) {
            viewBinding.checkbox.text = title.name
            viewBinding.checkbox.isChecked = title.subscribed
        }
    }
}

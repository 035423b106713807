/*
 * Shows DisplayTitle entries in a RecyclerView, drawing every row either as a checkable list row
 * or as a logo tile, depending on mode. getItemViewType reads mode for each position, so rows are
 * never mixed, and changing mode redraws them all. Submitted lists are diffed by id for identity
 * and by equality for content. Both holders report taps by their current adapter position. Logos
 * load through the Glide request manager, which is only created on first use.
 */
package se.synenia.media.reader.screens.usertitlepicker.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.RequestManager
import se.synenia.media.reader.databinding.ListitemTitlePickerGridBinding
import se.synenia.media.reader.databinding.ListitemTitlePickerListBinding
import se.synenia.media.reader.net.GlideUtils
import se.synenia.media.reader.screens.usertitlepicker.state.entity.DisplayTitle
import se.synenia.prenly.domain.model.UserPreferredTitle

/**
 * The titles of the user title picker, as a list of checkable names or as a grid of logos
 * (with the names when the configuration shows them). A tap hands the title's position on.
 */
class TitleAdapter(
    private val context: Context,
    private val imageDownloader: Lazy<RequestManager>,
    private val onTitleSelected: (position: Int) -> Unit,
) : ListAdapter<DisplayTitle, RecyclerView.ViewHolder>(TitleDiffCallback) {

    /**
     * Every row depends on mode, so a change rebinds everything instead of diffing. Setting the
     * same value again does nothing.
     */
    var mode: UserPreferredTitle = UserPreferredTitle.List
        @SuppressLint("NotifyDataSetChanged")
        set(value) {
            if (field != value) {
                field = value
                notifyDataSetChanged()
            }
        }

    override fun getItemViewType(position: Int): Int =
        if (mode is UserPreferredTitle.Grid) VIEW_TYPE_GRID else VIEW_TYPE_LIST

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(context)
        return if (viewType == VIEW_TYPE_GRID) {
            GridViewHolder(ListitemTitlePickerGridBinding.inflate(inflater, parent, false))
        } else {
            ListViewHolder(ListitemTitlePickerListBinding.inflate(inflater, parent, false))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val title = getItem(position)
        // Grid holders take name visibility from the Grid mode's showTitleName. They fall back to
        // showing the name when mode is not Grid.
        when (holder) {
            is ListViewHolder -> holder.bind(title)
            is GridViewHolder -> holder.bind(title, (mode as? UserPreferredTitle.Grid)?.showTitleName ?: true)
        }
    }

    object TitleDiffCallback : DiffUtil.ItemCallback<DisplayTitle>() {
        /**
         * The same id means the same title, so a changed name or selection is shown as a change to
         * that row rather than a removal and an insert.
         */
        override fun areItemsTheSame(oldItem: DisplayTitle, newItem: DisplayTitle): Boolean = oldItem.id == newItem.id

        override fun areContentsTheSame(oldItem: DisplayTitle, newItem: DisplayTitle): Boolean = oldItem == newItem
    }

    inner class ListViewHolder(private val binding: ListitemTitlePickerListBinding) :
        RecyclerView.ViewHolder(binding.root) {

        init {
            // The position is read at click time, so it stays correct after items move. It can be
            // RecyclerView.NO_POSITION (-1) while the row is being removed.
            binding.root.setOnClickListener { onTitleSelected(bindingAdapterPosition) }
        }

        fun bind(title: DisplayTitle) {
            binding.item.text = title.name
            binding.item.isChecked = title.isSelected
        }
    }

    inner class GridViewHolder(private val binding: ListitemTitlePickerGridBinding) :
        RecyclerView.ViewHolder(binding.root) {

        init {
            binding.root.setOnClickListener { onTitleSelected(bindingAdapterPosition) }
        }

        fun bind(title: DisplayTitle, showTitleName: Boolean) {
            binding.titleText.text = title.name
            binding.titleText.isVisible = showTitleName
            binding.titleLogo.contentDescription = title.name
            binding.checkmark.isVisible = title.isSelected
            val logo = title.logo
            // A recycled tile may still have a load running for an earlier title, so it is
            // cancelled before the image is cleared.
            if (logo == null) {
                imageDownloader.value.clear(binding.titleLogo)
                binding.titleLogo.setImageDrawable(null)
            } else {
                // two logos share the width of the screen
                val width = context.resources.displayMetrics.widthPixels / 2
                // Half the screen width goes into the thumbnail URL together with the title id and
                // the logo, e.g. 540 on a screen 1080 pixels wide.
                imageDownloader.value.load(GlideUtils.getMediaThumbnailGlideUrl(title.id, logo, width)).into(binding.titleLogo)
            }
        }
    }

    private companion object {
        const val VIEW_TYPE_LIST = 0
        const val VIEW_TYPE_GRID = 1
    }
}

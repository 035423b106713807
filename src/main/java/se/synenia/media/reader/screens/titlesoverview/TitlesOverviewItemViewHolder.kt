/*
 * Binds one TitleOverviewItem to a grid cell: the title text, a thumbnail loaded asynchronously, a
 * tap that opens the title, and a favorite icon that is shown only when the item carries icon
 * data. Cells are recycled, so both icon branches set the visibility and the click listener again.
 */
package se.synenia.media.reader.screens.titlesoverview

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

import se.synenia.media.reader.R
import se.synenia.media.reader.databinding.ItemTitlesPreviewBinding
import se.synenia.media.reader.net.GlideUtils
import se.synenia.media.reader.screens.adapter.items.TitleOverviewItem
import se.synenia.prenly.domain.model.Media

class TitlesOverviewItemViewHolder(val binding: ItemTitlesPreviewBinding) :
    RecyclerView.ViewHolder(binding.root) {

    /**
     * iconOnClick defaults to a no-op, so callers that pass nothing get an icon that does nothing
     * when tapped.
     */
    fun bind(
        model: TitleOverviewItem,
        iconOnClick: (id: Long, favoriteToken: Any) -> Unit = { _: Long, _: Any -> },
        onClick: (titleId: Int) -> Unit
    ) {
        binding.issueItemTitleText.text = model.title
        val thumb = model.thumbnail

        if (thumb != null) {
            loadThumbnail(thumb, model.titleId)
        }
        binding.root.setOnClickListener {
            onClick(model.titleId)
        }

        val icon = model.icon
        if (icon != null) {
            binding.titleIcon.visibility = View.VISIBLE
            binding.titleIcon.setImageDrawable(icon.icon)
            // The click reports the item's Long id from getId() and the favorite token from the
            // icon data.
            binding.titleIcon.setOnClickListener { iconOnClick(model.getId(), icon.token) }
        } else {
            binding.titleIcon.visibility = View.GONE
            // Clearing the listener keeps a recycled cell from holding the click handler of a
            // previous favorite item.
            binding.titleIcon.setOnClickListener(null)
        }
    }

    private fun loadThumbnail(media: Media, titleId: Int) {
        // post runs after layout, so itemView.width holds the measured cell width, which the URL
        // depends on; before layout it can be 0.
        itemView.post {
            val url = GlideUtils.getMediaThumbnailGlideUrl(titleId, media, itemView.width)
            if (url != null) {
                binding.issueItemImage.post {
                    Glide.with(binding.issueItemImage)
                        .load(url)
                        .apply(RequestOptions().placeholder(R.drawable.placeholder_issue)
                            .error(R.drawable.placeholder_issue)
                        )
                        .into(binding.issueItemImage)
                }
            }
        }
    }
}

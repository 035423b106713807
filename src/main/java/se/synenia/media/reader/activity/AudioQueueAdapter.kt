/*
 * Shows the audio queue as rows with a title, subtitle and thumbnail, using ListAdapter so that
 * submitted lists are diffed rather than redrawn whole. DiffCallback treats two rows as the same
 * item when their queueId matches, and as unchanged when they are equal. Each bound row reports
 * its queueId to the click handler given to the adapter.
 */
package se.synenia.media.reader.activity

import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder

import se.synenia.media.reader.R
import se.synenia.media.reader.audio.AudioPlayerView.AudioQueueItemModel
import se.synenia.media.reader.audio.ImageData
import se.synenia.media.reader.databinding.ItemAudioQueueBinding

import unnamed.QueueItemClickHandler

class AudioQueueAdapter(
    private val onQueueItemClickedListener: QueueItemClickHandler
) : ListAdapter<AudioQueueItemModel, AudioQueueAdapter.ItemViewHolder>(DiffCallback()) {
    class ItemViewHolder(
        private val itemBinding: ItemAudioQueueBinding,
    ) : RecyclerView.ViewHolder(itemBinding.root) {

        /**
         * Builds a Glide request by image kind, either a URL or an issueMedia object. It then
         * centre-crops the image and shows the headphones icon while it loads.
         */
        private fun loadThumbnail(image: ImageData) {
            val context = itemBinding.root.context
            val requestManager = Glide.with(context)
            val builder: RequestBuilder<Drawable> = when (image) {
                is ImageData.ImageUrl -> requestManager.asDrawable().load(image.url)
                is ImageData.PrenlyImage -> requestManager.load(image.issueMedia)
            }
            builder.centerCrop().placeholder(R.drawable.ic_audio_headphones)
                .into(itemBinding.thumbnail)
        }

        fun bind(item: AudioQueueItemModel, onQueueItemClickedListener: QueueItemClickHandler) {
            itemBinding.title.text = item.title
            itemBinding.subtitle.text = item.subtitle
            // With no thumbnail, the view's pending Glide request is cleared first, so a load
            // started for the row's previous item cannot later replace the headphones icon.
            item.thumbnail?.apply(::loadThumbnail) ?: run {
                Glide.with(itemBinding.root.context).clear(itemBinding.thumbnail)
                itemBinding.thumbnail.setImageResource(R.drawable.ic_audio_headphones)
            }

            // The handler receives the queueId captured at this bind.
            itemBinding.root.setOnClickListener {
                onQueueItemClickedListener.invoke(item.queueId)
            }
        }
    }

    /**
     * Reads from the currently submitted list, so position must lie inside it.
     */
    fun queueItemIdForItemPosition(position: Int): Long {
        return getItem(position).queueId
    }

    class DiffCallback : DiffUtil.ItemCallback<AudioQueueItemModel>() {
        override fun areItemsTheSame(
            oldItem: AudioQueueItemModel,
            newItem: AudioQueueItemModel
        ): Boolean {
            return oldItem.queueId == newItem.queueId
        }

        override fun areContentsTheSame(
            oldItem: AudioQueueItemModel,
            newItem: AudioQueueItemModel
        ): Boolean {
            return oldItem == newItem
        }
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        val item = getItem(position)
        holder.bind(item, onQueueItemClickedListener)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val viewBinding = ItemAudioQueueBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ItemViewHolder(viewBinding)
    }
}

/*
 * Shows podcast episodes as rows in a RecyclerView: a date and duration label, a bold title
 * followed by an excerpt, an optional thumbnail, a premium badge and optional play and queue
 * buttons. The adapter compares submitted lists through DiffCallback and creates holders that
 * share one ItemStyleParameters object and three click callbacks. Styling that is the same for
 * every row is applied once when a holder is created. Anything that depends on the item is
 * reapplied in bind, because holders are recycled across positions. Clicks are not handled here;
 * each is passed to a callback together with the toggled state the user asked for.
 */
package se.synenia.media.reader.widget.startpage

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import se.synenia.media.reader.R
import se.synenia.media.reader.base.generic.extension.formatDuration
import se.synenia.media.reader.databinding.ItemPodcastStartPageComponentBinding
import se.synenia.media.reader.ui.util.setContentWithKoin
import se.synenia.media.reader.ui.theme.PrenlyTheme
import se.synenia.media.reader.ui.view.PremiumBadge
import se.synenia.media.reader.utils.ViewUtils
import se.synenia.media.reader.utils.formatDate
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.core.widget.TextViewCompat

/**
 * As a ListAdapter, the rows come from lists given to submitList, and the differences between
 * lists are worked out by DiffCallback.
 */
class PodcastStartPageComponentAdapter(
    private val styleParams: ItemStyleParameters,
    private val playEpisodeClicked: (item: PodcastEpisodeItem, play: Boolean) -> Unit,
    private val openEpisodeClickHandler: (item: PodcastEpisodeItem) -> Unit,
    private val queueEpisodeClickHandler: (item: PodcastEpisodeItem, add: Boolean) -> Unit
) :
    ListAdapter<PodcastEpisodeItem, PodcastStartPageComponentAdapter.ItemViewHolder>(
        PodcastStartPageComponentAdapter.DiffCallback
    ) {

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        val currentItem = getItem(position)
        holder.bind(currentItem)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        // The third argument is false because RecyclerView attaches the row view to its parent
        // itself.
        val binding = ItemPodcastStartPageComponentBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return ItemViewHolder(binding, styleParams, playEpisodeClicked, openEpisodeClickHandler, queueEpisodeClickHandler)
    }

    class ItemViewHolder(
        private val binding: ItemPodcastStartPageComponentBinding,
        private val params: ItemStyleParameters,
        private val playEpisodeClicked: (item: PodcastEpisodeItem, play: Boolean) -> Unit,
        private val openArticleClickHandler: (item: PodcastEpisodeItem) -> Unit,
        private val queueArticleClickHandler: (item: PodcastEpisodeItem, add: Boolean) -> Unit
    ) : RecyclerView.ViewHolder(binding.root) {

        /**
         * Runs once per holder, so only settings that are the same for every item belong here.
         */
        init {
            binding.root.setBackgroundColor(params.backgroundColor)

            binding.badgeComposeView.apply {
                // The composition is disposed only when the lifecycle of the view tree is
                // destroyed, not when the row scrolls off screen, so the badge is composed once
                // per holder and bind only toggles its visibility.
                setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
                setContentWithKoin {
                    PrenlyTheme { PremiumBadge() }
                }
            }
            binding.thumbnail.setBackgroundColor(params.imageBackgroundColor)
            binding.label.setTextColor(params.labelTextColor)

            // bind sets this visibility again for each item; only the button tint is set solely
            // here.
            if (params.showAudioPlayAndQueue) {
                binding.playPauseButton.setColorFilter(params.playButtonColor, PorterDuff.Mode.SRC_IN)
                binding.queueButton.setColorFilter(params.queueButtonColor, PorterDuff.Mode.SRC_IN)
                binding.playPauseButton.visibility = View.VISIBLE
                binding.queueButton.visibility = View.VISIBLE
            } else {
                binding.playPauseButton.visibility = View.GONE
                binding.queueButton.visibility = View.GONE
            }
        }

        /**
         * Joins the formatted date and the short duration with " / " and upper-cases the whole
         * label, so a date D and duration T give "D / T" in capitals.
         */
        private fun formatDateDurationLabel(item: PodcastEpisodeItem, context: Context): String {
            return "${item.date.formatDate()} / ${
                item.duration.formatDuration(context, shortFormat = true)
            }"
                .uppercase()
        }

        fun bind(model: PodcastEpisodeItem) {
            binding.label.text = formatDateDurationLabel(model, binding.root.context)

            binding.badgeComposeView.visibility = if (model.showPremiumLabel) View.VISIBLE else View.GONE

            // Reapplied on every bind, with the distance converted from 16 dp into pixels.
            TextViewCompat.setFirstBaselineToTopHeight(binding.headline, ViewUtils.dpToPx(16))
            val headlineStringBuilder = SpannableStringBuilder()
            // A newline is added only when a title exists, so an excerpt without a title starts at
            // index 0 with no blank first line.
            var headlinePostfix = ""
            if (model.title.isNotEmpty()) {
                headlineStringBuilder.append(model.title)
                headlineStringBuilder.setSpan(
                    StyleSpan(Typeface.BOLD), 0,
                    model.title.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                headlineStringBuilder.setSpan(
                    ForegroundColorSpan(params.headingTextColor), 0,
                    model.title.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                headlinePostfix = "\n"
            }
            if (model.description.isNotEmpty()) {
                headlineStringBuilder.append(headlinePostfix)
                // Example: title "Hello" with description "World" builds "Hello\nWorld"; the start
                // is 6 and the excerpt colour covers 6 until 11, while bold and heading colour
                // cover 0 until 5.
                val excerptStyleStartPos = headlineStringBuilder.length
                headlineStringBuilder.append(model.description)
                headlineStringBuilder.setSpan(
                    ForegroundColorSpan(params.excerptTextColor), excerptStyleStartPos,
                    excerptStyleStartPos + model.description.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            // If both title and description are empty, the headline is set to empty text.
            binding.headline.setText(headlineStringBuilder)

            if (model.imageUrl != null) {
                binding.thumbnail.visibility = View.VISIBLE
                // The same drawable is shown while loading, on a failed load and when the URL
                // passed to Glide is null.
                Glide.with(binding.root.context).load(model.imageUrl).centerCrop().placeholder(R.drawable.podcast_image)
                    .error(R.drawable.podcast_image).fallback(R.drawable.podcast_image).into(binding.thumbnail)
            } else {
                // Clears an image left over from the item this recycled holder showed before.
                binding.thumbnail.setImageResource(0)
                binding.thumbnail.visibility = View.GONE
            }
            if (params.showAudioPlayAndQueue) {
                // While audio loads, the spinner takes the place of the play button.
                binding.playPauseButton.visibility = if (model.isAudioLoading) View.GONE else View.VISIBLE
                binding.audioLoadingView.visibility = if (model.isAudioLoading) View.VISIBLE else View.GONE
                // The listener captures this model and passes the opposite of isPlaying, so a
                // click on a playing episode asks to pause it; the next bind replaces the
                // listener.
                binding.playPauseButton.setOnClickListener { playEpisodeClicked.invoke(model, !model.isPlaying) }
                binding.playPauseButton.setImageResource(
                    if (model.isPlaying) R.drawable.ic_article_audio_pause_red
                    else R.drawable.ic_article_audio_play_black
                )

                // Passes the opposite of inPlaylist, so the same button either adds the episode to
                // the queue or removes it.
                binding.queueButton.setOnClickListener { queueArticleClickHandler.invoke(model, !model.inPlaylist) }
                binding.queueButton.setImageResource(
                    if (model.inPlaylist) R.drawable.ic_article_audio_queue_remove
                    else R.drawable.ic_article_audio_queue_add
                )
                binding.queueButton.visibility = View.VISIBLE
            } else {
                // The listener is removed so that a recycled holder cannot trigger playback for an
                // item it showed before.
                binding.playPauseButton.visibility = View.GONE
                binding.playPauseButton.setOnClickListener(null)
                binding.audioLoadingView.visibility = View.GONE
                binding.queueButton.visibility = View.GONE
            }
            binding.root.setOnClickListener { openArticleClickHandler.invoke(model) }
            // Shows the loading overlay while the episode is being opened.
            binding.loadingIndicatorHolder.visibility = if (model.isBeingOpen) View.VISIBLE else View.GONE
        }
    }

    /**
     * One instance is shared by all holders and is read only in init, apart from
     * showAudioPlayAndQueue, which bind checks again.
     */
    data class ItemStyleParameters(
        val backgroundColor: Int,
        val imageBackgroundColor: Int,
        val labelTextColor: Int,
        val headingTextColor: Int,
        val excerptTextColor: Int,
        val playButtonColor: Int,
        val queueButtonColor: Int,
        val showAudioPlayAndQueue: Boolean,
    )

    object DiffCallback : DiffUtil.ItemCallback<PodcastEpisodeItem>() {
        override fun areItemsTheSame(oldItem: PodcastEpisodeItem, newItem: PodcastEpisodeItem): Boolean {
            // Two items count as the same row when their slugs match, which lets a changed episode
            // update in place instead of being removed and inserted.
            return oldItem.slug == newItem.slug
        }

        override fun areContentsTheSame(oldItem: PodcastEpisodeItem, newItem: PodcastEpisodeItem): Boolean {
            // Uses the item's equals; rows with the same slug but unequal contents are bound again
            // through onBindViewHolder.
            return oldItem == newItem
        }
    }
}

/*
 * Shows start-page article rows in a RecyclerView and sends row and button taps back to the
 * caller. The caller submits a list of ArticleItemData, and DiffCallback works out which rows
 * changed. onCreateViewHolder gives every holder the same style parameters and the same three
 * callbacks. Each holder applies its colours once in init. bind then fills the per-article label,
 * text, thumbnail, audio controls and loading overlay. The callbacks receive the article id, and
 * the open callback also receives the issue identifier.
 */
package se.synenia.media.reader.widget.startpage

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import se.synenia.media.reader.base.R
import se.synenia.media.reader.base.generic.extension.formatDuration
import se.synenia.media.reader.databinding.ItemArticlesStartPageComponentBinding
import se.synenia.media.reader.imageloader.IssueMediaThumbnail
import se.synenia.media.reader.utils.ViewUtils
import se.synenia.prenly.domain.model.IssueIdentifier
import androidx.core.widget.TextViewCompat

/**
 * The style parameters and the three click callbacks are passed unchanged to every view holder.
 */
class ArticlesStartPageComponentAdapter(
    private val styleParams: ItemStyleParameters,
    private val playArticleClicked: (Long) -> Unit,
    private val openArticleClickHandler: (IssueIdentifier, Long) -> Unit,
    private val queueArticleClickHandler: (Long) -> Unit
) : ListAdapter<ArticlesStartPageComponentAdapter.ArticleItemData, ArticlesStartPageComponentAdapter.ItemViewHolder>(
    ArticlesStartPageComponentAdapter.DiffCallback
) {
    // ------------------------------------------------------------------------------------------
    // Public classes and methods.
    // ------------------------------------------------------------------------------------------
    class ItemViewHolder(
        private val binding: ItemArticlesStartPageComponentBinding,
        private val params: ItemStyleParameters,
        private val playArticleClicked: (Long) -> Unit,
        private val openArticleClickHandler: (IssueIdentifier, Long) -> Unit,
        private val queueArticleClickHandler: (Long) -> Unit
    ) : RecyclerView.ViewHolder(binding.root) {
        /**
         * Colours come from the adapter-wide parameters, so they are set once when the holder is
         * created rather than on every bind.
         */
        init {
            binding.root.setBackgroundColor(params.backgroundColor)
            binding.thumbnail.setBackgroundColor(params.imageBackgroundColor)
            binding.label.setTextColor(params.labelTextColor)
            if (params.showAudioPlayAndQueue) {
                binding.playPauseButton.setColorFilter(
                    params.playButtonColor, PorterDuff.Mode.SRC_IN
                )
                binding.queueButton.setColorFilter(
                    params.queueButtonColor, PorterDuff.Mode.SRC_IN
                )
                binding.playPauseButton.visibility = View.VISIBLE
                binding.queueButton.visibility = View.VISIBLE
            }
            else {
                // The queue button's visibility is not changed here, but bind hides it on every
                // call when the audio flag is off.
                binding.playPauseButton.visibility = View.GONE
            }
        }

        /**
         * Holders are reused for different articles, so every visibility and image below is set in
         * both branches to clear what an earlier item left behind.
         */
        fun bind(model: ArticleItemData) {
            binding.label.text = formatLabel(model, binding.root.context)
            TextViewCompat.setFirstBaselineToTopHeight(binding.headline, ViewUtils.dpToPx(16))
            val text = SpannableStringBuilder()
            // The newline separator is used only when a headline exists. For example, headline
            // "Hi" is bold and coloured over 0..2, and excerpt "abc" then spans 3..6 after the
            // break. An excerpt with no headline starts at 0 with no leading break.
            val separator = if (model.headline.isNotEmpty()) {
                text.append(model.headline)
                text.setSpan(
                    StyleSpan(Typeface.BOLD), 0,
                    model.headline.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                text.setSpan(
                    ForegroundColorSpan(params.headingTextColor), 0,
                    model.headline.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                "\n"
            } else {
                ""
            }
            val excerpt = model.excerpt
            // A null or empty excerpt leaves only the headline. If both are empty, the text view
            // gets an empty string.
            if (excerpt != null && excerpt.isNotEmpty()) {
                text.append(separator)
                val start = text.length
                text.append(excerpt)
                text.setSpan(
                    ForegroundColorSpan(params.excerptTextColor), start,
                    start + excerpt.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            binding.headline.text = text

            // The thumbnail is shown only when both the thumbnail and its media are non-null.
            // Glide is given the thumbnail object itself as the load model.
            if (model.thumbnail?.media != null) {
                binding.thumbnail.visibility = View.VISIBLE
                Glide.with(binding.root.context).load(model.thumbnail).centerCrop()
                    .placeholder(se.synenia.media.reader.R.drawable.ic_audio_thumbnail_placeholder)
                    .into(binding.thumbnail)
            } else {
                // Clearing the image keeps a recycled view from keeping the previous article's
                // picture while it is hidden.
                binding.thumbnail.setImageResource(0)
                binding.thumbnail.visibility = View.GONE
            }

            // Audio controls need both the adapter-wide flag and the item's own hasAudio. While
            // audio is loading, the loading view takes the play button's place.
            if (params.showAudioPlayAndQueue && model.hasAudio) {
                binding.playPauseButton.visibility = if (model.isAudioLoading) View.GONE else View.VISIBLE
                binding.audioLoadingView.visibility = if (model.isAudioLoading) View.VISIBLE else View.GONE
                binding.playPauseButton.setOnClickListener {
                    playArticleClicked(model.articleId)
                }
                // The icon follows isPlaying, so a play state change needs a new list item for the
                // row to redraw.
                binding.playPauseButton.setImageResource(
                    if (model.isPlaying) se.synenia.media.reader.R.drawable.ic_article_audio_pause_red
                    else se.synenia.media.reader.R.drawable.ic_article_audio_play_black
                )
                binding.queueButton.setOnClickListener {
                    queueArticleClickHandler(model.articleId)
                }
                // isQueued picks between the remove icon and the add icon. The tap always sends
                // only the article id, whichever icon is shown.
                binding.queueButton.setImageResource(
                    if (model.isQueued) se.synenia.media.reader.R.drawable.ic_article_audio_queue_remove
                    else se.synenia.media.reader.R.drawable.ic_article_audio_queue_add
                )
                binding.queueButton.visibility = View.VISIBLE
            } else {
                binding.playPauseButton.visibility = View.GONE
                binding.playPauseButton.setOnClickListener(null)
                binding.audioLoadingView.visibility = View.GONE
                binding.queueButton.visibility = View.GONE
            }

            // A tap anywhere on the row opens the article, and the audio buttons keep their own
            // listeners.
            binding.root.setOnClickListener {
                openArticleClickHandler(model.issueIdentifier, model.articleId)
            }

            // The overlay stays visible as long as the item is marked as being opened.
            if (model.isBeingOpen) {
                binding.loadingIndicatorHolder.visibility = View.VISIBLE
            } else {
                binding.loadingIndicatorHolder.visibility = View.GONE
            }
        }

        // ------------------------------------------------------------------------------------------
        // Private classes and methods.
        // ------------------------------------------------------------------------------------------
        private fun formatLabel(model: ArticleItemData, context: Context) = with(context.resources) {
            // Builds a label such as "Sport / " followed by the formatted page number. A blank
            // section name adds no leading " / ". The current separator is passed to
            // formatDuration, and its result is appended as is when it is non-null.
            val text = StringBuilder()
            var separator = ""
            if (model.sectionName.isNotBlank()) {
                text.append(model.sectionName)
                separator = " / "
            }
            // The page number is turned into a string before it is placed into the format
            // resource.
            model.pageNo?.let {
                text.append(separator)
                text.append(getString(R.string.pagenum_format, it.toString()))
                separator = " / "
            }
            model.audioDuration?.let { duration ->
                formatDuration(duration, context, separator)?.let { text.append(it) }
            }
            text.toString()
        }
    }

    /**
     * Holds the whole state of one row. Because it is a data class, a change to any field,
     * including the audio and opening flags, makes DiffCallback report changed contents.
     * isAudioLoading has no default, so every caller must supply it.
     */
    data class ArticleItemData(
        val articleId: Long,
        val issueIdentifier: IssueIdentifier,
        val sectionName: String,
        val pageNo: Int?,
        val audioDuration: Int?,
        val headline: String,
        val excerpt: String?,
        val thumbnail: IssueMediaThumbnail? = null,
        val hasAudio: Boolean = false,
        val isPlaying: Boolean = false,
        val isQueued: Boolean = false,
        val isBeingOpen: Boolean = false,
        val isAudioLoading: Boolean
    )

    /**
     * These values are fixed for the adapter's lifetime because holders read them only when they
     * are created.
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

    /**
     * The binding is inflated with attachToRoot false because the RecyclerView attaches the row
     * itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        return ItemViewHolder(
            ItemArticlesStartPageComponentBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            ),
            styleParams,
            playArticleClicked,
            openArticleClickHandler,
            queueArticleClickHandler
        )
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    /**
     * Rows match by articleId, and their contents match only when every field is equal. So
     * toggling isPlaying or isQueued on the same article rebinds that row in place.
     */
    object DiffCallback : DiffUtil.ItemCallback<ArticleItemData>() {
        override fun areItemsTheSame(oldItem: ArticleItemData, newItem: ArticleItemData) =
            oldItem.articleId == newItem.articleId
        override fun areContentsTheSame(oldItem: ArticleItemData, newItem: ArticleItemData) =
            oldItem == newItem
    }
}

/*
 * Drives the full-screen audio player, a MotionLayout holding cover art, title, subtitle, seek
 * bar, transport buttons and a swipeable queue list. onFinishInflate creates the binding and queue
 * adapter, so it must run before updatePlayerModel or any setOn method touches them.
 * updatePlayerModel is the single entry point for state: it writes only the fields that differ,
 * reloads the cover only when image data changes, and hands queue items to the adapter.
 * SeekBarListener shares a dragging flag with updatePlayerModel, so playback updates leave the
 * thumb alone while it is held. Orientation changes pick a new MotionLayout transition and state,
 * then re-apply text gravity and the cover image.
 */
package se.synenia.media.reader.audio

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.graphics.BlendMode
import android.graphics.BlendModeColorFilter
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.os.Build
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.SeekBar
import android.widget.TextView

import androidx.constraintlayout.motion.widget.MotionLayout
import androidx.core.os.ConfigurationCompat
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide

import java.util.Locale
import java.util.concurrent.atomic.AtomicBoolean

import kotlin.math.abs

import se.synenia.media.reader.R
import se.synenia.media.reader.activity.AudioQueueAdapter
import se.synenia.media.reader.activity.SwipeToDismissItemTouchHelperCallback
import se.synenia.media.reader.audio.AudioPlayerView.AudioPlayerModel
import se.synenia.media.reader.audio.AudioPlayerView.AudioPlayerModel.ImageData.ImageUrl
import se.synenia.media.reader.audio.AudioPlayerView.AudioPlayerModel.ImageData.PrenlyImage
import se.synenia.media.reader.audio.AudioPlayerView.AudioQueueItemModel
import se.synenia.media.reader.base.generic.extension.formatDuration
import se.synenia.media.reader.base.generic.extension.formatSecondsShort
import se.synenia.media.reader.databinding.AudioPlayerMaxiBinding
import se.synenia.media.reader.drawable.TopBottomGradientTransformation

import androidx.core.content.ContextCompat
import androidx.window.layout.WindowMetricsCalculator
import com.bumptech.glide.request.target.FixedSizeDrawable

class AudioMaxiPlayerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : MotionLayout(context, attrs, defStyleAttr) {

    // View collaborators
    private lateinit var binding: AudioPlayerMaxiBinding

    //region Image handling
    private val maximizedForegroundColor = Color.WHITE
    /**
     * Built once at construction. The icon is wrapped so its size is the placeholder dimension
     * rather than its own. It is shown directly for null image data and used as the Glide
     * placeholder.
     */
    private var placeholderDrawableMaxi = buildPlaceholderDrawableMaxi()

    private val coverGradientTransformation: TopBottomGradientTransformation by lazy {
        TopBottomGradientTransformation()
    }

    /**
     * Lazy, so the shorter window side is measured on first use and kept after later rotations; it
     * becomes the square size Glide loads covers at.
     */
    private val coverWidthMax: Int by lazy {
        coverImageMaxSize
    }
    //endregion

    //region Player state
    private var currentModel: AudioPlayerModel? = null
    /**
     * Shared with updatePlayerModel, which reads its dragging flag before moving the seek bar.
     */
    private val seekListener = SeekBarListener()
    //endregion

    // State listeners
    var onQueueItemClickedListener: ((Long) -> Unit)? = null
    /**
     * Receives whatever id the adapter reports for the swiped position, which may be null.
     */
    var onQueueItemSwipedToDismissListener: ((Long?) -> Unit)? = null
    var onClearQueueItemsClickedListener: (() -> Unit)? = null

    /**
     * Attaches an ItemTouchHelper whose callback turns a swiped position into an id lookup on the
     * adapter.
     */
    private fun addSwipeToRemoveItemTouchHelper(recyclerView: RecyclerView, queueAdapter: AudioQueueAdapter) {
        val onItemSwipeToDismissAction = { position: Int -> onQueueItemSwipedToDismiss(queueAdapter, position) }
        val swipeCallback = SwipeToDismissItemTouchHelperCallback(context, onItemSwipeToDismissAction)
        ItemTouchHelper(swipeCallback).attachToRecyclerView(recyclerView)
    }

    private fun onQueueItemSwipedToDismiss(queueAdapter: AudioQueueAdapter, position: Int) {
        val queueItemId = queueAdapter.queueItemIdForItemPosition(position)
        onQueueItemSwipedToDismissListener?.invoke(queueItemId)
    }


    private fun buildPlaceholderDrawableMaxi(): Drawable? {
        val placeholderSize = context.resources.getDimensionPixelSize(R.dimen.audio_player_maxi_cover_placeholder_size)
        return ContextCompat.getDrawable(context, R.drawable.ic_audio_headphones)
            ?.let { FixedSizeDrawable(it, placeholderSize, placeholderSize) }
    }

    private val coverImageMaxSize: Int
        get() {
            // The cast requires the view's context to be an Activity; the bounds are those of the
            // current window.
            val screenSize = WindowMetricsCalculator.getOrCreate().computeCurrentWindowMetrics(context as Activity).bounds
            return minOf(screenSize.width(), screenSize.height())
        }

    //region View/UI update
    fun updatePlayerModel(model: AudioPlayerModel) {
        // Captured before currentModel is replaced, so updateCoverImage can tell whether the image
        // really changed.
        val imageToCompare = currentModel?.imageData
        currentModel = model

        // When the state is inactive nothing on screen is touched, but currentModel is still
        // replaced.
        if (model.playerState.isActive) {
            binding.audioControls.controlButton.isActivated = model.playerState.isPlaying()

            // While loading, the button and spinner swap places; INVISIBLE keeps both in the
            // layout so nothing shifts.
            binding.audioControls.controlButton.visibility =
                if (model.playerState.isLoading()) View.INVISIBLE else View.VISIBLE

            binding.audioControls.audioControlsLoadingView.visibility =
                if (model.playerState.isLoading()) View.VISIBLE else View.INVISIBLE

            // Skips reassigning an unchanged title.
            if (model.title != binding.audioControls.audioPlayerTitle.text) {
                binding.audioControls.audioPlayerTitle.text = model.title
            }

            model.imageData?.let { updateCoverImage(it, imageToCompare) }

            binding.audioControls.audioPlayerSubtitle.let { subtitle ->
                updateSubtitle(model, subtitle)
            }

            model.duration.let { duration ->
                val progressMax = binding.audioControls.audioPlayerSeekbar.max
                // A null duration becomes a max of 0; for example, max 300 and duration 300 causes
                // no write.
                if (duration != progressMax) binding.audioControls.audioPlayerSeekbar.max = duration ?: 0
            }
            // While the user drags, the playback position is not applied, so the thumb stays under
            // the finger until release.
            if (!seekListener.isDragging) {
                model.position.let { position ->
                    val progress = binding.audioControls.audioPlayerSeekbar.progress
                    if (position != progress) binding.audioControls.audioPlayerSeekbar.progress = position ?: 0
                }
            }

            // Check if we're only updating the current playing index on the list, or a total reload
            if (wasBatchQueueChange(model.queueItems)) {
                // We're reloading and reset position to first item, hence the use of callback.
                queueAdapter.submitList(model.queueItems) {
                    // Runs in the submitList callback, after the new list is committed, so the
                    // scroll lands on the new first item.
                    binding.audioQueueList.scrollToPosition(0)
                }
            } else {
                // Small changes are diffed in place without moving the scroll position.
                queueAdapter.submitList(model.queueItems)
            }

            // Empty view and clear-all button are mutually exclusive, both keyed on an empty
            // queue.
            binding.emptyView.visibility = if (model.queueItems.isEmpty()) View.VISIBLE else View.GONE
            binding.removeAllButton.visibility = if (model.queueItems.isEmpty()) View.GONE else View.VISIBLE

            binding.audioControls.audioPlayerMaxiNext.let {
                // Greys the icon and stops clicks when no next item exists; the previous button
                // below follows the same rule.
                setDrawableEnabledState(it.drawable, model.nextItemAvailable)
                it.isClickable = model.nextItemAvailable
            }
            binding.audioControls.audioPlayerMaxiPrevious.let {
                setDrawableEnabledState(it.drawable, model.previousItemAvailable)
                it.isClickable = model.previousItemAvailable
            }
        }
    }

    /**
     * Only the net size difference counts: 3 to 20 items gives 17, a batch; 15 to 5 gives 10, not
     * a batch. Swapping items at equal size is never a batch.
     */
    private fun wasBatchQueueChange(newQueueItems: List<AudioQueueItemModel>): Boolean {
        // When a net quantity of more than ten items is removed or added at
        // the same time, we consider it to be a batch change.
        val previousListSize = queueAdapter.currentList.size
        val newListSize = newQueueItems.size
        val netChange = abs(previousListSize - newListSize)
        return netChange > 10
    }
    //endregion

    //region Cover image
    private fun updateCoverImage(
        imageData: AudioPlayerModel.ImageData?, imageToCompare: AudioPlayerModel.ImageData? = imageData
    ) {
        // Null shows the placeholder at once, bypassing Glide.
        if (imageData == null) {
            binding.audioPlayerCoverImage.setImageDrawable(placeholderDrawableMaxi)
            return
        }
        // Uses ImageData equality. With the default second argument a non-null image always equals
        // itself and nothing loads, so callers pass the previous image or null to force a load.
        if (imageData == imageToCompare) {
            return
        }
        // The fit choice follows the MotionLayout's current state, not the configuration.
        loadCoverImageWithGradient(imageData, isPortrait())
    }

    private fun loadCoverImageWithGradient(imageData: AudioPlayerModel.ImageData, isPortrait: Boolean) {
        // Both image kinds go through the same request chain; the when expression yields the typed
        // request before the shared options are added.
        val rc = Glide.with(context)

        when (imageData) {
            is PrenlyImage -> rc.load(imageData.issueMedia)
            is ImageUrl -> rc.load(imageData.url)
        }.dontAnimate()
            .placeholder(placeholderDrawableMaxi)
            .override(coverWidthMax, coverWidthMax)
            .run {
                // Portrait states fit the whole cover and add the top and bottom gradient; any
                // other state, landscape included, centre-crops without it.
                if (isPortrait) {
                    fitCenter().transform(coverGradientTransformation)
                } else {
                    centerCrop()
                }
            }.into(binding.audioPlayerCoverImage)
    }
    //endregion

    //region Subtitle
    private fun updateSubtitle(audioPlayerViewModel: AudioPlayerModel, textView: TextView) {
        // Uses the first configured locale, falling back to the JVM default, so uppercasing
        // follows the user's language rules.
        val primaryLocale = ConfigurationCompat.getLocales(resources.configuration)[0] ?: Locale.getDefault()

        val subtitleBuilder = StringBuilder()
        var highlightStartChar = -1
        var highlightEndChar = -1

        // Duration prefix
        var separator = ""
        // A prefix sets the separator, which is passed to formatDuration along with the duration.
        if (!audioPlayerViewModel.maximizedStateSubtitle.durationPrefix.isBlank()) {
            subtitleBuilder.append(audioPlayerViewModel.maximizedStateSubtitle.durationPrefix)
            separator = " / "
        }

        // Main label (duration)
        audioPlayerViewModel.duration?.let {
            val formatted = formatDuration(it, context, separator)
            subtitleBuilder.append(formatted)
            // Once a duration is written, any following suffix is joined with " / ".
            separator = " / " // add separators between all future suffixes
        }

        // Additional string to append
        if (!audioPlayerViewModel.maximizedStateSubtitle.durationSuffix.isBlank()) {
            subtitleBuilder.append(separator)
            // The highlight range is taken from the builder length before and after the suffix,
            // e.g. prefix "AB" plus separator gives start 5.
            highlightStartChar = subtitleBuilder.length
            subtitleBuilder.append(audioPlayerViewModel.maximizedStateSubtitle.durationSuffix)
            highlightEndChar = subtitleBuilder.length
        }

        // The colour span is applied to this uppercased text, using the range measured on the
        // builder.
        val newText = subtitleBuilder.toString().uppercase(primaryLocale)

        // Compares plain strings only, so identical text keeps its existing span and no TextView
        // update happens.
        if (textView.text?.toString() == newText) {
            return
        }

        // If setting colored spannable or plain string
        textView.text = if (highlightStartChar >= 0 && highlightStartChar <= highlightEndChar) {
            // Only the suffix is drawn in white; the exclusive-inclusive flag lets text added at
            // its end inherit the colour.
            SpannableString(newText).apply {
                setSpan(
                    ForegroundColorSpan(maximizedForegroundColor),
                    highlightStartChar,
                    highlightEndChar,
                    Spanned.SPAN_EXCLUSIVE_INCLUSIVE
                )
            }
        } else {
            newText
        }
    }
    //endregion

    //region List rendering
    private lateinit var queueAdapter: AudioQueueAdapter

    /**
     * The click lambda reads onQueueItemClickedListener at click time, so that listener can be
     * assigned after setup.
     */
    private fun setupQueueList() {
        val linearLayoutManager = LinearLayoutManager(context)
        queueAdapter = AudioQueueAdapter { queueItemId ->
            onQueueItemClickedListener?.invoke(queueItemId)
        }
        binding.audioQueueList.apply {
            layoutManager = linearLayoutManager
            adapter = queueAdapter
        }

        addSwipeToRemoveItemTouchHelper(binding.audioQueueList, queueAdapter)
    }
    //endregion

    //region Control button listeners
    fun setOnControlButtonClickListener(function: () -> Unit) {
        binding.audioControls.controlButton.setOnClickListener { function.invoke() }
    }

    fun setOnNextClicked(onNextListener: () -> Unit) {
        binding.audioControls.audioPlayerMaxiNext.setOnClickListener { onNextListener.invoke() }
    }

    fun setOnPreviousClicked(onPreviousListener: () -> Unit) {
        binding.audioControls.audioPlayerMaxiPrevious.setOnClickListener { onPreviousListener.invoke() }
    }

    fun setOnSkipForwardClicked(skipForwardListener: () -> Unit) {
        binding.audioControls.audioPlayerMaxiSkipForward.setOnClickListener { skipForwardListener.invoke() }
    }

    fun setOnSkipBackClicked(skipBackListener: () -> Unit) {
        binding.audioControls.audioPlayerMaxiSkipBack.setOnClickListener { skipBackListener.invoke() }
    }

    fun setOnSeekToListener(seekToListener: (Int) -> Unit) {
        seekListener.userProgressChangeListener = seekToListener
    }

    fun setAudioPlayerMaxiCloseClickListener(function: () -> Unit) {
        binding.audioPlayerMaxiCloseButton.setOnClickListener {
            // Collapses first when expanded in portrait, then runs the caller's action.
            if (isExpanded()) transitionToStart()
            function.invoke()
        }
    }
    //endregion

    // region Orientation/tablet
    var orientation: Int? = null

    public override fun onFinishInflate() {
        super.onFinishInflate()
        // Inflating with this as parent attaches the layout's views into the MotionLayout.
        binding = AudioPlayerMaxiBinding.inflate(LayoutInflater.from(context), this)

        binding.audioControls.audioPlayerSeekbar.setOnSeekBarChangeListener(seekListener)
        binding.removeAllButton.setOnClickListener { onClearQueueItemsClickedListener?.invoke() }
        // Stored so onConfigurationChanged can tell an actual rotation from other configuration
        // changes.
        orientation = resources.configuration.orientation
        setupQueueList()
    }

    public override fun onAttachedToWindow() {
        // The scene is loaded on every attach, and the view jumps without animation to the state
        // for the current orientation, collapsed in portrait.
        loadLayoutDescription(R.xml.audio_player_maxi_scene)
        val (transition, state) = getTransitionAndState(false)
        setTransition(transition)
        jumpToState(state)
        super.onAttachedToWindow()
    }

    public override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        // Other configuration changes leave the layout untouched.
        if (orientation != newConfig?.orientation) {
            orientation = newConfig?.orientation

            // Portrait keeps its expanded or collapsed state across rotation only if it was
            // expanded portrait; coming from landscape it opens collapsed.
            val (transition, state) = getTransitionAndState(isExpanded())
            setTransition(transition)
            jumpToState(state)
            updateTextGravity()
            // Passing null as the comparison forces a reload, so fit or crop and the gradient
            // match the new state.
            currentModel?.imageData?.let { imageData -> updateCoverImage(imageData, null) }
        }
    }

    private fun updateTextGravity() {
        // Reads the state just jumped to; landscape centres both text lines horizontally, other
        // states align them to the start.
        val textArrangement = if (isLandscape()) Gravity.CENTER_HORIZONTAL else Gravity.START
        val combinedGravity = Gravity.CENTER_VERTICAL or textArrangement
        binding.audioControls.audioPlayerTitle.gravity = combinedGravity
        binding.audioControls.audioPlayerSubtitle.gravity = combinedGravity
    }

    /**
     * Landscape always uses the expanded landscape state; portrait chooses expanded or collapsed
     * from the flag, both under one transition.
     */
    private fun getTransitionAndState(isExpanded: Boolean): Pair<Int, Int> =
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            Pair(R.id.expand_landscape, R.id.expanded_landscape)
        } else {
            if (isExpanded) {
                Pair(R.id.expand_portrait, R.id.expanded_portrait)
            } else {
                Pair(R.id.expand_portrait, R.id.collapsed_portrait)
            }
        }
    //endregion

    private fun setDrawableEnabledState(drawable: Drawable?, enabled: Boolean) {
        // SRC_IN replaces the icon's colour with light grey while keeping its shape; Android Q and
        // later take a BlendModeColorFilter, older versions the PorterDuff overload.
        drawable?.let {
            if (enabled) {
                it.colorFilter = null
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                it.colorFilter = BlendModeColorFilter(Color.LTGRAY, BlendMode.SRC_IN)
            } else {
                it.setColorFilter(Color.LTGRAY, PorterDuff.Mode.SRC_IN)
            }
        }
    }

    /**
     * Collapses only from expanded portrait.
     */
    fun onBackPressed(): Boolean {
        if (isExpanded()) {
            transitionToStart()
        }
        // Always return false, since we just collapse a view, we don't consume the event.
        return false
    }

    /**
     * Inner, so it can write the position labels through the outer binding.
     */
    inner class SeekBarListener : SeekBar.OnSeekBarChangeListener {
        private val _isDragging = AtomicBoolean(false)
        val isDragging get() = _isDragging.get()

        var userProgressChangeListener: ((Int) -> Unit)? = null

        override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
            // Runs for user and programmatic changes alike: max 300 and progress 120 give the
            // elapsed label for 120 and the remaining label for 180 with a minus sign.
            binding.audioControls.audioPlayerMaxiPosition.text = formatSecondsShort(progress)
            binding.audioControls.audioPlayerMaxiRemaining.text = "-" + formatSecondsShort((seekBar?.max ?: 0) - progress)
        }

        override fun onStartTrackingTouch(seekBar: SeekBar?) {
            // Set on touch down; updatePlayerModel checks it before writing progress.
            _isDragging.set(true)
        }

        override fun onStopTrackingTouch(seekBar: SeekBar?) {
            _isDragging.set(false)
            // The seek target is reported once, on release, with 0 when the bar is null.
            userProgressChangeListener?.invoke(seekBar?.progress ?: 0)
        }
    }

    /**
     * These read MotionLayout's currentState, which may be a state outside the pairs below.
     */
    private fun isExpanded() = isExpanded(currentState)
    private fun isLandscape() = isStateLandscape(currentState)
    private fun isPortrait() = isStatePortrait(currentState)

    companion object {
        // Only expanded portrait counts as expanded, so back and close never collapse a landscape
        // view.
        private fun isExpanded(state: Int) = state == R.id.expanded_portrait
        // Both landscape ids count, though getTransitionAndState only ever picks expanded
        // landscape.
        private fun isStateLandscape(state: Int) = (state == R.id.expanded_landscape || state == R.id.collapsed_landscape)
        private fun isStatePortrait(state: Int) = (state == R.id.collapsed_portrait || state == R.id.expanded_portrait)
    }
}

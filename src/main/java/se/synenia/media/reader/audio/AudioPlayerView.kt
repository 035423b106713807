/*
 * Hosts a mini audio player bar and a full-screen maxi player, and switches between them with
 * animations. Callers push AudioPlayerModel snapshots through updatePlayerModel; these refresh the
 * mini bar's text, cover and control button, and are forwarded to the maxi view. Click listeners
 * set from outside are wired onto either child, and taps on the mini bar or the maxi close control
 * start the maximize or minimize animation. Every animation fades and slides the maxi view and
 * moves a status bar color fraction together. currentViewState changes only when that animation
 * ends, and the binding exists only after onFinishInflate, so no other public method may be called
 * before inflation.
 */
package se.synenia.media.reader.audio

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.content.res.ColorStateList
import android.content.res.Configuration
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.os.Build
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible

import com.bumptech.glide.Glide

import java.util.Locale

import se.synenia.media.reader.R
import se.synenia.media.reader.databinding.AudioPlayerBinding
import se.synenia.media.reader.imageloader.IssueMediaThumbnail

import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.core.os.ConfigurationCompat
import com.bumptech.glide.request.target.FixedSizeDrawable
import com.google.android.material.shape.AbsoluteCornerSize
import com.google.android.material.shape.EdgeTreatment
import com.google.android.material.shape.MaterialShapeDrawable
import com.google.android.material.shape.RoundedCornerTreatment
import com.google.android.material.shape.ShapeAppearanceModel
import unnamed.ColorResourceIds
import unnamed.ColorResources
import unnamed.ContextColors
import unnamed.ContextWindows
import unnamed.StatusBarColorAnimator

@Suppress("TooManyFunctions")
class AudioPlayerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Assigned in onFinishInflate; any access before that throws
     * UninitializedPropertyAccessException, which covers every listener setter and update method.
     */
    private lateinit var binding: AudioPlayerBinding

    /**
     * Built on first access, in onFinishInflate, so it reads currentBackgroundColor as set by the
     * field initializer below.
     */
    private val backgroundDrawable: MaterialShapeDrawable by lazy { buildBackgroundDrawable() }

    /**
     * Starts from the default mini player background with alpha 217 of 255, about 85% opaque.
     * applyThemeColor later replaces it with the caller's color as given, with no alpha change.
     */
    private var currentBackgroundColor =
        ColorUtils.setAlphaComponent(
            ColorResources.getColor(context.resources, ColorResourceIds.miniPlayerBackgroundDefault, context.theme),
            217,
        )

    /**
     * Tinted headphone icon used as the cover placeholder and Glide error image; rebuilt with the
     * foreground color by applyThemeColor.
     */
    private var placeholderDrawableMini: Drawable? = buildPlaceholderDrawableMini()

    private val maxiElevation: Float by lazy {
        resources.getDimensionPixelOffset(R.dimen.audio_player_maxi_elevation).toFloat()
    }

    /**
     * The last model passed in, kept so the next update can tell whether the cover image changed.
     */
    private var currentModel: AudioPlayerModel? = null

    /**
     * Only written, by onFinishInflate and onConfigurationChanged; nothing in this class reads it.
     */
    var orientation: Int? = null

    /**
     * Public and writable, but this class only changes it when a maximize or minimize animation
     * ends, so during the 500 ms animation it still holds the old state.
     */
    var currentViewState = AudioPlayerViewState.MINIMIZED

    /**
     * True if the mini player was hidden by animation.
     */
    var isHiddenByAnimation = false

    /**
     * Null when no status bar color is known; rebuilt only when the starting color changes.
     */
    private var statusBarColorAnimator: StatusBarColorAnimator? = null

    /**
     * Read once from the styleable attribute at construction; when false, onFinishInflate moves
     * the bottom guideline to the no-bottom-bar margin.
     */
    private var extraBottomMargin = false

    init {
        context.theme.obtainStyledAttributes(
            attrs,
            R.styleable.AudioPlayerView,
            0,
            0,
        ).apply {
            // recycle sits in finally so the TypedArray is released even if reading the attribute
            // throws.
            try {

                extraBottomMargin = getBoolean(R.styleable.AudioPlayerView_extra_bottom_margin, false)
            } finally {
                recycle()
            }
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        if (orientation != newConfig?.orientation) {
            orientation = newConfig?.orientation
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Raises the whole view by the maxi elevation so it draws above siblings in the parent
        // layout.
        translationZ = maxiElevation
        // Inflates the layout into this ConstraintLayout, so both players are children of this
        // view.
        binding = AudioPlayerBinding.inflate(LayoutInflater.from(context), this)

        if (!extraBottomMargin) {
            // The layoutParams must be assigned back so the guideline picks up the new guideEnd
            // and a layout pass is requested.
            findViewById<View>(R.id.audio_player_mini_bottom_guide)?.let {
                (it.layoutParams as? ConstraintLayout.LayoutParams)?.let { layoutParams ->
                    layoutParams.guideEnd = resources.getDimensionPixelSize(
                        R.dimen.audio_player_mini_margin_bottom_no_bottom_bar,
                    )
                    it.layoutParams = layoutParams
                }
            }
        }

        binding.playerMini.audioPlayerBackground.background = backgroundDrawable
        binding.playerMaxi.setAudioPlayerMaxiCloseClickListener {
            animateMaximizedPlayer(AudioPlayerViewState.MINIMIZED)
        }
        orientation = resources.configuration.orientation
        binding.playerMini.audioPlayerBackground.setOnClickListener {
            animateMaximizedPlayer(AudioPlayerViewState.MAXIMIZED)
        }
    }

    fun onBackPressed(): Boolean {
        // The maxi view is told about every back press first, whatever the current state; its own
        // return value is ignored here.
        binding.playerMaxi.onBackPressed()
        // If player is anything but minimized, it should be minimized.
        if (currentViewState != AudioPlayerViewState.MINIMIZED) {
            animateMaximizedPlayer(AudioPlayerViewState.MINIMIZED)
            // Return true if should override back button (minimize), and false if back button should function normally.
            return true
        } else {
            return false
        }
    }

    /**
     * Updates the player with new [AudioPlayerModel].
     */
    fun updatePlayerModel(model: AudioPlayerModel) {
        // Captured before currentModel is replaced, so updateCoverImage can compare the new image
        // against the one now shown.
        val thumbnailBeforeModelUpdate = currentModel?.imageData
        currentModel = model
        // Only PlayerState.Idle(false) is inactive; every other state keeps the view visible.
        if (model.playerState.isActive) {
            visibility = View.VISIBLE
            setModelOnMiniPlayer(model, thumbnailBeforeModelUpdate)
            binding.playerMaxi.updatePlayerModel(model)
        } else {
            visibility = View.GONE
            if (currentViewState == AudioPlayerViewState.MAXIMIZED) {
                animateMaximizedPlayer(AudioPlayerViewState.MINIMIZED)
                // Resets the status bar color fraction to 0 at once instead of waiting for the
                // minimize animation, since the view is already GONE.
                completeTransitionToMinimized()
            }
        }
    }

    /**
     * Resolves both resource ids against the current theme, then applies them through
     * applyThemeColor.
     */
    fun applyThemeColorResId(@ColorRes backgroundColorResourceId: Int, @ColorRes foregroundColorResourceId: Int) {
        val backgroundColor =
            ColorResources.getColor(
                context.resources,
                backgroundColorResourceId,
                context.theme,
            )
        applyThemeColor(
            backgroundColor,
            ColorResources.getColor(context.resources, foregroundColorResourceId, context.theme),
        )
    }

    fun applyThemeColor(@ColorInt backgroundColor: Int, @ColorInt foregroundColor: Int) {
        // Stored so later status bar animators use it as their target color; an existing animator
        // is not rebuilt by this call.
        currentBackgroundColor = backgroundColor
        // Only new cover loads and placeholder fallbacks use the rebuilt placeholder; an image
        // already shown is left as it is.
        placeholderDrawableMini = buildPlaceholderDrawableMini(foregroundColor)
        setFillColor(backgroundDrawable, currentBackgroundColor)
        binding.playerMini.audioPlayerTitle.setTextColor(foregroundColor)
        binding.playerMini.audioPlayerSubtitle.setTextColor(foregroundColor)
        // SRC_IN replaces the icon's colors with the foreground color while keeping its alpha
        // shape.
        binding.playerMini.audioCloseButton.setColorFilter(foregroundColor, PorterDuff.Mode.SRC_IN)
        binding.playerMini.controlButton.setColorFilter(foregroundColor, PorterDuff.Mode.SRC_IN)
    }

    fun setOnCloseButtonClicked(closeButtonClicked: () -> Unit) {
        binding.playerMini.audioCloseButton.setOnClickListener {
            closeButtonClicked.invoke()
        }
    }

    fun resetUiState() {
        if (isHiddenByAnimation) {
            animateAppear()
        }
    }

    fun setOnControlButtonClicked(controlButtonClicked: () -> Unit) {
        // On the mini bar, the button is swapped for the loading spinner before the callback runs.
        // The next updatePlayerModel sets both back from the model's loading state.
        binding.playerMini.controlButton.setOnClickListener {
            binding.playerMini.controlButton.visibility = View.GONE
            binding.playerMini.audioMiniLoadingView.visibility = View.VISIBLE
            controlButtonClicked.invoke()
        }
        // The maxi player gets the raw callback, without this optimistic loading swap.
        binding.playerMaxi.setOnControlButtonClickListener(controlButtonClicked)
    }

    fun setOnSkipForwardClicked(skipForwardListener: () -> Unit) {
        binding.playerMaxi.setOnSkipForwardClicked(skipForwardListener)
    }

    fun setOnSkipBackClicked(skipBackListener: () -> Unit) {
        binding.playerMaxi.setOnSkipBackClicked(skipBackListener)
    }

    fun setOnPreviousClicked(onPreviousListener: () -> Unit) {
        binding.playerMaxi.setOnPreviousClicked(onPreviousListener)
    }

    fun setOnNextClicked(onNextListener: () -> Unit) {
        binding.playerMaxi.setOnNextClicked(onNextListener)
    }

    fun setOnSeekToListener(seekToListener: (Int) -> Unit) {
        binding.playerMaxi.setOnSeekToListener(seekToListener)
    }

    fun setOnQueueItemClickedListener(listener: (Long) -> Unit) {
        binding.playerMaxi.onQueueItemClickedListener = listener
    }

    fun setOnQueueItemDismissedListener(listener: (Long?) -> Unit) {
        binding.playerMaxi.onQueueItemSwipedToDismissListener = listener
    }

    fun setClearQueueListener(listener: () -> Unit) {
        binding.playerMaxi.onClearQueueItemsClickedListener = listener
    }

    fun animateAppear() {
        // Does nothing while maximized, so the flag stays unchanged in that state.
        if (currentViewState == AudioPlayerViewState.MAXIMIZED) return
        val alphaAnimator =
            ObjectAnimator.ofFloat(
                this,
                "alpha",
                0f,
                1f,
            )
        // Slides up from one full view height below its resting place; if height is still 0
        // because the view has not been laid out, only the fade is visible.
        val translationYAnimator = ObjectAnimator.ofFloat(
            this,
            "translationY",
            height.toFloat(),
            0f,
        )
        AnimatorSet().apply {
            playTogether(
                alphaAnimator,
                translationYAnimator,
            )
            this.duration = 500
            start()
        }
        // Set when the animation starts, not when it ends.
        isHiddenByAnimation = false
    }

    fun animateHide() {
        // Like animateAppear, this does nothing while maximized, so resetUiState has nothing to
        // undo afterwards.
        if (currentViewState == AudioPlayerViewState.MAXIMIZED) return
        val alphaAnimator =
            ObjectAnimator.ofFloat(
                this,
                "alpha",
                1f,
                0f,
            )
        val translationYAnimator = ObjectAnimator.ofFloat(
            this,
            "translationY",
            0f,
            height.toFloat(),
        )
        AnimatorSet().apply {
            playTogether(
                alphaAnimator,
                translationYAnimator,
            )
            this.duration = 500
            start()
        }
        // Set as the animation starts, so resetUiState can bring the bar back even while it is
        // still fading out.
        isHiddenByAnimation = true
    }

    /**
     * Fades and slides the maxi player and moves the status bar color fraction over 500 ms.
     * Minimizing runs alpha 1 to 0 and fraction 1 to 0, and maximizing runs the reverse;
     * currentViewState is set only in onAnimationEnd.
     */
    private fun animateMaximizedPlayer(targetState: AudioPlayerViewState) {
        // Animate maxi player alpha
        val (animateToMiniFrom: Float, animateToMiniTo: Float) =
            when (targetState) {
                AudioPlayerViewState.MINIMIZED -> 1f to 0f
                AudioPlayerViewState.MAXIMIZED -> 0f to 1f
            }
        val miniAnimator =
            ObjectAnimator.ofFloat(binding.playerMaxi, "alpha", animateToMiniFrom, animateToMiniTo)

        // Drives the animator's currentFraction property from the same from and to values as the
        // alpha, so the status bar color follows the fade.
        val miniColorAnimator =
            ObjectAnimator.ofFloat(statusBarColorAnimator, "currentFraction", animateToMiniFrom, animateToMiniTo)

        // Set view visible in case it is not visible yet.
        if (targetState == AudioPlayerViewState.MAXIMIZED) {
            // Visibility is changed only when maximizing; after minimizing, the maxi view stays
            // VISIBLE at alpha 0, pushed down by the root's height.
            binding.playerMaxi.visibility = View.VISIBLE
        }

        // Animate player slide
        val playerMaxiAnimator = createSlideAnimator(targetState, binding.playerMaxi)

        AnimatorSet().apply {
            playTogether(miniAnimator, playerMaxiAnimator, miniColorAnimator)
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) = Unit

                // Cancel does nothing, and a cancelled animator still calls onAnimationEnd, so the
                // target state is recorded either way.
                override fun onAnimationEnd(animation: Animator) {
                    currentViewState = targetState
                }

                override fun onAnimationCancel(animation: Animator) = Unit

                override fun onAnimationRepeat(animation: Animator) = Unit
            })
            duration = 500
            start()
        }
    }

    /**
     * Slides by the binding root's height. For example, with a root 800 px tall, minimizing moves
     * translationY from 0 to 800 and maximizing from 800 to 0.
     */
    private fun createSlideAnimator(targetState: AudioPlayerViewState, audioPlayerMaxi: AudioMaxiPlayerView): ObjectAnimator {
        val (yFrom, yTo) =
            when (targetState) {
                AudioPlayerViewState.MINIMIZED -> 0f to binding.root.height.toFloat()
                AudioPlayerViewState.MAXIMIZED -> binding.root.height.toFloat() to 0f
            }
        return ObjectAnimator.ofFloat(audioPlayerMaxi, "translationY", yFrom, yTo)
    }

    /**
     * Moves the status bar animator straight to its end color. On API levels below 22
     * setCurrentFraction is missing, so the play time is set to duration times the fraction, for
     * example 300 ms of a 300 ms animator.
     */
    private fun completeTransitionToMaximized() {
        statusBarColorAnimator?.animator?.let { animator: ValueAnimator ->
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                animator.setCurrentFraction(1f)
            } else {
                animator.currentPlayTime = (animator.duration * 1f).toLong()
            }
        }
    }

    /**
     * Mirror of completeTransitionToMaximized: fraction 0 means the animator's start color, or
     * play time 0 on older API levels.
     */
    private fun completeTransitionToMinimized() {
        statusBarColorAnimator?.animator?.let { animator: ValueAnimator ->
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                animator.setCurrentFraction(0f)
            } else {
                animator.currentPlayTime = (animator.duration * 0f).toLong()
            }
        }
    }

    /**
     * Builds a shape with four rounded corners of one absolute pixel radius and default straight
     * edges, filled with the background color current at build time.
     */
    private fun buildBackgroundDrawable(): MaterialShapeDrawable {
        val cornerSizePx =
            resources.getDimensionPixelSize(R.dimen.audio_player_mini_background_corner_radius).toFloat()

        // Rounded corners (CornerFamily.ROUNDED) of one size and plain edges
        val inCornerTreatment = RoundedCornerTreatment()
        return MaterialShapeDrawable(
            ShapeAppearanceModel.builder().apply {
                setTopLeftCorner(inCornerTreatment)
                setTopRightCorner(inCornerTreatment)
                setBottomRightCorner(inCornerTreatment)
                setBottomLeftCorner(inCornerTreatment)
                setTopLeftCornerSize(AbsoluteCornerSize(cornerSizePx))
                setTopRightCornerSize(AbsoluteCornerSize(cornerSizePx))
                setBottomRightCornerSize(AbsoluteCornerSize(cornerSizePx))
                setBottomLeftCornerSize(AbsoluteCornerSize(cornerSizePx))
                setTopEdge(EdgeTreatment())
                setRightEdge(EdgeTreatment())
                setBottomEdge(EdgeTreatment())
                setLeftEdge(EdgeTreatment())
            }.build(),
        ).also { shape ->
            setFillColor(shape, currentBackgroundColor)
        }
    }

    /**
     * The default tint is read from the context each time the argument is omitted. Returns null if
     * the icon cannot be loaded.
     */
    private fun buildPlaceholderDrawableMini(
        @ColorInt tintColor: Int = ContextColors.getColor(context, ColorResourceIds.miniPlayerPlaceholderIconDefault),
    ): Drawable? {
        val iconSize = context.resources.getDimensionPixelSize(R.dimen.audio_player_maxi_cover_placeholder_size)
        return ContextCompat.getDrawable(
            context,
            R.drawable.ic_audio_headphones,
        )?.mutate()?.apply {
            // mutate() runs before the tint so the tint stays on this copy and does not change
            // other users of the shared drawable state.
            setTint(tintColor)
        }?.let {
            // Wraps the icon so it keeps a fixed square size of the maxi cover placeholder
            // dimension inside the ImageView.
            FixedSizeDrawable(
                it,
                iconSize,
                iconSize,
            )
        }
    }

    private fun setFillColor(shape: MaterialShapeDrawable, @ColorInt fillColor: Int) {
        // One color for every view state, since the ColorStateList has a single value.
        shape.setFillColor(ColorStateList.valueOf(fillColor))
    }

    private fun setModelOnMiniPlayer(
        model: AudioPlayerModel,
        thumbnailBeforeModelUpdate: AudioPlayerModel.ImageData?,
    ) {
        // The activated state tells the button drawable to show playing versus paused.
        binding.playerMini.controlButton.isActivated = model.playerState.isPlaying()
        binding.playerMini.controlButton.isVisible = !model.playerState.isLoading()
        binding.playerMini.audioMiniLoadingView.isVisible = model.playerState.isLoading()

        // Comparing first skips setting the text when it has not changed, which avoids an extra
        // text layout on each model update.
        if (model.title != binding.playerMini.audioPlayerTitle.text) {
            binding.playerMini.audioPlayerTitle.text = model.title
        }
        updateCoverImage(model, thumbnailBeforeModelUpdate)

        updateSubtitle(model, binding.playerMini.audioPlayerSubtitle)

        // Uses the model's color, or else the window's current status bar color; if neither is
        // known, the animator is cleared.
        updateStatusBarColorAnimator(model.statusBarColor ?: ContextWindows.getWindow(context)?.statusBarColor)
    }

    private fun updateStatusBarColorAnimator(currentColor: Int?) {
        // Returns early when the start color matches, so repeated updates with the same color keep
        // the existing animator and its fraction.
        if (statusBarColorAnimator?.color == currentColor) return
        if (currentColor == null) {
            statusBarColorAnimator = null
            return
        }
        // Animates from the given status bar color to the mini player background color current at
        // this moment.
        statusBarColorAnimator = StatusBarColorAnimator(
            context,
            currentColor,
            *intArrayOf(currentBackgroundColor),
        )
    }

    @SuppressLint("SetTextI18n")
    private fun updateSubtitle(
        model: AudioPlayerModel,
        textView: TextView,
    ) {
        // Uses the first configured locale and falls back to the JVM default if none is set.
        val defaultLocale =
            ConfigurationCompat.getLocales(resources.configuration)[0]
                ?: Locale.getDefault()
        // An empty timeRemaining clears the subtitle. Otherwise, timeRemaining "12:34" with suffix
        // "left" gives "- 12:34 / LEFT".
        val newText =
            if (model.timeRemaining.isEmpty()) {
                ""
            } else {
                "- ${model.timeRemaining} / ${model.miniPlayerSubtitleTimeRemainingSuffix}".uppercase(
                    defaultLocale,
                )
            }
        // Returns early so an unchanged subtitle is not set again on every progress update.
        if (textView.text?.toString() == newText) return
        textView.text = newText
    }

    /**
     * With the default argument, the previous image equals the current one, so a non-null image is
     * never reloaded; only callers passing the earlier image trigger a load.
     */
    private fun updateCoverImage(
        model: AudioPlayerModel?,
        thumbnailBeforeModelUpdate: AudioPlayerModel.ImageData? = model?.imageData,
    ) {
        val imageData = model?.imageData
        if (imageData != null) {
            // Data class equality: an image with the same URL or thumbnail as before is not
            // reloaded, so the cover does not flicker on progress updates.
            if (imageData != thumbnailBeforeModelUpdate) {
                loadCoverImage(imageData)
            }
        } else {
            binding.playerMini.audioPlayerCoverImage.setImageDrawable(placeholderDrawableMini)
        }
    }

    /**
     * Builds a Glide request for either a URL or an issue media thumbnail. The placeholder shows
     * while loading and after a failure, with center-crop and no crossfade.
     */
    private fun loadCoverImage(imageData: AudioPlayerModel.ImageData) {
        val temp =
            Glide.with(context)
        val temp2 =
            when (imageData) {
                is AudioPlayerModel.ImageData.ImageUrl ->
                    temp.load(imageData.url)
                is AudioPlayerModel.ImageData.PrenlyImage -> temp.load(imageData.issueMedia)
            }

        val tempImageReq1 = temp2.dontAnimate().placeholder(placeholderDrawableMini)
        val tempImageReq2 = tempImageReq1.centerCrop()
            .error(placeholderDrawableMini)

        tempImageReq2.into(binding.playerMini.audioPlayerCoverImage)
    }

    /**
     * Immutable snapshot of the player passed to both mini and maxi views; duration and position
     * are optional and default to null.
     */
    data class AudioPlayerModel(
        val currentlyPlayingMediaId: String?,
        val playerState: PlayerState,
        val title: String,
        val miniPlayerSubtitleTimeRemainingSuffix: String,
        val maximizedStateSubtitle: MaximizedStateSubtitle,
        val timeRemaining: String,
        val imageData: ImageData?,
        val duration: Int? = null,
        val position: Int? = null,
        val statusBarColor: Int? = null,
        val queueItems: List<AudioQueueItemModel>,
        val previousItemAvailable: Boolean,
        val nextItemAvailable: Boolean,
    ) {
        @Suppress("MagicNumber")
        sealed class PlayerState(open val isActive: Boolean) {
            data object Loading : PlayerState(true)
            data object Playing : PlayerState(true)
            data class Idle(override val isActive: Boolean) : PlayerState(isActive)
            data object Error : PlayerState(true)

            fun isError() = this is Error

            fun isLoading() = this is Loading

            fun isPlaying() = this is Playing
        }

        sealed class ImageData {
            data class ImageUrl(val url: String) : ImageData()

            data class PrenlyImage(val issueMedia: IssueMediaThumbnail) : ImageData()
        }

        data class MaximizedStateSubtitle(val durationPrefix: String, val durationSuffix: String)
    }

    data class AudioQueueItemModel(
        val queueId: Long,
        val mediaId: String,
        val title: String,
        val subtitle: String,
        val thumbnail: ImageData?,
    )

    /**
     * updatePlayerModel and animateAppear check for MAXIMIZED and onBackPressed checks for
     * MINIMIZED; only animation end writes it within this class.
     */
    enum class AudioPlayerViewState {
        MAXIMIZED,
        MINIMIZED,
    }
}

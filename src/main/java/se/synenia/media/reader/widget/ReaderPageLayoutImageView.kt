/*
 * Shows one media image whose bitmap is decoded and scaled off the main thread, then placed by an
 * image matrix. init stores the issue, the media and an optional progress bar, then setUp starts a
 * load and registers with the EventBus. A load runs only while the view is attached and no bitmap
 * has been set. Attaching again, or a MediaFetchedEvent for the same media id, retries it.
 * setImageBitmap records the bitmap size that onLayout uses to scale and offset the image. release
 * undoes setUp and frees the bitmap.
 */
package se.synenia.media.reader.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar

import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope

import java.util.concurrent.atomic.AtomicReference

import kotlin.math.abs

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import se.synenia.media.reader.drawable.CustomBitmapDrawable
import se.synenia.media.reader.event.MediaFetchedEvent
import se.synenia.media.reader.thread.EventBus
import se.synenia.media.reader.utils.BitmapUtils
import se.synenia.media.reader.utils.StorageUtils
import se.synenia.prenly.domain.model.IssueIdentifier
import se.synenia.prenly.domain.model.Media

// Loads the media bitmap in the background and positions it in the view using the media's focus point.
public class ReaderPageLayoutImageView : AppCompatImageView {
    /**
     * Set only through init; until media and issueIdentifier are both present, tryLoadMediaBitmap
     * returns without loading.
     */
    private var media: Media? = null
    private var issueIdentifier: IssueIdentifier? = null
    /**
     * Becomes true only when setImageBitmap receives a non-null bitmap. It stops further loads and
     * switches onLayout to the matrix path.
     */
    private var bitmapSet: Boolean = false
    /**
     * The size of the bitmap actually displayed, after the screen-size scaling. It is only read by
     * onLayout while bitmapSet is true.
     */
    private var bitmapWidth: Float = 0f
    private var bitmapHeight: Float = 0f
    private var progressBar: ProgressBar? = null
    private val matrix: Matrix = Matrix()
    /**
     * Holds the latest load job, so starting a new load or calling release cancels the previous
     * one.
     */
    private val loadBitmapJob: AtomicReference<Job?> = AtomicReference(null)

    /**
     * View setters run on the main dispatcher. If the view was detached while decoding, the bitmap
     * is recycled instead of shown. A null result leaves the progress bar as it was.
     */
    private suspend fun setBitmapOnMainThread(bitmap: Bitmap?) {
        withContext(Dispatchers.Main) {
            if (bitmap == null) return@withContext

            if (isAttachedToWindow) {
                setImageBitmap(bitmap)
            } else {
                bitmap.recycle()
            }
        }
    }

    private fun tryLoadMediaBitmap() {
        if (!isAttachedToWindow || bitmapSet) return

        val issueIdentifier = issueIdentifier ?: return
        val media = media ?: return

        // The job inherits the view tree lifecycle owner's coroutine context, so it is cancelled
        // with that lifecycle. The !! requires that such an owner exists when this runs.
        val scope = CoroutineScope(findViewTreeLifecycleOwner()!!.lifecycleScope.coroutineContext)
        val loadBitmapJob = scope.launch(Dispatchers.IO) {
            val bitmap = loadScaledBitmap(context, issueIdentifier, media)
            setBitmapOnMainThread(bitmap)
        }

        // The new job is already launched when the previous one is cancelled, so two loads can
        // overlap only briefly.
        this.loadBitmapJob.getAndSet(loadBitmapJob)?.cancel()
    }

    public fun init(issueIdentifier: IssueIdentifier, media: Media, progressBar: ProgressBar?) {
        this.issueIdentifier = issueIdentifier
        this.media = media
        this.progressBar = progressBar
        setUp()
    }

    /**
     * Loads are skipped while detached, so attaching gives them another chance.
     */
    public override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        tryLoadMediaBitmap()
    }

    public override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
    }

    /**
     * Reached through the EventBus registration made in setUp. It retries only for the media id
     * this view shows.
     */
    @Suppress("unused")
    fun onEventMainThread(event: MediaFetchedEvent) {
        if (!isAttachedToWindow || bitmapSet || media?.id != event.media.id) return

        tryLoadMediaBitmap()
    }

    public override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        if (!bitmapSet) {
            super.onLayout(changed, left, top, right, bottom)
            return
        }

        // Example: view 1000x2000, bitmap 2000x1000. Fitting the width gives scale 0.5 and
        // 1000x500, which does not fill the height, so the height fit uses scale 2.0 and gives
        // 4000x2000.
        val imageDisplayWidth = right - left
        val imageDisplayHeight = bottom - top

        var scaleFactor: Double
        val scaledImageWidth: Double
        val scaledImageHeight: Double
        // When the image is scaled to the view width but does not fill the view height,
        // it is scaled with the height instead.
        var scaleWithHeight = true

        scaleFactor = (imageDisplayWidth / bitmapWidth).toDouble()
        // Fitting the width never enlarges the image. Above 1 the natural size is kept and the
        // height fit is skipped too.
        if (scaleFactor > 1) {
            scaleWithHeight = false
            scaleFactor = 1.0
            scaledImageWidth = bitmapWidth.toDouble()
            scaledImageHeight = bitmapHeight.toDouble()
        } else {
            scaledImageWidth = scaleFactor * bitmapWidth
            scaledImageHeight = scaleFactor * bitmapHeight
            if (scaledImageHeight >= imageDisplayHeight) scaleWithHeight = false
        }
        var newScaledImageWidth = scaledImageWidth
        var newScaledImageHeight = scaledImageHeight
        var newScaleFactor = scaleFactor

        if (scaleWithHeight) {
            newScaleFactor = (imageDisplayHeight / bitmapHeight).toDouble()
            newScaledImageWidth = newScaleFactor * bitmapWidth
            newScaledImageHeight = newScaleFactor * bitmapHeight
        }

        val dx: Double
        if (newScaledImageWidth < imageDisplayWidth) {
            // Center the image horizontally when it is narrower than the view.
            dx = (imageDisplayWidth - newScaledImageWidth) * 0.5
        } else {
            // xOffset is zero or negative, the overflow in pixels. focusX is taken as a percentage
            // of it, and coerceIn keeps the edges inside the view. With the 4000-wide example and
            // focusX 50: -3000 * 50 / 100 = -1500.
            val xOffset = imageDisplayWidth - newScaledImageWidth
            val maxXOffset = abs(xOffset / 2.0)
            dx = (media!!.focusX * xOffset / 100.0)
                .coerceIn(xOffset, 0.0)
        }

        val dy: Double
        if (newScaledImageHeight < imageDisplayHeight) {
            dy = (imageDisplayHeight - newScaledImageHeight) * 0.5
        } else {
            val yOffset = imageDisplayHeight - newScaledImageHeight
            val maxYOffset = abs(yOffset / 2.0)
            dy = (media!!.focusY * yOffset / 100.0)
                .coerceIn(yOffset, 0.0)
        }

        // postTranslate runs after the scale, so dx and dy are in view pixels.
        matrix.reset()
        matrix.setScale(newScaleFactor.toFloat(), newScaleFactor.toFloat())
        matrix.postTranslate(
            dx.toFloat(),
            dy.toFloat()
        )

        // The image matrix only takes effect with the MATRIX scale type.
        scaleType = ImageView.ScaleType.MATRIX
        imageMatrix = matrix

        super.onLayout(changed, left, top, right, bottom)
    }

    /**
     * Clearing bitmapSet lets a later setUp reload. The drawable is detached from the view before
     * its bitmap is recycled.
     */
    fun release() {
        EventBus.getDefault().unregister(this)
        loadBitmapJob.getAndSet(null)?.cancel()
        bitmapSet = false

        val currentDrawable: Drawable = drawable ?: return
        setImageDrawable(null)

        when(currentDrawable) {
            is BitmapDrawable -> { currentDrawable.bitmap.recycle() }
            is CustomBitmapDrawable -> currentDrawable.releaseBitmap()
        }
    }

    /**
     * Every bitmap is wrapped in a CustomBitmapDrawable. Null shows the progress bar again and
     * allows a new load.
     */
    override fun setImageBitmap(bitmap: Bitmap?) {
        super.setImageDrawable(CustomBitmapDrawable.create(bitmap))
        if (bitmap != null) {
            bitmapWidth = bitmap.width.toFloat()
            bitmapHeight = bitmap.height.toFloat()
            progressBar?.visibility = View.GONE
            bitmapSet = true
        } else {
            progressBar?.visibility = View.VISIBLE
            bitmapSet = false
        }
    }

    /**
     * Can be called repeatedly; the isRegistered check keeps this view from being registered
     * twice.
     */
    public fun setUp() {
        tryLoadMediaBitmap()
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
    }

    companion object {
        /**
         * Returns null when the file cannot be decoded. Otherwise the decoded bitmap is passed
         * through BitmapUtils.scaleBitmapToScreenSize with the factor 3.
         */
        private fun loadScaledBitmap(context: Context, issueIdentifier: IssueIdentifier, media: Media): Bitmap? {
            val bitmap = BitmapFactory.decodeFile(StorageUtils.getMediaPath(issueIdentifier, media.id))
            if (bitmap != null) {
                //Scale bitmap down to reasonably sized version
                val scaledBitmap: Bitmap = BitmapUtils.scaleBitmapToScreenSize(context, bitmap, 3)
                return scaledBitmap
            }
            return null
        }
    }

    constructor(context: Context) : super(context) {}
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)
}

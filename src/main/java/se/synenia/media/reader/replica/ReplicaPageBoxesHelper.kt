/*
 * Creates a view for each displayable box on a replica page, places it over the page relative to a
 * reference view, and fades the views in and out with one shared animator. setBoxes must run
 * first: it clears earlier views, fills BoxStore, records the parent layout and registers a
 * lifecycle observer. The observer attaches the zoom listener on start and tears everything down
 * on destroy. Each show method picks a subset from BoxStore and passes it to showBoxViews, which
 * builds show and delayed hide fades from the current zoom and each box's stroke visibility. Zoom
 * end shows again, or fades out, the zoom-sensitive boxes.
 */
package se.synenia.media.reader.replica

import android.animation.Animator
import android.animation.AnimatorSet
import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.core.animation.doOnEnd
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.findViewTreeLifecycleOwner
import se.synenia.media.reader.utils.getRectF
import se.synenia.media.reader.utils.validBoxUrlScheme
import se.synenia.media.reader.widget.MagicLayout
import se.synenia.media.reader.widget.MagicLayoutParams
import se.synenia.media.reader.widget.ZoomView
import se.synenia.prenly.domain.model.archive.ReplicaPageBox
import se.synenia.prenly.domain.model.archive.ReplicaPageBoxType
import androidx.interpolator.view.animation.FastOutSlowInInterpolator

/**
 * Helper class managing boxes in a replica page, providing type-specific display behavior
 */
class ReplicaPageBoxesHelper {

    companion object {
        /**
         * Length of each single fade, in milliseconds.
         */
        private const val BOXES_FADE_DURATION = 200L
        /**
         * Delay in milliseconds, counted from the start of a show, before the hide fade begins.
         */
        private const val BOXES_SHOW_TIMEOUT = 1_500L

        // Boxes drawn with a border stay on the unzoomed page; the others only flash.
        private fun isHiddenWhenZoomed(box: ReplicaPageBox) =
            box.strokeVisibility != ReplicaPageBox.Visibility.Hide
    }

    /**
     * Keeps every box passed to setBoxes, but stores a view only for those that createBoxView
     * could build.
     */
    private val boxStore = BoxStore()

    private var parentLayout: ViewGroup? = null
    private var parentLifecycleEventObserver: LifecycleEventObserver? = null

    private val boxesAnimatorInterpolator = FastOutSlowInInterpolator()
    /**
     * Only one fade runs at a time; each new one ends this first, so an unfinished fade jumps to
     * its final alpha.
     */
    private var boxesAnimator: Animator? = null

    /**
     * Exactly 1.0 counts as unzoomed, so a scale of 1.0001 already hides zoom-sensitive boxes.
     */
    private var zoomValue: Double = 1.0
    private val onZoomListener = object : ZoomView.OnZoomListener {
        override fun onZoomStart(scale: Double) {}
        override fun onZoom(scale: Double) {
            this@ReplicaPageBoxesHelper.zoomValue = scale
        }

        // At scale 1.0 the zoom-sensitive boxes fade in and their hide is scheduled; at 2.0 they
        // fade out but stay attached, because permanently is left false.
        override fun onZoomEnd(scale: Double) {
            this@ReplicaPageBoxesHelper.zoomValue = scale

            val boxViews = boxStore.zoomSensitiveBoxViews
            if (showZoomSensitiveBoxes) {
                showBoxViews(boxViews)
            } else {
                removeBoxViews(boxViews.values)
            }
        }
    }

    private fun createBoxView(context: Context, box: ReplicaPageBox): ReplicaPageBoxView? {
        // Only Article boxes and Url boxes whose url passes validBoxUrlScheme get a view; the rest
        // are still stored, without a view.
        val boxType = when (val type = box.type) {
            is ReplicaPageBoxType.Article -> type
            is ReplicaPageBoxType.Url -> when {
                !validBoxUrlScheme(type.url) -> null
                else -> type
            }
            else -> null
        } ?: return null

        return ReplicaPageBoxView(context).apply {
            setBox(
                type = boxType,
                boxStrokeColor = box.strokeColor,
                cta = box.cta
            )
        }
    }

    private fun createBoxesAnimatorSet(playTogetherAnimators: List<Animator> = emptyList()): AnimatorSet =
        AnimatorSet().apply {
            interpolator = boxesAnimatorInterpolator
            duration = BOXES_FADE_DURATION
            playTogether(playTogetherAnimators)
        }

    // Zoom-sensitive boxes are only shown at the unzoomed scale
    private val showZoomSensitiveBoxes: Boolean
        get() = zoomValue == 1.0

    /**
     * Removes all box views from the layout and box store
     */
    private fun removeAllBoxViews() {
        // The copy keeps the views to fade after the store is cleared on the next line, because
        // boxViewsMap is the live backing map.
        removeBoxViews(boxStore.boxViewsMap.values.toList(), true)
        boxStore.clear()
    }

    private fun removeBoxViews(boxViews: Collection<ReplicaPageBoxView>, permanently: Boolean = false) {
        // Does nothing before setBoxes or after ON_DESTROY has cleared parentLayout.
        val parentLayout = this.parentLayout ?: return
        if (boxViews.isEmpty()) {
            return
        }

        // Ending the previous set runs its doOnEnd at once, so views waiting for permanent removal
        // are detached before the new fade starts.
        boxesAnimator?.end()

        boxesAnimator = createBoxesAnimatorSet(
            playTogetherAnimators = boxViews.map {
                it.buildBoxAnimator(false)
            }
        ).apply {
            // Without permanently the views stay in the layout after fading out, so a later show
            // can reuse them.
            if (permanently) doOnEnd {
                boxViews.forEach {
                    parentLayout.removeView(it)
                }
            }
            start()
        }
    }

    private fun showBoxViews(boxes: Map<ReplicaPageBox, ReplicaPageBoxView>) {
        if (parentLayout == null) return
        if (boxes.isEmpty()) return

        boxesAnimator?.end()
        boxesAnimator = null

        val show = mutableListOf<Animator>()
        val hide = mutableListOf<Animator>()
        // Unzoomed, every box fades in with its background; Flash boxes fade only the background
        // out later, Hide boxes fade out whole, and other strokes stay visible. Zoomed, only Hide
        // boxes flash in and out, and all others are skipped.
        boxes.forEach { (box, view) ->
            if (showZoomSensitiveBoxes) {
                show.add(view.buildBoxAnimator(true))
                show.add(view.buildBackgroundAnimator(true))

                if (isHiddenWhenZoomed(box)) {
                    if (box.strokeVisibility == ReplicaPageBox.Visibility.Flash)
                        hide.add(view.buildBackgroundAnimator(false))
                } else hide.add(view.buildBoxAnimator(false))
            } else if (!isHiddenWhenZoomed(box)) {
                show.add(view.buildBoxAnimator(true))
                hide.add(view.buildBoxAnimator(false))
            }
        }

        // When zoomed and no box has a Hide stroke, nothing runs and boxesAnimator stays null.
        if (show.isEmpty()) return

        boxesAnimator = createBoxesAnimatorSet(show).run {
            if (hide.isNotEmpty()) {
                val showThenHide = AnimatorSet().apply {
                    play(this@run)
                    // The hide set waits for both the 1,500 ms delay and the 200 ms show, so it
                    // starts about 1.5 s after the show begins and ends about 1.7 s.
                    play(createBoxesAnimatorSet(hide)).after(BOXES_SHOW_TIMEOUT).after(this@run)
                }
                showThenHide
            } else this
        }.apply { start() }
    }
    /**
     * Returns all boxes in the page being managed by BoxStore.
     */
    fun getBoxes(): List<ReplicaPageBox> = boxStore.boxes

    /**
     * Hides all boxes without clearing the box store
     */
    fun hideBoxes() {
        // The views fade out but stay attached and stored, so showBoxes can bring them back.
        removeBoxViews(boxStore.boxViewsMap.values)
    }

    /**
     * Sets the boxes for the helper, handling both Article and Url box types
     */
    fun setBoxes(
        magicLayout: MagicLayout,
        relativeView: View,
        zoomView: ZoomView? = null,
        boxes: List<ReplicaPageBox> = emptyList()
    ) {
        // Without a lifecycle owner the call returns before anything changes, and the earlier
        // boxes stay as they were.
        val lifecycleOwner = magicLayout.findViewTreeLifecycleOwner() ?: return

        // Runs while parentLayout still points to the previous layout, so the old views fade out
        // and are removed from there.
        removeAllBoxViews()
        parentLayout = magicLayout

        with(boxStore) {
            boxes.forEach { box ->
                add(
                    box = box,
                    view = createBoxView(
                        context = magicLayout.context,
                        box = box
                    )?.apply {
                        // New views start invisible until one of the show methods fades them in.
                        alpha = 0f
                        magicLayout.addView(this)
                        // The cast expects MagicLayout to have given the view MagicLayoutParams in
                        // addView; the rect comes from the box at scale 1.0 by 1.0.
                        layoutParams = (this.layoutParams as MagicLayoutParams).apply {
                            setRelativeTo(relativeView, box.getRectF(1.0, 1.0))
                        }
                    }
                )
            }
        }

        // Dropping the earlier observer stops repeated setBoxes calls from stacking observers on
        // the same lifecycle.
        parentLifecycleEventObserver?.let { observer ->
            lifecycleOwner.lifecycle.removeObserver(observer)
        }

        val observer = object : LifecycleEventObserver {
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                when (event) {
                    Lifecycle.Event.ON_START -> {
                        // The zoom listener is added only while the layout is attached to a
                        // window.
                        if (magicLayout.isAttachedToWindow) {
                            zoomView?.addOnZoomListener(onZoomListener)
                        }
                    }

                    Lifecycle.Event.ON_STOP -> {
                        zoomView?.removeOnZoomListener(onZoomListener)

                        // Resetting the zoom makes the next start treat the page as unzoomed.
                        zoomValue = 1.0
                        boxesAnimator?.end()
                        boxesAnimator = null
                    }

                    Lifecycle.Event.ON_DESTROY -> {
                        // On destroy the views are detached at once, without a fade, and
                        // afterwards every method that needs parentLayout returns early.
                        if (magicLayout.isAttachedToWindow) {
                            boxStore.boxViewsMap.values.forEach {
                                magicLayout.removeView(it)
                            }
                        }

                        boxStore.clear()

                        lifecycleOwner.lifecycle.removeObserver(this)
                        parentLifecycleEventObserver = null

                        parentLayout = null
                    }

                    else -> { /* no-op */ }
                }
            }
        }

        // The lifecycle replays missed events to a new observer, so ON_START fires at once if the
        // owner has already started.
        lifecycleOwner.lifecycle.addObserver(observer)
        parentLifecycleEventObserver = observer
    }

    /**
     * Shows all boxes; boxes that are not hidden when zoomed fade out again after a timeout
     */
    fun showBoxes() {
        showBoxViews(boxStore.boxViewsMap)
    }

    /**
     * Shows boxes related to the given box
     */
    fun showBoxesRelatedToBox(box: ReplicaPageBox) {
        // The given box's own view is included when it has one, since a box is related to itself.
        showBoxViews(boxStore.getRelatedBoxViews(box))
    }

    /**
     * Shows only the Url boxes
     */
    fun showUrlBoxes() {
        val urlBoxes = boxStore.urlBoxViews
        showBoxViews(urlBoxes)
    }

    /**
     * Stores boxes and their views in a replica page
     */
    class BoxStore {
        private val _boxes = mutableListOf<ReplicaPageBox>()
        /**
         * Keyed by box equality: a box added twice appears twice in boxes but maps only to the
         * later view.
         */
        private val _views = hashMapOf<ReplicaPageBox, ReplicaPageBoxView>()

        fun add(
            box: ReplicaPageBox,
            view: ReplicaPageBoxView? = null
        ) {
            _boxes.add(box)
            view?.let {
                _views[box] = it
            }
        }

        fun clear() {
            _boxes.clear()
            _views.clear()
        }

        val boxViewsMap: Map<ReplicaPageBox, ReplicaPageBoxView>
            get() = _views

        val boxes: List<ReplicaPageBox>
            get() = _boxes

        /**
         * Matches Article boxes by articleId and Url boxes by url; any other type matches nothing.
         */
        fun getRelatedBoxViews(box: ReplicaPageBox) =
            boxViewsMap.filter {
                box.type.related(it.key.type)
            }

        val urlBoxViews get() =
            boxViewsMap.filter {
                it.key.type is ReplicaPageBoxType.Url
            }

        /**
         * Uses the same predicate as showBoxViews, so it selects boxes whose stroke visibility is
         * anything but Hide.
         */
        val zoomSensitiveBoxViews get() =
            boxViewsMap.filter {
                isHiddenWhenZoomed(it.key)
            }

        // Boxes are related when they point to the same article or the same url
        private fun ReplicaPageBoxType.related(otherBoxType: ReplicaPageBoxType): Boolean =
            when (this) {
                is ReplicaPageBoxType.Article ->
                    (otherBoxType as? ReplicaPageBoxType.Article)?.articleId == articleId
                is ReplicaPageBoxType.Url ->
                    url == (otherBoxType as? ReplicaPageBoxType.Url)?.url
                else -> false
            }
    }
}

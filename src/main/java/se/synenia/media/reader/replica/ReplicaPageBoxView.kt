/*
 * Draws one box over a replica page as a layered background, with a solid fill and a stroke that
 * are tinted separately by box type, and can place a call-to-action child inside the box at a
 * chosen gravity. setBox tints the two layers and passes the call-to-action to setCTA. setCTA
 * waits until the view has a finished layout and then calls renderCTA, which measures the
 * call-to-action against the box's width and height. A labelled button that is wider than the box
 * is rebuilt as its icon-only form, and a call-to-action that does not fit is removed. Callers
 * build and start the animators that fade the background layers or the whole view.
 */
package se.synenia.media.reader.replica

import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.view.Gravity as GR

import androidx.appcompat.graphics.drawable.DrawableWrapperCompat
import com.google.android.material.button.MaterialButton

import kotlin.math.min
import kotlin.math.roundToInt

import se.synenia.media.reader.R
import se.synenia.media.reader.databinding.WidgetReplicaCtaButtonBinding
import se.synenia.media.reader.databinding.WidgetReplicaCtaIconBinding
import se.synenia.prenly.domain.model.archive.ReplicaPageBoxCta
import se.synenia.prenly.domain.model.archive.ReplicaPageBoxCta.Gravity
import se.synenia.prenly.domain.model.archive.ReplicaPageBoxCta.Gravity.Horizontal
import se.synenia.prenly.domain.model.archive.ReplicaPageBoxCta.Gravity.Vertical
import se.synenia.prenly.domain.model.archive.ReplicaPageBoxCta.Icon
import se.synenia.prenly.domain.model.archive.ReplicaPageBoxCta.Size.Large
import se.synenia.prenly.domain.model.archive.ReplicaPageBoxCta.Size.Medium
import se.synenia.prenly.domain.model.archive.ReplicaPageBoxCta.Size.Small
import se.synenia.prenly.domain.model.archive.ReplicaPageBoxCta.Type.Button
import se.synenia.prenly.domain.model.archive.ReplicaPageBoxType

import unnamed.ColorResourceIds
import unnamed.DebugLog
import unnamed.getDrawableCompat
import unnamed.getFloatResource
import unnamed.requireDrawable
import unnamed.resolveColor

class ReplicaPageBoxView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr, defStyleRes) {
    /**
     * Wraps a drawable and reports its intrinsic width and height multiplied by scale, rounded to
     * the nearest pixel. For example, a 24 px icon with scale 0.75 reports 18 px, so a host that
     * sizes the icon from its intrinsic size draws it at 18 px.
     */
    class ScalableIconDrawable(
        source: Drawable,
        private val scale: Float = 1.0F
    ) : DrawableWrapperCompat(source) {
        override fun getIntrinsicHeight(): Int = super.getIntrinsicHeight().times(scale).roundToInt()
        override fun getIntrinsicWidth(): Int = super.getIntrinsicWidth().times(scale).roundToInt()
    }

    /**
     * The solid and stroke layers are taken out of the layer-list background in init. setBox tints
     * each one on its own, and the background animator changes the alpha of both together.
     */
    private val bcgSolidLayer: Drawable
    private val bcgStrokeLayer: Drawable

    /**
     * Gives both layers the same alpha. The cast to Int holds because buildBackgroundAnimator
     * creates the animator with ofInt.
     */
    private fun updateBackgroundAlpha(view: ReplicaPageBoxView, animation: ValueAnimator) {
        view.bcgStrokeLayer.alpha = animation.animatedValue as Int
        view.bcgSolidLayer.alpha = animation.animatedValue as Int
    }

    /**
     * Article and Url boxes use themed border colours. Every other box type gets a transparent
     * stroke unless setBox is given an explicit colour.
     */
    private fun getBoxBorderColor(type: ReplicaPageBoxType): Int = when (type) {
        is ReplicaPageBoxType.Article -> context.resolveColor(ColorResourceIds.replicaHitBoxesArticleBorder)
        is ReplicaPageBoxType.Url -> context.resolveColor(ColorResourceIds.replicaHitBoxesURLBorder)
        else -> Color.TRANSPARENT
    }

    /**
     * Only Article boxes get a themed fill, and every other type is transparent by default.
     */
    private fun getBoxSolidColor(type: ReplicaPageBoxType): Int = when (type) {
        is ReplicaPageBoxType.Article -> context.resolveColor(ColorResourceIds.replicaHitBoxesArticleInterior)
        else -> Color.TRANSPARENT
    }

    /**
     * Icon.None gives null. The labelled button then shows no icon, while the icon-only branch of
     * renderCTA draws nothing at all.
     */
    private fun getDrawable(icon: ReplicaPageBoxCta.Icon): Drawable? = when(icon) {
        Icon.Link -> R.drawable.ic_cta_link
        Icon.Video -> R.drawable.ic_cta_video
        Icon.Gallery -> R.drawable.ic_cta_gallery
        Icon.None -> null
    }?.let { context.getDrawableCompat(it) }

    /**
     * Combines the vertical and horizontal flags with a bitwise or. For example, Bottom with Right
     * gives BOTTOM or RIGHT, which is used as the child's FrameLayout gravity.
     */
    private fun getValue(gravity: Gravity): Int =
        when (gravity.vertical) {
            Vertical.Top -> GR.TOP
            Vertical.Center -> GR.CENTER_VERTICAL
            Vertical.Bottom -> GR.BOTTOM
        } or
        when (gravity.horizontal) {
            Horizontal.Left -> GR.LEFT
            Horizontal.Center -> GR.CENTER_HORIZONTAL
            Horizontal.Right -> GR.RIGHT
        }


    /**
     * Needs a finished layout, because it compares the call-to-action against this view's real
     * width and height. Both branches assign size, layoutWidth and build. build is a deferred
     * inflater, so the size checks run before any view is created.
     */
    @SuppressLint("RestrictedApi")
    private fun renderCTA(cta: ReplicaPageBoxCta) {
        val size: Int
        val layoutWidth: Int
        val build: LayoutInflater.() -> MaterialButton
        val type = cta.type
        if (type is Button) {
            // Five dimensions are chosen from the same Small, Medium or Large size: height, text
            // size, horizontal padding, icon scale and icon padding.
            val iconSize = when (cta.size) {
                Small -> R.dimen.replica_cta_button_small
                Medium -> R.dimen.replica_cta_button_medium
                Large -> R.dimen.replica_cta_button_large
            }
            val textSize = when (cta.size) {
                Small -> R.dimen.replica_cta_button_text_small
                Medium -> R.dimen.replica_cta_button_text_medium
                Large -> R.dimen.replica_cta_button_text_large
            }
            val padding = when (cta.size) {
                Small -> R.dimen.replica_cta_button_padding_small
                Medium -> R.dimen.replica_cta_button_padding_medium
                Large -> R.dimen.replica_cta_button_padding_large
            }
            val iconScale = when (cta.size) {
                Small -> R.dimen.replica_cta_button_icon_scale_small
                Medium -> R.dimen.replica_cta_button_icon_scale_medium
                Large -> R.dimen.replica_cta_button_icon_scale_large
            }
            val iconPadding = when (cta.size) {
                Small -> R.dimen.replica_cta_button_icon_padding_small
                Medium -> R.dimen.replica_cta_button_icon_padding_medium
                Large -> R.dimen.replica_cta_button_icon_padding_large
            }
            // For a button, size is only the height, and the width wraps the label. The width can
            // therefore only be checked once the button itself has been laid out.
            size = resources.getDimensionPixelSize(iconSize)
            layoutWidth = ViewGroup.LayoutParams.WRAP_CONTENT
            build = {
                WidgetReplicaCtaButtonBinding.inflate(this, this@ReplicaPageBoxView, false).root.apply {
                    val horizontalPadding = resources.getDimensionPixelSize(padding)
                    getDrawable(cta.icon)?.let { setIcon(ScalableIconDrawable(it, resources.getFloatResource(iconScale))) }
                    setIconPadding(resources.getDimensionPixelSize(iconPadding))
                    text = type.label
                    setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(textSize))
                    setTextColor(cta.color)
                    setPadding(horizontalPadding, paddingTop, horizontalPadding, paddingBottom)
                    // Fall back to an icon-only CTA when the button is wider than the box
                    if (isLaidOut && !isLayoutRequested) {
                        // If the inflated button is already laid out, its width can be compared at
                        // once. Otherwise the same check runs on its first layout change.
                        if (width > this@ReplicaPageBoxView.width) {
                            DebugLog.log()
                            // Calls setCTA again, which removes this button and renders the same
                            // call-to-action as icon-only. If its icon is None, the box ends up
                            // with no call-to-action.
                            setCTA(cta.copy(type = ReplicaPageBoxCta.Type.IconOnly))
                        }
                    } else
                        addOnLayoutChangeListener(object : OnLayoutChangeListener {
                            override fun onLayoutChange(
                                view: View,
                                left: Int,
                                top: Int,
                                right: Int,
                                bottom: Int,
                                oldleft: Int,
                                oldtop: Int,
                                oldright: Int,
                                oldbottom: Int
                            ) {
                                // Removes itself first so the width check runs only once. The
                                // setCTA call below would remove this view anyway.
                                view.removeOnLayoutChangeListener(this)
                                if (view.width > this@ReplicaPageBoxView.width) {
                                    DebugLog.log()
                                    setCTA(cta.copy(type = ReplicaPageBoxCta.Type.IconOnly))
                                }
                            }
                        })
                }
            }
        } else {
            // With no icon, nothing is added. setCTA has already removed any earlier child.
            val drawable = getDrawable(cta.icon) ?: return
            val iconSize = when (cta.size) {
                Small -> R.dimen.replica_cta_icon_small
                Medium -> R.dimen.replica_cta_icon_medium
                Large -> R.dimen.replica_cta_icon_large
            }
            val iconScale = when (cta.size) {
                Small -> R.dimen.replica_cta_icon_scale_small
                Medium -> R.dimen.replica_cta_icon_scale_medium
                Large -> R.dimen.replica_cta_icon_scale_large
            }
            size = resources.getDimensionPixelSize(iconSize)
            // The icon is square, so size is both its width and height. An icon wider than the box
            // clears the call-to-action.
            if (size > width) {
                DebugLog.log()
                setCTA(null)
                return
            }
            layoutWidth = size
            build = {
                WidgetReplicaCtaIconBinding.inflate(this, this@ReplicaPageBoxView, false).root.apply {
                    setIcon(ScalableIconDrawable(drawable, resources.getFloatResource(iconScale)))
                }
            }
        }

        // This applies to both kinds. For example, a 48 px call-to-action in a 40 px tall box is
        // cleared, and nothing is inflated.
        if (size > height) {
            DebugLog.log()
            setCTA(null)
            return
        }

        // The inflated view is created with attachToRoot false. It is then styled the same way for
        // both kinds and added with width layoutWidth, height size and the combined gravity.
        build(LayoutInflater.from(context)).apply {
            iconTint = ColorStateList.valueOf(cta.color)
            setStrokeColor(ColorStateList.valueOf(cta.borderColor))
            setBackgroundColor(cta.backgroundColor)
            addView(this, FrameLayout.LayoutParams(layoutWidth, size, getValue(cta.gravity)))
        }
    }

    /**
     * Removes any earlier call-to-action first, so repeated calls replace it rather than stack. A
     * null argument only clears the box.
     */
    private fun setCTA(cta: ReplicaPageBoxCta?) {
        if (childCount != 0)
            removeAllViews()
        cta ?: return
        // If no layout has finished yet, the call waits for the next layout change. It then posts
        // renderCTA so that the child is added after the current layout pass, not during it.
        if (isLaidOut && !isLayoutRequested)
            renderCTA(cta)
        else
            addOnLayoutChangeListener(object : OnLayoutChangeListener {
                override fun onLayoutChange(
                    view: View,
                    left: Int,
                    top: Int,
                    right: Int,
                    bottom: Int,
                    oldleft: Int,
                    oldtop: Int,
                    oldright: Int,
                    oldbottom: Int
                ) {
                    view.removeOnLayoutChangeListener(this)
                    post {
                        renderCTA(cta)
                    }
                }
            })
    }


    /**
     * Starts from the lower of the two layer alphas, so an interrupted fade carries on from where
     * it stopped. For example, 128 with show set animates from 128 to 255. No duration is set
     * here, and the caller starts the animator.
     */
    fun buildBackgroundAnimator(show: Boolean): Animator {
        val targetValue = if (show) 255 else 0
        val currentValue = min(bcgStrokeLayer.alpha, bcgSolidLayer.alpha)
        val alphaAnimator = ValueAnimator.ofInt(currentValue, targetValue)
        alphaAnimator.addUpdateListener { updateBackgroundAlpha(this, it) }
        return alphaAnimator
    }

    /**
     * Passing a single value makes the ObjectAnimator run from the view's current alpha to the
     * target.
     */
    fun buildBoxAnimator(show: Boolean): Animator {
        val targetValue = if (show) 1.0F else 0.0F
        return ObjectAnimator.ofFloat(this, "alpha", targetValue)
    }

    init {
        // Properly layout within a parent
        layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )

        // Box background with separately tinted solid and stroke layers
        val layerDrawable = context.getDrawableCompat(R.drawable.bcg_replica_box) as LayerDrawable
        // Both layer ids must be present in the bcg_replica_box layer-list, or init cannot build
        // its background.
        bcgSolidLayer = layerDrawable.findDrawableByLayerId(R.id.solid_layer).requireDrawable()
        bcgStrokeLayer = layerDrawable.findDrawableByLayerId(R.id.stroke_layer).requireDrawable()
        // Calls the superclass directly, because the overridden setBackground below ignores every
        // call.
        super.setBackground(layerDrawable)
    }

    override fun setBackground(background: Drawable?) {
        // Ignored so the layered box background set in init stays in place
        DebugLog.log()
    }

    /**
     * Explicit colours take priority over the type defaults. For example, a Url box with no
     * colours gets a transparent fill and the themed URL border. Passing cta as null removes the
     * current call-to-action.
     */
    fun setBox(type: ReplicaPageBoxType, boxSolidColor: Int? = null, boxStrokeColor: Int? = null, cta: ReplicaPageBoxCta? = null) {
        bcgSolidLayer.setTint(boxSolidColor ?: getBoxSolidColor(type))
        bcgStrokeLayer.setTint(boxStrokeColor ?: getBoxBorderColor(type))
        setCTA(cta)
    }
}

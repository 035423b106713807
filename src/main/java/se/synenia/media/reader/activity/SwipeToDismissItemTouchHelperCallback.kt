/*
 * Allows RecyclerView items to be swiped left only, and paints a delete section behind each item
 * as it moves. While a swipe is in progress, onChildDraw passes the offset to drawDeleteItemView,
 * which draws a themed background, a tinted icon and a label. A cancelled swipe clears the exposed
 * strip instead. A swipe past half the width reports the item's position to onSwipedToDismiss,
 * which decides what to remove.
 */
package se.synenia.media.reader.activity

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.drawable.Drawable
import android.text.TextPaint
import android.view.View
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.abs
import kotlin.math.min
import se.synenia.media.reader.R
import unnamed.ColorResourceIds
import androidx.core.content.ContextCompat
import unnamed.ColorResolver as ThemeAttributes

class SwipeToDismissItemTouchHelperCallback(val context: Context, val onSwipedToDismiss: (Int) -> Unit) : ItemTouchHelper.Callback() {
	private val mClearPaint = Paint()
	private val deleteItemSectionBackgroundPaint = Paint()
	private val deleteIcon: Drawable? = ContextCompat.getDrawable(context, R.drawable.ic_issue_remove_download)
	private val deleteViewSideMargin = context.resources.getDimensionPixelSize(R.dimen.audio_queue_delete_icon_margin)
	private val deleteLabel = context.getString(se.synenia.media.reader.base.R.string.delete)
	/**
	 * Measured once in init so the label is not measured again on every frame.
	 */
	private val deleteLabelTextWidth: Int

	private val textPaint: TextPaint = TextPaint()

	init {
		// CLEAR erases pixels to transparent and is used to wipe the strip when a swipe is
		// cancelled.
		mClearPaint.xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)

		val white = ThemeAttributes.resolveColor(context, ColorResourceIds.fullSizePlayerQueueItemDeleteButtonText)
		deleteIcon?.setTint(white)

		deleteItemSectionBackgroundPaint.color = ThemeAttributes.resolveColor(context, ColorResourceIds.fullSizePlayerQueueItemDeleteButtonBackground)

		textPaint.let {
			it.isAntiAlias = true
			// 16 scaled by screen density, for example 32 px at density 2.
			it.textSize = 16 * context.resources.displayMetrics.density
			it.color = white
		}
		deleteLabelTextWidth = textPaint.measureText(deleteLabel).toInt()
	}

	override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
		// There are no drag flags and LEFT is the only swipe direction, so items cannot be
		// reordered or swiped right.
		return makeMovementFlags(0, ItemTouchHelper.LEFT)
	}

	override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
		return false
	}

	override fun onChildDraw(canvas: Canvas,
	                         recyclerView: RecyclerView,
	                         viewHolder: RecyclerView.ViewHolder,
	                         dX: Float,
	                         dY: Float,
	                         actionState: Int,
	                         isCurrentlyActive: Boolean
	) {
		super.onChildDraw(canvas, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)
		val itemView: View = viewHolder.itemView
		// An offset of zero with no finger down means the item has settled back into place.
		val isCanceled: Boolean = dX == 0f && !isCurrentlyActive

		if (isCanceled) {
			clearCanvas(canvas, itemView.right + dX, itemView.top.toFloat(), itemView.right.toFloat(), itemView.bottom.toFloat())
			super.onChildDraw(canvas, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)
			return
		}

		drawDeleteItemView(canvas, itemView, dX.toInt())
	}

	private fun clearCanvas(c: Canvas, left: Float, top: Float, right: Float, bottom: Float) {
		c.drawRect(left, top, right, bottom, mClearPaint)
	}

	private fun drawDeleteItemView(c: Canvas, itemView: View, dX: Int) {
		c.drawRect(
				(itemView.right + dX).toFloat(),
				itemView.top.toFloat(),
				itemView.right.toFloat(),
				itemView.bottom.toFloat(),
				deleteItemSectionBackgroundPaint
		)

		val itemHeight: Int = deleteIcon?.intrinsicHeight ?: 0
		val itemWidth: Int = deleteIcon?.intrinsicWidth ?: 0
		// Full width the section needs: a margin, the icon, a margin, the label and a trailing
		// margin. For example, margin 16, icon 24 and label 50 give 2*16+24+50+16 = 122.
		val textWidth: Int = (deleteViewSideMargin * 2) + itemWidth + deleteLabelTextWidth + deleteViewSideMargin
		// dX is negative on a left swipe, and the section grows with it, less one margin, until it
		// reaches full width: dX -80 with margin 16 gives 64, and dX -300 gives 122.
		val visibleSectionMaxWidth = min(abs(dX) - deleteViewSideMargin, textWidth)

		// Starts the icon so that the section is aligned to the item's right edge and slides in
		// from that edge.
		val iconLeft = (itemView.right - visibleSectionMaxWidth)
		val iconRight = iconLeft + itemWidth
		val iconTop = itemView.top + (itemView.height - itemHeight) / 2
		val iconBottom = iconTop + itemHeight
		deleteIcon!!.setBounds(iconLeft, iconTop, iconRight, iconBottom)
		deleteIcon!!.draw(c)
		val deleteLabelLeft = iconRight + deleteViewSideMargin
		c.drawText(deleteLabel, deleteLabelLeft.toFloat(), calculateDeleteLabelYPosition(itemView.height, itemView), textPaint)
	}

	// Baseline that centers the label vertically within the item.
	private fun calculateDeleteLabelYPosition(height: Int, itemView: View): Float {
		val textHeight = height / 2
		val descent = textPaint.descent()
		val ascent = textPaint.ascent()
		// Ascent is negative, so this moves the baseline down until the text's middle sits on the
		// item's middle. For example, height 100, ascent -15 and descent 5 give 50 - (-10)/2 = 55.
		val middle = textHeight - (descent + ascent) / 2
		return itemView.top + middle
	}

	override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
		// bindingAdapterPosition is RecyclerView.NO_POSITION (-1) if the holder is no longer
		// bound, and that value is passed on unchanged.
		val itemPosition = viewHolder.bindingAdapterPosition
		onSwipedToDismiss(itemPosition)
	}

	override fun getSwipeThreshold(viewHolder: RecyclerView.ViewHolder): Float {
		// The item must move past half its width before onSwiped runs; otherwise it springs back.
		return 0.5f
	}

}

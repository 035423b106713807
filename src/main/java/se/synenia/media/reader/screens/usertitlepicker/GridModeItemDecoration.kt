/*
 * Sets the spacing around each cell of the title picker's grid from its position, recomputing it
 * on every layout pass. Span count and item count are read from the dialog's layoutManager and
 * adapter each time, so the spacing follows span changes that the dialog makes in render.
 */
package se.synenia.media.reader.screens.usertitlepicker

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import se.synenia.media.reader.R
import kotlin.math.ceil

/**
 * Spaces grid items so that outer edges get the full offset and inner edges half of it,
 * which adds up to one full offset between neighbouring items.
 */
internal class GridModeItemDecoration(
    private val dialog: UserTitlePickerDialog,
) : RecyclerView.ItemDecoration() {

    private val offset =
        dialog.requireContext()
            .resources.getDimensionPixelSize(R.dimen.user_title_picker_grid_item_margin)

    /**
     * Integer division rounds down, so an odd margin of 9 gives 4 and makes inner gaps 8 rather
     * than 9.
     */
    private val halfOffset: Int
        get() = offset / 2

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)

        val position = parent.getChildAdapterPosition(view)
        // With spanCount 2, position 5 gives row 5 / 2 = 2 and column 5 - 2 * 2 = 1.
        val row = position / dialog.layoutManager.spanCount
        val column = position - row * dialog.layoutManager.spanCount

        // With 5 items and spanCount 2 this is ceil(2.5) = 3, and the last row holds only one
        // item.
        val numberOfRows = ceil(dialog.adapter.itemCount.toFloat() / dialog.layoutManager.spanCount).toInt()

        // The branches are checked in order, so with a single column, column 0 takes the first
        // branch: full offset on the left and half on the right.
        when (column) {
            0 -> {
                outRect.left = offset
                outRect.right = halfOffset
            }

            dialog.layoutManager.spanCount - 1 -> {
                outRect.left = halfOffset
                outRect.right = offset
            }

            else -> {
                outRect.left = halfOffset
                outRect.right = halfOffset
            }
        }

        // As with columns, a grid with one row takes only the first branch, so its bottom gets
        // half the offset.
        when (row) {
            0 -> {
                outRect.top = offset
                outRect.bottom = halfOffset
            }

            numberOfRows - 1 -> {
                outRect.top = halfOffset
                outRect.bottom = offset
            }

            else -> {
                outRect.top = halfOffset
                outRect.bottom = halfOffset
            }
        }
    }
}

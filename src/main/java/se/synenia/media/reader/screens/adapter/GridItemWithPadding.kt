/*
 * Adds spacing around each grid cell. Most view types get 4dp on all four sides, while view types
 * 8 and 9 get their own top and bottom spacing.
 */
package se.synenia.media.reader.screens.adapter

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView.ItemDecoration
import androidx.recyclerview.widget.RecyclerView

import se.synenia.media.reader.utils.ViewUtils


class GridItemWithPadding : ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)

        // Pixel values are worked out again on every call. Left and right spacing is 4dp for every
        // view type.
        val horizontalPadding = ViewUtils.dpToPx(4)
        val verticalPadding = horizontalPadding
        val position = parent.getChildAdapterPosition(view)
        // A view that has no adapter position (-1) gets no offsets, and the rect stays as the base
        // call left it.
        if (position == -1) {
            return
        }
        // Types 8 and 9 set the whole rect and return early. Only the else branch falls through to
        // the shared assignments below.
        val calculatedVerticalPadding =
            when (parent.adapter?.getItemViewType(position)) {
                // 4dp top and 3dp bottom.
                8 -> {
                    val calculatedVerticalPadding = ViewUtils.dpToPx(3)
                    outRect.left = horizontalPadding
                    outRect.right = horizontalPadding
                    outRect.top = verticalPadding
                    outRect.bottom = calculatedVerticalPadding
                    return
                }
                // 3dp top and 8dp bottom.
                9 -> {
                    val topPadding = ViewUtils.dpToPx(3)
                    val extraVerticalPadding = ViewUtils.dpToPx(8)
                    outRect.left = horizontalPadding
                    outRect.right = horizontalPadding
                    outRect.top = topPadding
                    outRect.bottom = extraVerticalPadding
                    return
                }
                else -> verticalPadding
            }

        outRect.left = horizontalPadding
        outRect.right = horizontalPadding
        outRect.top = verticalPadding
        outRect.bottom = calculatedVerticalPadding
    }
}

package se.synenia.media.reader

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Spacing of a start page component's horizontal grid (rows are the grid's spans): [spacing] before
 * each column and after the last, and [spacing] between the rows.
 */
class ArticlesStartPageComponentItemDecoration(private val spacing: Int) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) return
        val rows = (parent.layoutManager as? GridLayoutManager)?.spanCount ?: 1
        val row = position % rows
        val column = position / rows
        val lastColumn = (state.itemCount - 1) / rows
        outRect.left = spacing
        outRect.right = if (column == lastColumn) spacing else 0
        outRect.top = if (row == 0) 0 else spacing / 2
        outRect.bottom = if (row == rows - 1) 0 else spacing - spacing / 2
    }
}

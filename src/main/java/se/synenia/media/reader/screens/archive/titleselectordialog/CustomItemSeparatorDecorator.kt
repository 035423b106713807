/*
 * Draws separators between rows of the title filter list, using a stronger drawable in front of
 * each virtual title row. getItemOffsets reserves a gap above every row but the first, sized to
 * that row's separator. onDraw fills that gap by drawing under each child the separator chosen for
 * the child after it, so the reserved height and the painted drawable agree.
 */
package se.synenia.media.reader.screens.archive.titleselectordialog

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import se.synenia.media.reader.R
import androidx.appcompat.content.res.AppCompatResources

class CustomItemSeparatorDecorator(context: Context) : RecyclerView.ItemDecoration() {

    private val strongSeparator: Drawable = AppCompatResources.getDrawable(context, R.drawable.strong_list_item_separator)!!
    private val simpleSeparator: Drawable = AppCompatResources.getDrawable(context, se.synenia.media.reader.base.R.drawable.separator_decorator)!!

    private fun determineSeparatorForChild(view: View, parent: RecyclerView): Drawable {
        val vh = parent.getChildViewHolder(view)

        return when (vh) {
            is TitleFilterAdapter.FilterViewHolder -> {
                when (vh.type) { // every virtual title (division title) should precede with a strong separator
                    TitleFilterAdapter.FilterViewHolder.Type.VIRTUAL_TITLE -> strongSeparator
                    TitleFilterAdapter.FilterViewHolder.Type.TITLE, null -> simpleSeparator
                }
            }
            is TitleFilterAdapter.RadioFilterViewHolder -> simpleSeparator
            else -> simpleSeparator
        }
    }

    private fun drawSeparator(dr: Drawable, view: View, parent: RecyclerView, c: Canvas) {
        // The separator starts under the child's bottom margin and is as tall as the drawable,
        // filling the gap reserved above the next row.
        val top = view.bottom + (view.layoutParams as RecyclerView.LayoutParams).bottomMargin
        val bottom = top + dr.intrinsicHeight

        val left = parent.left + parent.paddingLeft
        val right = parent.width - parent.paddingRight

        dr.bounds = Rect(left, top, right, bottom)
        dr.draw(c)
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        val position: Int = parent.getChildAdapterPosition(view)

        // Adapter position 0 gets no gap, so no separator appears above the first row.
        if (position == 0) return

        val dr: Drawable = determineSeparatorForChild(view, parent)
        outRect.top = dr.intrinsicHeight
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        // Stops one short of the last child because each separator belongs to the row below it;
        // with zero or one child nothing is drawn.
        for (i in 0 until parent.childCount - 1) {
            val child = parent.getChildAt(i)!!
            val dr: Drawable = determineSeparatorForChild(parent.getChildAt(i + 1)!!, parent)

            drawSeparator(dr, child, parent, c)
        }
    }

}

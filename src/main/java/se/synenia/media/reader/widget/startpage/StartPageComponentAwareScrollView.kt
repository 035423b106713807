package se.synenia.media.reader.widget.startpage

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import android.view.ViewParent
import android.widget.ScrollView

/**
 * A ScrollView implementation that is aware of the StartPageComponents, and will scroll to
 * fit the whole component when one of its children views is focused.
 */
class StartPageComponentAwareScrollView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
): ScrollView(context, attrs, defStyleAttr) {

    /**
     * Returns the ancestor of view that is a direct child of our content child, which is the whole
     * component. If view is not inside our content, the walk stops at its topmost View ancestor.
     */
    private fun findParentComponentView(view: View): View {
        var prev: View = view
        var parent: ViewParent? = view.parent
        val ourChild = getChildAt(0)
        // Walk up the hierarchy until the parent is our own child, then return the view just below it.
        while (parent != null && parent is View && parent != ourChild) {
            prev = parent
            parent = prev.parent
        }
        return prev
    }

    /**
     * Keeps the whole component of the focused view on screen when the size changes.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        val focusedView = findFocus()
        if (focusedView != null && this != focusedView) {
            val rect = Rect()
            focusedView.getDrawingRect(rect)

            offsetDescendantRectToMyCoords(focusedView, rect)
            // rect is in content coordinates and is compared with the viewport before the resize
            // (scrollY to scrollY + oldh). A focused view outside that old viewport causes no
            // scroll.
            if (rect.bottom < scrollY || rect.top > scrollY + oldh) {
                // only scroll if previously focused is still visible
            } else {
                // Scroll to the component view containing the focused view
                val parentComponentView = findParentComponentView(focusedView)
                parentComponentView.getDrawingRect(rect)
                offsetDescendantRectToMyCoords(parentComponentView, rect)
                // Zero when the component already fits on screen.
                val delta = computeScrollDeltaToGetChildRectOnScreen(rect)
                if (delta != 0) scrollBy(0, delta)
            }
        }
    }

    /**
     * Scrolls to the component view containing the child instead of the child itself.
     */
    override fun scrollToDescendant(child: View) {
        val parentComponentView = findParentComponentView(child)
        // Passing the component instead of the child makes the scroll bring the whole component
        // into view.
        super.scrollToDescendant(parentComponentView)
    }
}

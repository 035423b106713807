package se.synenia.media.reader.widget.startpage

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.bottomnavigation.BottomNavigationItemView
import se.synenia.media.reader.R
import se.synenia.media.reader.databinding.ActivityStartPageBinding

/**
 * Root layout that handles focus management when navigating with tab and d-pad.
 */
class StartPageActivityRootLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
): ConstraintLayout(context, attrs, defStyle) {

    /**
     * Bound in onFinishInflate; reading it before inflation finishes throws.
     */
    private lateinit var binding: ActivityStartPageBinding

    override fun focusSearch(focused: View?, direction: Int): View? {
        if (focused is BottomNavigationItemView) {
            // Pressing up on either of the tab bar items should result in focus leaving the tab bar
            if (direction == FOCUS_UP) {
                // If there is no view pager, the default search below is used.
                findViewById<ViewGroup>(R.id.view_pager)?.let {
                    it.requestFocus()
                    return it
                }
            }
        } else if (focused?.id == R.id.show_downloaded_text && direction == FOCUS_DOWN) {
            // In case we are pressing down when focusing on the "Show downloaded content" and the
            // error message is visible, focus should be taken by the TabBar
            findViewById<ViewGroup>(R.id.no_internet_holder)?.let {
                // If the no-internet holder is hidden, pressing down uses the default search.
                if (it.visibility == View.VISIBLE) {
                    binding.tabBar.let { view ->
                        view.requestFocus()
                        return view
                    }
                }
            }
        }
        return super.focusSearch(focused, direction)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Binding assumes this view is the root of the start page layout. The first child must be
        // a ViewGroup or the cast below throws, while the grandchild is only adjusted if it is a
        // ViewGroup.
        binding = ActivityStartPageBinding.bind(this)
        // Let the descendants of the nested ViewGroup take focus before the group itself.
        val viewGroup = getChildAt(0) as ViewGroup
        (viewGroup.getChildAt(0) as? ViewGroup)?.descendantFocusability = ViewGroup.FOCUS_AFTER_DESCENDANTS
    }

    override fun onRequestFocusInDescendants(
        direction: Int,
        previouslyFocusedRect: Rect?
    ): Boolean {
        // When requested to focus from parent without a previouslyFocusedRect, focus the
        // tab bar instead of any other view
        return if (previouslyFocusedRect == null) {
            // Returns whether the tab bar actually took focus, so the parent can continue its own
            // search if it did not.
            binding.tabBar.requestFocus()
        } else {
            super.onRequestFocusInDescendants(direction, previouslyFocusedRect)
        }
    }
}

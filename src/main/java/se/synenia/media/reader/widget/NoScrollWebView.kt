package se.synenia.media.reader.widget

import android.content.Context
import android.util.AttributeSet
import android.webkit.WebView

/**
 * It will disable all the scroll methods of the WebView so that the content in a WebView is not scrollable.
 */
public class NoScrollWebView : WebView {
    /**
     * Returning false in both directions reports that nothing can scroll, so gestures are left to
     * the enclosing views.
     */
    override fun canScrollVertically(direction: Int): Boolean {
        return false
    }

    override fun canScrollHorizontally(direction: Int): Boolean {
        return false
    }

    /**
     * These empty overrides drop scroll animation steps, programmatic scrolls and their callbacks,
     * so the content keeps its initial offset.
     */
    override fun computeScroll() {}
    override fun scrollTo(x: Int, y: Int) {}
    override fun onOverScrolled(scrollX: Int, scrollY: Int, clampedX: Boolean, clampedY: Boolean) {}
    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {}
    constructor(context: Context) : super(context) {}
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {}
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {}
}

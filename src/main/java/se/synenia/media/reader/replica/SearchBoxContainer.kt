/*
 * Manages the highlight views for search hits on one replica page: it creates them once, fades
 * them in or out as the zoom changes, and removes them on request. addSearchBoxViewsToLayout has
 * to run first, because until then searchBoxViews is empty and onScroll does nothing. Two
 * animators of 1.2 seconds drive alpha, one from 0 to 1 and one from 1 to 0. Whether a new fade
 * starts depends on searchBoxState and on whether an animator is running, so repeated calls in the
 * same direction do not restart it.
 */
package se.synenia.media.reader.replica

import android.animation.ValueAnimator
import android.content.Context
import android.view.View
import android.view.ViewGroup
import se.synenia.media.reader.R
import se.synenia.media.reader.utils.createSearchBoxView
import se.synenia.media.reader.utils.getRectF
import se.synenia.media.reader.widget.MagicLayoutParams
import se.synenia.prenly.domain.model.archive.ReplicaPageBox
import androidx.core.content.res.ResourcesCompat

class SearchBoxContainer(context: Context, searchBoxList: List<ReplicaPageBox>?) {
    companion object {
        private const val SEARCH_BOX_ANIMATION_DURATION = 1200L
    }

    /**
     * UNSET means no fade has started yet, so the boxes count as neither showing nor hidden.
     */
    enum class SearchBoxState {
        UNSET,
        VISIBLE,
        HIDDEN,
    }

    private var searchBoxes: List<ReplicaPageBox>
    private var searchBoxViews: List<View>
    private var hasSearchBoxesBeenShown = false
    private var searchBoxState = SearchBoxState.UNSET
    /**
     * Zoom at or above this value hides the boxes, and zoom below it shows them.
     */
    private var visibilityZoomThreshold: Float
    private val searchBoxShowAnimator: ValueAnimator
    private val searchBoxHideAnimator: ValueAnimator

    init {
        // toList copies the caller's list, and a null list becomes empty.
        searchBoxes = searchBoxList?.let { it.toList() } ?: emptyList()
        searchBoxViews = ArrayList()

        val resources = context.resources
        visibilityZoomThreshold = ResourcesCompat.getFloat(resources, R.dimen.search_box_visibility_zoom_threshold)

        searchBoxShowAnimator = ValueAnimator.ofFloat(0f, 1f).setDuration(SEARCH_BOX_ANIMATION_DURATION)
        searchBoxShowAnimator.addUpdateListener { animation -> onSearchBoxShowUpdate(animation) }

        searchBoxHideAnimator = ValueAnimator.ofFloat(1f, 0f).setDuration(SEARCH_BOX_ANIMATION_DURATION)
        searchBoxHideAnimator.addUpdateListener { animation -> onSearchBoxHideUpdate(animation) }
    }

    private fun animateHideSearchBox() {
        if (!isSearchBoxesHidden() && hasSearchBoxes()) {
            searchBoxState = SearchBoxState.HIDDEN
            // Ending the opposite fade jumps its views to that fade's final value before this fade
            // begins.
            if (searchBoxShowAnimator.isRunning) {
                searchBoxShowAnimator.end()
            }
            searchBoxHideAnimator.start()
        }
    }

    private fun animateShowSearchBox() {
        if (!isSearchBoxesShowing() && hasSearchBoxes()) {
            searchBoxState = SearchBoxState.VISIBLE
            if (searchBoxHideAnimator.isRunning) {
                searchBoxHideAnimator.end()
            }
            searchBoxShowAnimator.start()
        }
    }

    /**
     * This checks the created views, not the input boxes, so it is false before showSearchBoxViews
     * runs and after removeSearchResults.
     */
    private fun hasSearchBoxes(): Boolean {
        return searchBoxViews.isNotEmpty()
    }

    private fun isSearchBoxesHidden(): Boolean {
        return searchBoxHideAnimator.isRunning || searchBoxState == SearchBoxState.HIDDEN
    }

    private fun isSearchBoxesShowing(): Boolean {
        return searchBoxShowAnimator.isRunning || searchBoxState == SearchBoxState.VISIBLE
    }

    private fun onSearchBoxHideUpdate(animation: ValueAnimator) {
        val value = animation.animatedValue as Float

        for (v in searchBoxViews) {
            // Alpha follows the fade down, and the view is set GONE only once the value reaches 0.
            if (value > 0f) {
                v.alpha = value
            } else {
                v.visibility = View.GONE
            }
        }
    }

    private fun onSearchBoxShowUpdate(animation: ValueAnimator) {
        val value = animation.animatedValue as Float

        for (v in searchBoxViews) {
            v.alpha = value
            // Views start out GONE, so the first frame of the show fade makes them visible.
            if (v.visibility != View.VISIBLE) {
                v.visibility = View.VISIBLE
            }
        }
    }

    private fun showSearchBoxViews(pageView: ReplicaPageView, searchBoxes: List<ReplicaPageBox>) {
        val rootLayout = pageView.rootLayout

        // mapNotNull drops any box for which createSearchBoxView returns null, so there can be
        // fewer views than boxes, and the !! throws if pageView has no rootLayout.
        searchBoxViews = searchBoxes.mapNotNull { box ->
            createSearchBoxView(pageView.context, box, rootLayout!!)?.also { sbView ->
                rootLayout.addView(sbView)

                val params = sbView.layoutParams as MagicLayoutParams
                params.setRelativeTo(pageView, box.getRectF(1.0, 1.0))
                sbView.layoutParams = params
                // Each view starts transparent and GONE, so it appears only through the show fade.
                sbView.alpha = 0.0f
                sbView.visibility = View.GONE
            }
        }
    }

    fun addSearchBoxViewsToLayout(pageView: ReplicaPageView) {
        if (!hasSearchBoxesBeenShown) {
            showSearchBoxViews(pageView, searchBoxes)
            // The fade-in starts whatever the current zoom is, and a later onScroll at or above
            // the threshold hides the boxes again.
            animateShowSearchBox()
        }
        hasSearchBoxesBeenShown = true
    }

    fun onScroll(zoom: Double) {
        if (searchBoxViews.isNotEmpty()) {
            // With a threshold of 2.0, for example, a zoom of 2.0 hides the boxes and a zoom of
            // 1.9 shows them.
            if (zoom >= visibilityZoomThreshold) {
                animateHideSearchBox()
            } else {
                animateShowSearchBox()
            }
        }
    }

    fun removeSearchResults(rootLayout: ViewGroup) {
        // Setting this flag stops a later addSearchBoxViewsToLayout from adding the cleared
        // results again.
        hasSearchBoxesBeenShown = true
        val views = searchBoxViews.toList()
        // The field is emptied before the views are removed, so onScroll and hasSearchBoxes treat
        // the container as empty from here on.
        searchBoxViews = emptyList()
        searchBoxes = emptyList()

        views.forEach { searchBoxView ->
            rootLayout.removeView(searchBoxView)
        }
    }
}

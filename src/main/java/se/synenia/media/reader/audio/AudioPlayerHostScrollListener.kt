/*
 * Animates the audio player view out when content scrolls down and back in when it scrolls up.
 * Each scroll view keeps its own baseline offset, and a move counts only once it passes a
 * threshold scaled to the display.
 */
package se.synenia.media.reader.audio

import android.util.TypedValue
import kotlin.math.abs
import se.synenia.media.reader.screens.startpage.adapter.StartPageAdapter

class AudioPlayerHostScrollListener(
    private val audioPlayerView: AudioPlayerView
) : AudioPlayerScrollHost, StartPageAdapter.OnStarPageFragmentContentScrolled {

    private var previousScrollPosition = 0
    private var previousScrollViewId = -1
    private val hideThresholdDp by lazy { computeHideThresholdDp() }

    override fun onScrolled(scrollY: Int, viewId: Int) {
        // A new view id resets the baseline, so the first event from that view never moves the
        // player.
        if (previousScrollViewId != viewId) {
            previousScrollPosition = scrollY
            previousScrollViewId = viewId
        }

        // The threshold is in pixels despite its name. At density 2.0 it is 40, so a move from 100
        // to 141 acts while 100 to 140 does not.
        if (abs(scrollY - previousScrollPosition) > hideThresholdDp) {
            when {
                scrollY > previousScrollPosition && !audioPlayerView.isHiddenByAnimation -> audioPlayerView.animateHide()
                scrollY == 0 -> Unit
                scrollY < previousScrollPosition && audioPlayerView.isHiddenByAnimation -> audioPlayerView.animateAppear()
            }

            previousScrollPosition = scrollY
        }
    }

    // Converts the dp threshold into pixels for the view's display.
    private fun computeHideThresholdDp(): Int {
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            HIDE_THRESHOLD,
            audioPlayerView.resources.displayMetrics
        ).toInt()
    }

    companion object {
        private const val HIDE_THRESHOLD = 20f
    }
}

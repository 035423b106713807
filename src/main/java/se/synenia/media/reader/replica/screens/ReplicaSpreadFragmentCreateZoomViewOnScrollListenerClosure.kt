/*
 * Keeps the page views of a spread in step with scrolling of the zoom view. Each scroll step
 * invalidates whichever of the two page views is visible and requests a new layout of the root, so
 * the views are redrawn for the new position. Only when scrolling ends does each visible page view
 * load its media. Scroll start and the speed-limit events are ignored.
 */
package se.synenia.media.reader.replica.screens

import android.view.View

import se.synenia.media.reader.databinding.FragmentReplicaSpreadBinding
import se.synenia.media.reader.utils.ScrollTracker
import se.synenia.media.reader.widget.PrenlyScrollView

class ReplicaSpreadFragmentCreateZoomViewOnScrollListenerClosure(private val binding: FragmentReplicaSpreadBinding) : PrenlyScrollView.OnScrollListener {

    override fun onScroll(scrollPosInfo: ScrollTracker.ScrollPosInfo) {
        if (binding.leftImageView.visibility == View.VISIBLE) {
            binding.leftImageView.invalidate()
        }
        if (binding.rightImageView.visibility == View.VISIBLE) {
            binding.rightImageView.invalidate()
        }

        binding.root.requestLayout()
    }

    override fun onScrollStart(scrollPosInfo: ScrollTracker.ScrollPosInfo) = Unit

    override fun onScrollEnd(scrollPosInfo: ScrollTracker.ScrollPosInfo) {
        if (binding.leftImageView.visibility == View.VISIBLE) {
            binding.leftImageView.loadMedia()
        }
        if (binding.rightImageView.visibility == View.VISIBLE) {
            binding.rightImageView.loadMedia()
        }
    }

    override fun onScrollSpeedLimitExceededX(speedX: Double) = Unit

    override fun onScrollSpeedLimitExceededY(speedY: Double) = Unit
}

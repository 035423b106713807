/*
 * Keeps the page views of a spread in step with zooming of the zoom view. Zoom start and each zoom
 * step request a new layout of the root and invalidate the visible page views, and media loading
 * waits until the zoom ends. At the end, a scale above 2.0 sets the fragment's zoomedOnce flag,
 * which this listener sets but never clears. Then the visible pages load their media and the root
 * is laid out again.
 */
package se.synenia.media.reader.replica.screens

import android.view.View

import se.synenia.media.reader.databinding.FragmentReplicaSpreadBinding
import se.synenia.media.reader.widget.ZoomView

class ReplicaSpreadFragmentCreateZoomViewOnZoomListenerClosure(private val binding: FragmentReplicaSpreadBinding, private val fragment: ReplicaSpreadFragment) :
    ZoomView.OnZoomListener {

    override fun onZoom(scale: Double) {
        binding.root.requestLayout()
        if (binding.leftImageView.visibility == View.VISIBLE) {
            binding.leftImageView.invalidate()
        }
        if (binding.rightImageView.visibility == View.VISIBLE) {
            binding.rightImageView.invalidate()
        }
    }

    override fun onZoomStart(scale: Double) {
        binding.root.requestLayout()
        if (binding.leftImageView.visibility == View.VISIBLE) {
            binding.leftImageView.invalidate()
        }
        if (binding.rightImageView.visibility == View.VISIBLE) {
            binding.rightImageView.invalidate()
        }
    }

    override fun onZoomEnd(scale: Double) {
        // A scale of exactly 2.0 does not count, and once the flag is true later zooms leave it as
        // it is.
        if (scale > 2.0 && !fragment.zoomedOnce) {
            fragment.zoomedOnce = true
        }
        if (binding.leftImageView.visibility == View.VISIBLE) {
            binding.leftImageView.loadMedia()
        }
        if (binding.rightImageView.visibility == View.VISIBLE) {
            binding.rightImageView.loadMedia()
        }

        binding.root.requestLayout()
    }
}

/*
 * Handles taps on a replica page or two-page spread shown in the fragment's zoom view. A single
 * tap converts the touch point into each page's coordinates and looks up the box there. Through
 * boxTapped, a box either reports and opens a link or forwards an article to the fragment
 * callback; a tap on no box reveals the boxes on both pages. A double tap picks a target scale,
 * then getZoomPoint turns the touch point into a pan offset, clamps its horizontal part and hands
 * it to the zoom view. The fragment's hasClickedBox flag is shared state that the first box tap
 * sets.
 */
package se.synenia.media.reader.replica.screens

import android.net.Uri
import android.view.View

import se.synenia.media.reader.databinding.FragmentReplicaSpreadBinding
import se.synenia.media.reader.reporting.Analytics
import se.synenia.media.reader.reporting.context.getReplicaCurrentPageContext
import se.synenia.media.reader.touch_dispatcher.DoubleClickListener
import se.synenia.media.reader.utils.ViewUtils
import se.synenia.media.reader.utils.isUrlValidForBrowser
import se.synenia.media.reader.web.openAppOrBrowser
import se.synenia.prenly.domain.model.Issue
import se.synenia.prenly.domain.model.archive.ReplicaPageBox
import se.synenia.prenly.domain.model.archive.ReplicaPageBoxType

import unnamed.OffsetMath
import unnamed.LogTree
import kotlin.math.max
import kotlin.math.min

class ReplicaSpreadFragmentCreateDoubleClickListenerClosure(
    private val binding: FragmentReplicaSpreadBinding,
    private val fragment: ReplicaSpreadFragment,
    private val sourceIssue: Issue,
    private val item: ReplicaItem,
) : DoubleClickListener() {

    private fun articleBoxTapped(articleData: ReplicaPageBoxType.Article, boxIssue: Issue) {
        // An articleId of -1 is skipped, and nothing happens either while the fragment has no
        // callback.
        if (articleData.articleId != -1) {
            fragment.callback?.onArticleClick(boxIssue.identifier, articleData.articleId, articleData.subArticleId)
        }
    }

    private fun boxTapped(replicaBox: ReplicaPageBox?, boxIssue: Issue, pageNumber: Int) {
        // A null box, or a type other than Url or Article, does nothing.
        when (val type = replicaBox?.type) {
            is ReplicaPageBoxType.Url -> {
                urlBoxTapped(type, pageNumber, boxIssue)
            }
            is ReplicaPageBoxType.Article -> {
                articleBoxTapped(type, boxIssue)
            }

            else -> {}
        }
    }

    // Computes the pan offset for a double tap zoom, clamped to the allowed horizontal range.
    private fun getZoomPoint(x: Float, y: Float, zoom: Double, isZoomIn: Boolean): ViewUtils.Point {
        // The touch point in the right page's coordinates; in a two-page spread a negative x means
        // the tap lies left of the right page, on the left page.
        val pageCords = fragment.toPageCoords(binding.rightImageView, binding.zoomView, x.toDouble(), y.toDouble())

        val screenWidth: Int = binding.zoomView.measuredWidth
        val screenHeight: Int = binding.zoomView.measuredHeight
        val scaledPageWidth = max(binding.leftImageView.width, binding.rightImageView.width)
        val marginWidth = max(binding.zoomView.paddingLeft, binding.zoomView.paddingRight)
        val isLandscapeScreen = screenWidth > screenHeight

        val screenCenter = ViewUtils.Point(
            (binding.zoomView.x + screenWidth / 2).toDouble(),
            (binding.zoomView.y + screenHeight / 2).toDouble()
        )

        var dx = 0.0
        var dy = 0.0
        var maxXOffset = 0.0

        // Two-page spread: the offsets are worked out against whichever page was tapped, and then
        // the horizontal limit depends on the orientation.
        if (ReplicaSpreadFragment.getPageCount(item) == 2) {
            if (pageCords.x < 0) {
                val origPageCords = fragment.toPageCoords(binding.leftImageView, binding.zoomView, x.toDouble(), y.toDouble())
                dx = if (isZoomIn) screenCenter.x else (origPageCords.x - binding.leftImageView.width) * -zoom
                dy = if (isZoomIn) 0.0 else (origPageCords.y - screenCenter.y) * -zoom
            } else {
                val rightPageOverflowX = binding.rightImageView.x
                dx = if (isZoomIn) -(rightPageOverflowX - screenCenter.x) else (rightPageOverflowX + pageCords.x - binding.rightImageView.width) * -zoom
                dy = if (isZoomIn) 0.0 else (pageCords.y - screenCenter.y) * -zoom
            }
            if (isLandscapeScreen) {
                maxXOffset = max(
                    0.0,
                    OffsetMath.scaledOffset(
                        zoom,
                        1,
                        (scaledPageWidth + marginWidth).toDouble(),
                        (binding.leftImageView.width + binding.rightImageView.width -
                            (screenWidth - binding.zoomView.paddingLeft - binding.zoomView.paddingRight)) / 2.0
                    )
                )
                // In landscape, the isZoomIn case gets no horizontal pan at all, overriding the dx
                // chosen above.
                if (isZoomIn) {
                    dx = 0.0
                }
            } else {
                maxXOffset = OffsetMath.scaledOffset(zoom, 1, (screenWidth - binding.zoomView.paddingLeft).toDouble(), scaledPageWidth / 2.0)
            }
        } else {
            dy = if (isZoomIn) 0.0 else (pageCords.y - screenCenter.y) * -zoom
            if (isLandscapeScreen) {
                dx = if (isZoomIn) 0.0 else (pageCords.x - binding.rightImageView.width / 2.0) * -zoom
                maxXOffset = max(
                    0.0,
                    OffsetMath.scaledOffset(
                        zoom,
                        1,
                        binding.rightImageView.width / 2.0 + marginWidth,
                        binding.rightImageView.width / 2.0 - (screenWidth / 2.0 - marginWidth)
                    )
                )
            } else {
                // Example: zoom 2, tap at page x 800, screen centre 540 gives dx = (800 - 540) *
                // -2 = -520; on a 1080 px wide screen the limit on the next line is (2 - 1) * 540
                // = 540, so -520 passes the clamp unchanged.
                dx = if (isZoomIn) 0.0 else (pageCords.x - screenCenter.x) * -zoom
                maxXOffset = (zoom - 1) * (screenWidth / 2.0)
            }
        }

        // Clamps dx into [-maxXOffset, maxXOffset]; for example, 700 with a limit of 540 becomes
        // 540. Only dx is limited, and dy passes through as computed.
        dx = min(maxXOffset, max(dx, -maxXOffset))
        return ViewUtils.Point(dx, dy)
    }

    private fun urlBoxTapped(urlData: ReplicaPageBoxType.Url, pageNumber: Int, issue: Issue) {
        val url = urlData.url
        try {
            // Only URLs accepted by isUrlValidForBrowser are reported to analytics, but the open
            // below runs either way.
            if (isUrlValidForBrowser(url)) {
                val context = fragment.analyticContextProvider.getReplicaCurrentPageContext(issue.identifier)
                Analytics.sendReplicaBoxLinkClick(context.id, issue, pageNumber, urlData.url, urlData.id)
            }
            // Without an attached context nothing is opened. Exceptions from the analytics lookup,
            // the parsing or the opening are caught and logged with the URL instead of leaving the
            // tap handler.
            fragment.context?.let { ctx ->
                ctx.openAppOrBrowser(Uri.parse(url))
            }
        } catch (e: Exception) {
            LogTree.logError(arrayOf<Any?>(url))
        }
    }

    override fun onDoubleClick(view: View, x: Float, y: Float) {
        binding.zoomView.setOverscrollEnabled(false)
        // Zooms in when at minimum scale, otherwise zooms back out to minimum scale.
        val isZoomIn = binding.zoomView.zoomScale != binding.zoomView.currentState.minScale
        // When the scale differs from the minimum, the target is the minimum scale with isZoomIn
        // true, so getZoomPoint uses its zero or centring offsets. At the minimum, the target is
        // half the maximum, e.g. 2.0 for a maximum of 4.0, and the offsets follow the tapped
        // point.
        val scale = if (isZoomIn) binding.zoomView.currentState.minScale else binding.zoomView.currentState.maxScale / 2
        val zoomPoint: ViewUtils.Point = getZoomPoint(x, y, scale, isZoomIn)
        binding.zoomView.setZoomScale(scale, zoomPoint)
    }

    override fun onSingleClick(view: View, x: Float, y: Float) {
        // Each page view is probed with the tap converted into its own coordinates.
        val leftBox = binding.leftImageView.getBoxAt(fragment.toPageCoords(binding.leftImageView, binding.zoomView, x.toDouble(), y.toDouble()))
        val rightBox = binding.rightImageView.getBoxAt(fragment.toPageCoords(binding.rightImageView, binding.zoomView, x.toDouble(), y.toDouble()))

        // A tap on empty space makes the boxes on both pages visible.
        if (leftBox == null && rightBox == null) {
            binding.leftImageView.setBoxesVisible(true)
            binding.rightImageView.setBoxesVisible(true)
        } else {
            // Only the first box tap is acted on: the flag is set before dispatch, and while it
            // stays true later box taps are ignored here. If both pages report a box, the left one
            // wins; in the else branch rightBox is non-null because of the check above.
            if (!fragment.hasClickedBox) {
                fragment.hasClickedBox = true
                if (leftBox != null) {
                    boxTapped(leftBox, sourceIssue, binding.leftImageView.pageNr)
                    binding.leftImageView.showBoxesRelatedToBox(leftBox)
                } else {
                    boxTapped(rightBox, sourceIssue, binding.rightImageView.pageNr)
                    binding.rightImageView.showBoxesRelatedToBox(rightBox)
                }
            }
        }
    }
}

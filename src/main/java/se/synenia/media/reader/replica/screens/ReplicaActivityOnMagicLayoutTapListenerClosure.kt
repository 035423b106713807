/*
 * Turns taps on the layout into page turns when they land over the next-page or previous-page
 * view. A gesture detector filters the touch stream, and only events it reports as handled are
 * hit-tested in screen coordinates. The next-page view is tested before the previous-page view.
 */
package se.synenia.media.reader.replica.screens

import android.graphics.Rect
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import androidx.core.view.GestureDetectorCompat
import kotlin.math.roundToInt

class ReplicaActivityOnMagicLayoutTapListenerClosure(val activity: ReplicaActivity) : View.OnTouchListener {

  /**
   * The detector is created on first touch; onDown must return true or the detector ignores the
   * rest of the gesture.
   */
  private val tapGestureDetector: GestureDetectorCompat by lazy(LazyThreadSafetyMode.NONE) {
    GestureDetectorCompat(
      activity,
      object : GestureDetector.SimpleOnGestureListener() {
        override fun onDown(e: MotionEvent) = true
        override fun onSingleTapConfirmed(e: MotionEvent) = true
      }
    )
  }

  /**
   * Reused on every touch to avoid allocating per event; getLocationOnScreen fills x, then y.
   */
  private val viewPos = IntArray(2) // x, y
  private val viewRect = Rect()

  override fun onTouch(v: View, event: MotionEvent): Boolean {
    if (tapGestureDetector.onTouchEvent(event)) {
      with(activity.viewBinding.nextPageView) {
        if (check(this, event)) {
          activity.turnNextPage()
          return true
        }
      }
      with(activity.viewBinding.prevPageView) {
        if (check(this, event)) {
          activity.turnPreviousPage()
          return true
        }
      }
    }
    // Returning false leaves the event to the view's normal handling.
    return false
  }

  /**
   * Builds the view's on-screen bounds and tests the raw pointer position against them. Raw
   * coordinates are used because the touched view is not the one being tested. Example: a view at
   * (100, 200) sized 50x80 gives the rect 100,200 to 150,280. Rect.contains excludes the right and
   * bottom edges, so rawX 150 misses.
   */
  private fun check(view: View, event: MotionEvent): Boolean {
    view.getLocationOnScreen(viewPos)
    with(viewPos) {
      viewRect.set(get(0), get(1), get(0) + view.width, get(1) + view.height)
    }
    return viewRect.contains(event.rawX.roundToInt(), event.rawY.roundToInt())
  }
}

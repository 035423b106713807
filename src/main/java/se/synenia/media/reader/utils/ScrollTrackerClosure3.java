/*
 * Starts an inertial scroll when a slide gesture ends, continuing from the lift velocity. When the
 * finger lifts on a slide and the tracker has an accepted orientation, it stores a pending
 * Runnable on the tracker. That Runnable appends a decelerating two-axis value to the tracker's
 * animator. The value is bounded by the scroll bounds and pulled back by the tracker's spring
 * constant. Each update writes the allowed axes back into the tracker's position and notifies the
 * scroll listener. Speeds seen when an edge is reached are reported at most once per axis, on the
 * next update or at the end.
 */
package se.synenia.media.reader.utils;

import android.util.Log;

class ScrollTrackerClosure3 implements VelocityTracker.Callback {

  private final ScrollTracker tracker;
  private final ScrollTracker.Orientation orientation;
  private final double deceleration;

  public ScrollTrackerClosure3(ScrollTracker tracker, ScrollTracker.Orientation orientation, double deceleration) {
    this.tracker = tracker;
    this.orientation = orientation;
    this.deceleration = deceleration;
  }

  @Override
  public void onActionUp(double initialVelocityX, double initialVelocityY, boolean isSlideDown) {
    // Only slide gestures start inertia; taps and other lifts leave any running animation alone.
    if (!isSlideDown) return;

    if (ScrollTracker.getAcceptedOrientation(tracker) == null) {
      return;
    }

    // Axes the orientation does not allow get zero velocity, so a horizontal-only tracker with
    // velocities (300, 800) animates with (300, 0).
    final double finalVelocityX = orientation.horizontal ? initialVelocityX : 0;
    final double finalVelocityY = orientation.vertical ? initialVelocityY : 0;

    ScrollTracker.setPendingVelocityAnimation(tracker, new Runnable() {
      @Override
      public void run() {
        // If purging with the tracker's predicate removes any values, this lift starts no new
        // animation.
        if (!ScrollTracker.getIndefiniteAnimator(tracker).purgeValues(ScrollTracker.getPurgePredicate()).isEmpty()) return;

        ScrollTracker.getIndefiniteAnimator(tracker).appendAnimation(new IndefiniteAnimator.Initializer() {
            @Override
            public void onInitialize(IndefiniteAnimator.ValueCollector collector) {
                // Bounds are refreshed first, so the limits read below match the content at the
                // moment the animation starts.
                ScrollTracker.getBounds(tracker).update();
                // The start position is read when the animation initializes, not when the finger
                // lifted.
                final double[] pos = {ScrollTracker.getScrollPos2(tracker).x, ScrollTracker.getScrollPos2(tracker).y};
                final double[] vel = {finalVelocityX, finalVelocityY};
                final double[] lowerLimits = {ScrollTracker.getBounds(tracker).minScroll.x, ScrollTracker.getBounds(tracker).minScroll.y};
                final double[] upperLimits = {ScrollTracker.getBounds(tracker).maxScroll.x, ScrollTracker.getBounds(tracker).maxScroll.y};
                // Speeds waiting to be reported, shared by the value and its limit listener: index
                // 0 is x, index 1 is y, and 0 means nothing is pending.
                final double[] smallSpeeds = {0, 0};

                IndefiniteAnimator.DeceleratingValue value;
                try {
                    value = new IndefiniteAnimator.DeceleratingValue("ScrollTracker.velocity.xy", pos, vel,
                        deceleration, ScrollTracker.getSpringForceConstant(tracker), lowerLimits, upperLimits) {
                            @Override
                            public void start() {
                                // Nothing happens at start
                            }

                            @Override
                            public void end() {
                                // Pending edge speeds are flushed before the scroll is ended, and
                                // only when a listener exists to receive them.
                                if (ScrollTracker.getScrollListener(tracker) != null) {
                                    reportSmallSpeeds();
                                }

                                ScrollTracker.performEndScroll(tracker);
                            }

                            @Override
                            public void onValueUpdated(double[] value) {
                                // Only allowed axes are written back, so a locked axis keeps its
                                // position even if the animated value moves.
                                if (orientation.horizontal) {
                                    ScrollTracker.getScrollPos2(tracker).x = value[0];
                                }
                                if (orientation.vertical) {
                                    ScrollTracker.getScrollPos2(tracker).y = value[1];
                                }

                                if (ScrollTracker.getScrollListener(tracker) != null) {
                                    ScrollTracker.getScrollListener(tracker).onScrollPosUpdated(tracker.queryScrollPos());
                                    reportSmallSpeeds();
                                }
                            }

                            private void reportSmallSpeeds() {
                                // Y is reported before x, and each slot is cleared so the same
                                // speed is never reported twice.
                                if (smallSpeeds[1] != 0) {
                                    ScrollTracker.getScrollListener(tracker).onScrollSpeedThresholdExceededY(smallSpeeds[1]);
                                    smallSpeeds[1] = 0;
                                }
                                if (smallSpeeds[0] != 0) {
                                    ScrollTracker.getScrollListener(tracker).onScrollSpeedThresholdExceededX(smallSpeeds[0]);
                                    smallSpeeds[0] = 0;
                                }
                            }
                    };
                    value.setAtLimitListener(new IndefiniteAnimator.AtLimitListener() {
                        // One flag per axis, fresh for each animation, so an axis triggers at most
                        // once per fling.
                        private final boolean[] limitReached = new boolean[]{false, false};

                        @Override
                        public void atLimit(final IndefiniteAnimator.Value value,
                            int index,
                            double velocity,
                            double newVelocity,
                            double speedLimit,
                            double easingLimit,
                            double easingTime,
                            double easingDistance) {
                            // Reacts only for an allowed axis that has not hit its limit yet, and
                            // only when the velocity passed in is exactly 0.
                            if ((orientation.horizontal && index == 0 || orientation.vertical && index == 1)
                                    && !limitReached[index] && velocity == 0) {
                                final double speed = ViewUtils.pxToMm(easingLimit);

                                // Example: an easing limit converting to -200 mm has magnitude 200
                                // > 150 and is stored, while 100 is ignored; either way the axis
                                // is marked as reached.
                                if (Math.abs(speed) > 150) {
                                    smallSpeeds[index] = speed;
                                }
                                limitReached[index] = true;
                            }
                        }
                    });
                } catch (IndefiniteAnimator.InvalidArgumentException e) {
                    Log.e(ScrollTracker.getTag(), e.getMessage(), e);
                    // With invalid arguments nothing is added to the collector, so this lift
                    // produces no animation.
                    return;
                }
                collector.add(value);
            }
      });
      }
    });
  }
}

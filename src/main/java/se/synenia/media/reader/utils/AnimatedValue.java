/*
 * Drives a float through a chain of ValueAnimator segments, one at a time. from sets the start
 * value and clears any pending chain, to queues targets, and animate starts the first segment.
 * Each segment runs from the current value to its target, and when it ends the next one is polled
 * from the queue. An empty queue ends the chain with onEnd. The animator field marks the one
 * segment whose callbacks still count.
 */
package se.synenia.media.reader.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;

import java.util.ArrayDeque;

/**
 * A value animated from a start through one or more targets, each reached in its own time
 * (seconds): {@code from(0).to(1, 0.2).animate()}. Subclasses get every value and the last one.
 */
public abstract class AnimatedValue {

    private static final class Segment {
        final float target;
        final long durationMillis;

        Segment(double target, double durationSeconds) {
            this.target = (float) target;
            // Seconds become whole milliseconds, so 0.2 gives 200.
            this.durationMillis = Math.round(durationSeconds * 1000);
        }
    }

    private final ArrayDeque<Segment> segments = new ArrayDeque<>();
    private float value;
    private ValueAnimator animator;

    /** Called when an animation starts; nothing by default. */
    public void onStart() {
    }

    public abstract void onValueUpdated(float value);

    public abstract void onEnd(float value);

    public AnimatedValue from(double start) {
        stopAnimation();
        value = (float) start;
        return this;
    }

    public AnimatedValue to(double target, double durationSeconds) {
        segments.add(new Segment(target, durationSeconds));
        return this;
    }

    public AnimatedValue animate() {
        onStart();
        animateNextSegment();
        return this;
    }

    public boolean isAnimating() {
        return animator != null;
    }

    /** Stops where the value is now, without calling {@link #onEnd(float)}. */
    public void stopAnimation() {
        segments.clear();
        if (animator != null) {
            // The field is cleared before cancel because cancel fires onAnimationEnd. The
            // listeners then see a different animator, so they neither advance the chain nor call
            // onEnd.
            ValueAnimator running = animator;
            animator = null;
            running.cancel();
        }
    }

    private void animateNextSegment() {
        Segment segment = segments.poll();
        // This branch is also reached when animate runs with nothing queued, which calls onEnd at
        // once with the start value.
        if (segment == null) {
            animator = null;
            onEnd(value);
            return;
        }
        ValueAnimator segmentAnimator = ValueAnimator.ofFloat(value, segment.target);
        segmentAnimator.setDuration(segment.durationMillis);
        segmentAnimator.addUpdateListener(animation -> {
            if (animator != animation) return;
            value = (Float) animation.getAnimatedValue();
            onValueUpdated(value);
        });
        segmentAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (animator != animation) return;
                // The value is set to the exact target, so the next segment starts there even if
                // the last frame fell short of it.
                value = segment.target;
                animateNextSegment();
            }
        });
        animator = segmentAnimator;
        segmentAnimator.start();
    }
}

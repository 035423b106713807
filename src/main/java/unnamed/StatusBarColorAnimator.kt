package unnamed

import android.animation.ValueAnimator
import android.content.Context

/**
 * Colours the status bar of the window [context] belongs to from [color] through [colors] as
 * [currentFraction] goes from 0 to 1; the audio player moves it while the maxi player opens and closes.
 */
class StatusBarColorAnimator(context: Context, val color: Int, vararg colors: Int) {
    private val window = ContextWindows.getWindow(context)

    val animator: ValueAnimator = ValueAnimator.ofArgb(color, *colors).apply {
        addUpdateListener { window?.statusBarColor = it.animatedValue as Int }
    }

    /** Set by an ObjectAnimator through its setter */
    var currentFraction: Float
        get() = animator.animatedFraction
        set(value) {
            animator.setCurrentFraction(value)
        }
}

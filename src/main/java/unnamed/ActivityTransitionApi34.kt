package unnamed

import android.app.Activity
import androidx.annotation.AnimRes
import androidx.annotation.RequiresApi

/** The closing transition of an activity on API 34 and up, where overridePendingTransition is deprecated. */
@RequiresApi(34)
object ActivityTransitionApi34 {
    @JvmStatic
    fun overrideTransition(activity: Activity, @AnimRes enterAnim: Int, @AnimRes exitAnim: Int) {
        activity.overrideActivityTransition(Activity.OVERRIDE_TRANSITION_CLOSE, enterAnim, exitAnim)
    }
}

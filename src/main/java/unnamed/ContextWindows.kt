package unnamed

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.view.Window

/** The window of the activity a (possibly wrapped) context belongs to. */
object ContextWindows {
    fun getWindow(context: Context): Window? {
        var current: Context? = context
        while (current is ContextWrapper) {
            if (current is Activity) return current.window
            current = current.baseContext
        }
        return null
    }
}

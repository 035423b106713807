/*
 * On activity destruction, clears the input method manager's served view once that view is no
 * longer attached to a window. The check and the reset happen under the manager's own lock,
 * reached through lazily created internals.
 */
package unnamed

import android.content.Context
import android.view.inputmethod.InputMethodManager
import androidx.activity.ComponentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

class InputMethodCleanupObserver(val activity: ComponentActivity) : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (event != Lifecycle.Event.ON_DESTROY) {
            return
        }

        val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        val impl = inputMethodStateLazy.value as InputMethodInternals

        // No lock or no served view means there is nothing to clear, and a view still attached is
        // left in place.
        val lock = impl.lock(imm) ?: return
        val cleared = synchronized(lock) {
            val view = impl.servedView(imm) ?: return
            if (view.isAttachedToWindow) {
                return
            }
            impl.resetServedView(imm)
        }
        if (cleared) {
            // only the call matters, its result is not used
            imm.isActive
        }
    }

    companion object {
        @JvmField
        val inputMethodStateLazy = LazyFactory.create(LazyInitializers.inputMethodInternals)
    }
}

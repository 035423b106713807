package unnamed

import android.util.Log
import timber.log.Timber

/** Timber under its shrunk name: [a] is its forest of planted trees, whose [Forest.D] tags the next log call. */
object zf1 {
    @JvmField
    val a = Forest

    object Forest {
        fun D(tag: String): Timber.Tree = Timber.tag(tag)
    }

    /** An error the call site logged; its message text was lost. */
    @JvmStatic fun a(vararg args: Any?) = DebugLog.logAt(Log.ERROR, args)
}

package unnamed

import android.util.Log

/**
 * Timber's logging calls under their shrunk names (the tag comes first through [zf1.a]). The call
 * sites lost their message texts; each logs what it still passes at its level, after its place.
 */
object KZ0 {
    @JvmStatic fun u(vararg args: Any?) = DebugLog.logAt(Log.DEBUG, args)
    @JvmStatic fun F(vararg args: Any?) = DebugLog.logAt(Log.WARN, args)
    @JvmStatic fun z(vararg args: Any?) = DebugLog.logAt(Log.ERROR, args)
    @JvmStatic fun G(vararg args: Any?) = DebugLog.logAt(Log.ERROR, args)
    @JvmStatic fun A(vararg args: Any?) = DebugLog.logAt(Log.ERROR, args)
}

/*
 * Puts a dynamic proxy in place of MediaSessionManager's binder service. Its createSession builds
 * a Session that pairs two proxies: the ISession that the app's MediaSession writes to, and the
 * ISessionController that MediaControllers read from. Each write to the session is kept in one map
 * and passed on to every registered controller callback. Controller getters read that map back by
 * name, and other controller calls are mapped to the matching ISessionCallback method.
 */
package se.synenia.media.reader

import android.content.Context
import android.content.pm.ParceledListSlice
import android.media.session.ISession
import android.media.session.ISessionCallback
import android.media.session.ISessionController
import android.media.session.ISessionControllerCallback
import android.media.session.ISessionManager
import android.media.session.MediaController
import android.media.session.MediaSession
import android.media.session.MediaSessionManager
import android.media.session.ParcelableListBinder
import android.os.Binder
import android.os.Bundle
import android.os.Process
import org.robolectric.annotation.Implements
import java.lang.reflect.Method
import java.lang.reflect.Proxy

/**
 * Android's media session service, which a device runs in its system process: it hands a controller's
 * commands to its session's callback and a session's state (playback state, metadata, queue, extras,
 * events) to its controllers. Robolectric's session manager answers nothing, so the host stands in.
 */
object HostedMediaSessions {
    fun install(context: Context) {
        val manager = context.getSystemService(MediaSessionManager::class.java)
        // Only createSession is answered, taking args[0], args[1] and args[3] as the package, the
        // callback and the info bundle. Every other manager call returns null or a primitive
        // default.
        val sessions = proxy(ISessionManager::class.java) { method, args ->
            if (method.name == "createSession") Session(args[0] as String, args[1] as ISessionCallback, args[3] as Bundle?).session else null
        }
        // Reflection swaps the private mService field, so the same manager object now sends its
        // calls to the proxy.
        MediaSessionManager::class.java.getDeclaredField("mService").apply { isAccessible = true }.set(manager, sessions)
    }

    private class Session(val packageName: String, val callback: ISessionCallback, val info: Bundle?) {
        val controllers = ArrayList<ISessionControllerCallback>()
        val state = HashMap<String, Any?>() // what the session last set, by the name the controller reads it under

        /**
         * Getters not listed here read state by the method name with "get" removed and the first
         * letter lowercased. For example, getPlaybackState reads "playbackState" and getMetadata
         * reads "metadata", the keys that the session's setters write. unregisterCallback matches
         * callbacks by binder, not by object.
         */
        val controller: ISessionController = proxy(ISessionController::class.java) { method, args ->
            when (method.name) {
                "registerCallback" -> controllers.add(args[1] as ISessionControllerCallback).let { null }
                "unregisterCallback" -> controllers.removeAll { it.asBinder() == (args[0] as ISessionControllerCallback).asBinder() }.let { null }
                "getPackageName" -> packageName
                "getSessionInfo" -> info
                "getQueue" -> (state["queue"] as List<MediaSession.QueueItem>?)?.let { ParceledListSlice(it) }
                "getFlags" -> (state["flags"] as Int? ?: 0).toLong()
                "sendMediaButton" -> false
                else -> if (method.name.startsWith("get")) state[method.name.removePrefix("get").replaceFirstChar(Char::lowercase)] else command(method.name, args)
            }
        }

        /**
         * Each setter stores the value and tells the controllers, except setLaunchPendingIntent,
         * setFlags and setRatingType, which only store. The queue arrives whole through a
         * ParcelableListBinder.
         */
        val session: ISession = proxy(ISession::class.java) { method, args ->
            when (method.name) {
                "getController" -> controller
                "setMetadata" -> set("metadata", args[0]) { it.onMetadataChanged(args[0] as android.media.MediaMetadata?) }
                "setPlaybackState" -> set("playbackState", args[0]) { it.onPlaybackStateChanged(args[0] as android.media.session.PlaybackState?) }
                "resetQueue" -> set("queue", null) { it.onQueueChanged(null) }
                "getBinderForSetQueue" -> ParcelableListBinder(MediaSession.QueueItem::class.java) { queue -> set("queue", queue) { it.onQueueChanged(ParceledListSlice(queue)) } }
                "setQueueTitle" -> set("queueTitle", args[0]) { it.onQueueTitleChanged(args[0] as CharSequence?) }
                "setExtras" -> set("extras", args[0]) { it.onExtrasChanged(args[0] as Bundle?) }
                "sendEvent" -> controllers.toList().forEach { it.onEvent(args[0] as String, args[1] as Bundle?) }
                "setLaunchPendingIntent" -> state.put("launchPendingIntent", args[0])
                "setFlags" -> state.put("flags", args[0])
                "setRatingType" -> state.put("ratingType", args[0])
                "destroySession" -> controllers.toList().forEach { it.onSessionDestroyed() }
                else -> null
            }
        }

        fun set(name: String, value: Any?, tell: (ISessionControllerCallback) -> Unit) {
            state[name] = value
            // The loop walks a copy of the list, so a callback that registers or unregisters while
            // being told does not change it mid-loop.
            controllers.toList().forEach(tell)
        }

        /** A controller's command X(package, ...) reaches the session as onX(package, pid, uid, ...) */
        fun command(name: String, args: Array<Any?>): Any? {
            // The default maps play to onPlay and seekTo to onSeekTo; only the three names above
            // break that pattern.
            val target = when (name) {
                "sendCommand" -> "onCommand"
                "sendCustomAction" -> "onCustomAction"
                "skipToQueueItem" -> "onSkipToTrack"
                else -> "on" + name.replaceFirstChar(Char::uppercase)
            }
            // A method matches when its name fits and it takes two more parameters than the
            // controller's call, for pid and uid. With no match the command is dropped, and the
            // proxy's default is returned.
            val call = ISessionCallback::class.java.methods.firstOrNull { it.name == target && it.parameterCount == args.size + 2 } ?: return null
            // args[0] is the package name; pid and uid go in after it, and the remaining arguments
            // follow unchanged.
            return call.invoke(callback, args[0], Process.myPid(), Process.myUid(), *args.copyOfRange(1, args.size))
        }
    }

    /** An AIDL interface answered by [answer], with a binder that finds it as a local interface (as a binder in the same process does) */
    private fun <T> proxy(type: Class<T>, answer: (Method, Array<Any?>) -> Any?): T {
        // Attaching the instance to this Binder lets queryLocalInterface find it, so asInterface
        // hands back the proxy itself.
        val binder = Binder()
        // When answer returns null, defaultOf supplies the value, so primitive return types never
        // receive null, which would fail on unboxing.
        val instance = type.cast(Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { self, method, args ->
            when (method.name) {
                "asBinder" -> binder
                "hashCode" -> System.identityHashCode(self)
                "equals" -> self === args?.get(0)
                "toString" -> type.simpleName + "@host"
                else -> answer(method, args ?: emptyArray()) ?: defaultOf(method.returnType)
            }
        })
        binder.attachInterface(instance as android.os.IInterface, type.name)
        return instance
    }

    /**
     * Covers boolean, int, long and float; object return types get null.
     */
    private fun defaultOf(type: Class<*>): Any? = when (type) {
        java.lang.Boolean.TYPE -> false
        Integer.TYPE -> 0
        java.lang.Long.TYPE -> 0L
        java.lang.Float.TYPE -> 0f
        else -> null
    }

    /** MediaController as Android has it: Robolectric's stand-in keeps its state to itself, so a session's commands and state never pass. */
    @Implements(MediaController::class)
    class AndroidMediaController
}

/*
 * Base view model that is also an orbit ContainerHost, so state S and side effects E live in its
 * container. Every action of type A enters through postAction and is handled in the subclass's
 * onAction.
 */
package se.synenia.media.reader.mvi

import android.app.Application
import io.reactivex.rxjava3.core.CompletableSource
import org.orbitmvi.orbit.ContainerHost
import se.synenia.media.reader.utils.AutoDisposeViewModel
import unnamed.DebugLog
import unnamed.LogHolder
import unnamed.containerScope

abstract class MviViewModel<S : Any, E : Any, A : Any>(application: Application) : AutoDisposeViewModel(application), ContainerHost<S, E> {

    abstract val logTag: String

    override fun requestScope(): CompletableSource {
        return containerScope()
    }

    abstract fun onAction(action: A)

    /**
     * Entry point for callers. It makes the debug-log calls tagged with logTag, then passes the
     * action to onAction on the calling thread.
     */
    fun postAction(action: A) {
        LogHolder.debugLog.tag(logTag)
        action.toString()
        DebugLog.info()
        onAction(action)
    }
}

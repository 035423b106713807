/*
 * Keeps the latest created, started and resumed activity in three StateFlows, and tracks whether
 * the whole process is in the foreground. Koin builds it at startup, and its init block registers
 * both the activity callbacks and the process observer on the main dispatcher. Each create, start
 * or resume callback overwrites its slot. The matching destroy, stop or pause callback clears the
 * slot only if that same activity still holds it, so a newer activity is never wiped by an older
 * one's teardown.
 */
package se.synenia.media.reader.activity.articlereader

import android.app.Activity
import android.app.Application
import android.os.Bundle

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

import org.koin.core.annotation.Named
import org.koin.core.annotation.Singleton

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@Singleton(createdAtStart = true)
class GlobalContextTracker(
    private val application: Application,
    @Named("APP_COROUTINE_SCOPE") private val applicationScope: CoroutineScope,
) {
    private val _resumedActivityFlow = MutableStateFlow<Activity?>(null)
    val resumedActivityFlow = _resumedActivityFlow.asStateFlow()

    private val _startedActivityFlow = MutableStateFlow<Activity?>(null)
    val startedActivityFlow = _startedActivityFlow.asStateFlow()

    private val _createdActivityFlow = MutableStateFlow<Activity?>(null)
    val createdActivityFlow = _createdActivityFlow.asStateFlow()

    /**
     * Snapshot of the resumed slot; null between a pause and the next resume.
     */
    val resumedActivity
        get() = resumedActivityFlow.value

    /**
     * Written only by the process observer; stays false until the first process onStart arrives.
     */
    var appInForeground: Boolean = false

    init {
        // Lifecycle.addObserver must run on the main thread, and Main.immediate runs the block at
        // once if already there.
        applicationScope.launch(Dispatchers.Main.immediate) {
            trackingCurrentActivity()
            trackProcessLifecycle()
        }
    }

    private fun trackProcessLifecycle() =
        ProcessLifecycleOwner.get().lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onStart(owner: LifecycleOwner) {
                appInForeground = true
            }

            override fun onStop(owner: LifecycleOwner) {
                appInForeground = false
            }
        })

    private fun trackingCurrentActivity() =
        application.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                _createdActivityFlow.update { activity }
            }

            override fun onActivityStarted(activity: Activity) {
                _startedActivityFlow.update { activity }
            }

            override fun onActivityResumed(activity: Activity) {
                _resumedActivityFlow.update { activity }
            }

            override fun onActivityPaused(activity: Activity) {
                // Only clears the slot if this activity still holds it.
                _resumedActivityFlow.compareAndSet(activity, null)
            }

            override fun onActivityStopped(activity: Activity) {
                // Example: while A stops, B has already started, so the slot holds B,
                // compareAndSet(A, null) fails and B stays.
                _startedActivityFlow.compareAndSet(activity, null)
            }

            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
            }

            override fun onActivityDestroyed(activity: Activity) {
                _createdActivityFlow.compareAndSet(activity, null)
            }
        })
}

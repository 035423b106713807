/*
 * Holds one named analytic context: an id that can be regenerated, plus a set of time trackers
 * keyed by subject. Starting a tracker records the current id and a start time. Stopping one, or
 * all of them, turns the elapsed milliseconds into whole seconds and reports them through the
 * tracker's callback. Stops with no tracker, a stop time at or before the start, or a span below
 * the minimum are dropped.
 */
package se.synenia.media.reader.reporting.context

import android.os.SystemClock
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicReference
import org.koin.core.annotation.Scope
import org.koin.core.annotation.Scoped
import unnamed.LogHolder

@Scoped
@Scope(name = PRENLY_ANALYTICS_CONTEXT_SCOPE_NAME)
class DefaultAnalyticContext(override val name: String) : AnalyticContext {

    private val idHolder = AtomicReference(UUID.randomUUID().toString())

    override val id: String
        get() = idHolder.get()

    override fun regenerateId(): String {
        val newId = idHolder.updateAndGet { UUID.randomUUID().toString() }
        LogHolder.log.debug()
        return newId
    }

    private val timeTrackers: MutableMap<String, TrackerData> = ConcurrentHashMap()

    init {
        LogHolder.log.debug()
    }

    override fun startTimeTracking(subject: String, startTime: Long, onStop: (String, Int) -> Unit) {
        LogHolder.log.debug()
        // A second start for the same subject replaces the earlier tracker without reporting it;
        // the context id is captured now, so a later regenerateId does not change what this
        // tracker reports.
        timeTrackers[subject] = TrackerData(
            contextId = id,
            startTime = startTime,
            onStop = onStop,
        )
    }

    override fun stopAllTimeTrackers() {
        if (timeTrackers.isEmpty()) return // Early exit if no trackers are active
        // All trackers are stopped at one shared time read from the elapsedRealtime clock, so
        // their start times must come from that clock too.
        val currentTime = SystemClock.elapsedRealtime()
        val iterator = timeTrackers.iterator()
        while (iterator.hasNext()) {
            val (subject, trackerData) = iterator.next()
            stopTimeTrackingInternal(currentTime, subject, trackerData)
            iterator.remove() // Remove the current element during iteration
        }
    }

    override fun stopTimeTracking(subject: String, stopTime: Long) {
        val tracker = timeTrackers.remove(subject)
        stopTimeTrackingInternal(stopTime, subject, tracker)
    }

    private fun stopTimeTrackingInternal(stopTime: Long, subject: String, trackerData: TrackerData?) {
        LogHolder.log.debug()
        if (trackerData == null) {
            LogHolder.log.warn()
            return
        }
        if (stopTime <= trackerData.startTime) {
            LogHolder.log.warn()
            return
        }
        // Truncates toward zero: a 2999 ms span gives 2 seconds and is reported, while 1999 ms
        // gives 1 and is dropped.
        val dur = TimeUnit.MILLISECONDS.toSeconds(stopTime - trackerData.startTime).toInt()
        if (dur < DURATION_MINIMUM_SECONDS) {
            LogHolder.log.debug()
            return
        }
        trackerData.onStop(trackerData.contextId, dur)
    }

    data class TrackerData(
        val contextId: String,
        val startTime: Long,
        val onStop: (contextId: String, duration: Int) -> Unit
    )

    private companion object {
        private const val DURATION_MINIMUM_SECONDS: Int = 2
    }

}

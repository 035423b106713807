/*
 * A named tracking context with an id. Callers start and stop time tracking under a subject key,
 * and onStop receives a key and a duration in seconds.
 */
package se.synenia.media.reader.reporting.context

import android.os.SystemClock

interface AnalyticContext {
    val id: String
    val name: String

    fun startTimeTracking(
        subject: String,
        startTime: Long = SystemClock.elapsedRealtime(),
        onStop: (key: String, durationInSeconds: Int) -> Unit
    )

    fun stopTimeTracking(subject: String, stopTime: Long = SystemClock.elapsedRealtime())

    fun stopAllTimeTrackers()

    fun regenerateId(): String
}

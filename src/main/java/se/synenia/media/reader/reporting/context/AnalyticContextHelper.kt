/*
 * Extensions that time article and replica page views inside an AnalyticContext. Start registers a
 * callback keyed by the data's key and timestamp, and the callback sends an Analytics log on stop.
 * Stop passes the same key with its own timestamp.
 */
@file:JvmName("AnalyticContextHelper")

package se.synenia.media.reader.reporting.context

import se.synenia.media.reader.reporting.Analytics
import se.synenia.media.reader.reporting.model.ArticleViewData
import se.synenia.media.reader.reporting.model.ReplicaPagesViewData
import se.synenia.media.reader.reporting.model.TimeTrackingData

private fun AnalyticContext.startTimeTracking(
    data: TimeTrackingData,
    onStop: (key: String, durationInSeconds: Int) -> Unit
) = startTimeTracking(data.key, data.timestampMillis, onStop)

private fun AnalyticContext.stopTimeTracking(
    data: TimeTrackingData
) = stopTimeTracking(data.key, data.timestampMillis)

/**
 * The article view is logged only when this tracker is stopped, passing the callback's key as
 * contextId along with the measured duration.
 */
fun AnalyticContext.trackArticleViewStart(data: ArticleViewData) =
    startTimeTracking(data) { contextId, duration ->
        Analytics.logArticleView(contextId, data.publication, data.article, duration)
    }

fun AnalyticContext.trackArticleViewStop(data: ArticleViewData) =
    stopTimeTracking(data)

fun AnalyticContext.trackReplicaPagesViewStart(data: ReplicaPagesViewData) =
    startTimeTracking(data) { contextId, duration ->
        Analytics.logReplicaPagesView(contextId, data.publication, duration, *data.pages.toTypedArray())
    }

fun AnalyticContext.trackReplicaPagesViewStop(data: ReplicaPagesViewData) =
    stopTimeTracking(data)

package se.synenia.media.reader.reporting

/** A statistics service the app's events are sent to. */
interface AnalyticsReporter {
    fun report(eventName: String, parameters: Map<String, Any?>)
}

package se.synenia.prenly.domain.reporting.model

/** A statistics service the app reports to; null [eventsToTrack] means all events. */
sealed interface StatisticsModule {
    val eventsToTrack: Set<String>?
}

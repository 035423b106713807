package se.synenia.media.reader.reporting.model

/** Something whose viewing time is tracked: a key that names it and when the viewing began. */
interface TimeTrackingData {
    val key: String
    val timestampMillis: Long
}

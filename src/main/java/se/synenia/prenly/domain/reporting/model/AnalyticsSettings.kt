/*
 * Groups the statistics modules with an optional app name and base URL.
 */
package se.synenia.prenly.domain.reporting.model

data class AnalyticsSettings(
    val statistics: Statistics,
    val appName: String? = null,
    val appBaseUrl: String?
)

/*
 * Holds the statistics modules as a serializable list of sealed StatisticsModule entries.
 */
package se.synenia.storage.model.appconfig

import kotlinx.serialization.Serializable

@Serializable
data class Statistics(val modules: List<StatisticsModule>)

/*
 * Wraps the modules as a list, so their order and any duplicates are kept.
 */
package se.synenia.prenly.domain.reporting.model

data class Statistics(val modules: List<StatisticsModule>)

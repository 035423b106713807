/*
 * Enumerates statistics module kinds, each paired with a string identifier.
 */
package se.synenia.storage.model.appconfig

enum class StatisticsModuleTypeNew(val id: String) {
    PULSE("pulse"),
    PRENLYTICS("prenlytics"),
    UNKNOWN("")
}

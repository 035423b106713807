package se.synenia.media.reader.app.update

/** Migrates the app's stored data after an update to a new version */
interface AppUpdateManager {
    /** Runs the migrations the installed data still needs; true when any was run */
    fun migrateIfNeeded(): Boolean
}

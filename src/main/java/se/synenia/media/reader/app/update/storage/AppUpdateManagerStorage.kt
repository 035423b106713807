package se.synenia.media.reader.app.update.storage

/** What [se.synenia.media.reader.app.update.AppUpdateManager] keeps between app starts */
interface AppUpdateManagerStorage {
    /** The migration version the stored data is at */
    var appMigrationVersion: Int

    /** Whether the app has not been started before this install */
    val isNewInstall: Boolean
}

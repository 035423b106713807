/*
 * Keeps the update manager's migration version in the preferences, and counts an install as new
 * while the preferences hold no record of an earlier app start.
 */
package se.synenia.media.reader.app.update.storage

import se.synenia.media.reader.utils.Preferences

/** Keeps the migration version in the app's preferences */
class SyneniaUpdateManagerStorage : AppUpdateManagerStorage {
    override var appMigrationVersion: Int
        get() = Preferences.getAppMigrationVersion()
        set(value) = Preferences.setAppMigrationVersion(value)

    override val isNewInstall: Boolean
        get() = !Preferences.hasAppStartedBefore()
}

/*
 * Runs a one-time migration for existing installs, using a stored migration version to decide
 * whether the configuration cache must be marked stale.
 */
package se.synenia.media.reader.app.update;

import se.synenia.media.reader.app.update.storage.AppUpdateManagerStorage;

import unnamed.AppContext;
import unnamed.DebugLog;

public class SyneniaUpdateManager implements AppUpdateManager {

    private static final String TAG = "AppUpdater";
    public static final int APP_MIGRATION_VERSION = 1;
    private final AppUpdateManagerStorage storage;
    private final AppContext configurationRepository;

    public SyneniaUpdateManager(AppUpdateManagerStorage storage, AppContext configurationRepository) {
        this.configurationRepository = configurationRepository;
        this.storage = storage;
    }

    @Override
    public boolean migrateIfNeeded() {
        // The stored version is read before it is overwritten with APP_MIGRATION_VERSION, because
        // a read afterwards would always see 1.
        final int current_migration_version = storage.getAppMigrationVersion();
        storage.setAppMigrationVersion(APP_MIGRATION_VERSION);
        boolean actionNeeded = false;
        // Fresh installs skip the migration. An existing install with a stored 0 marks the cache
        // stale and returns true, and the next call reads 1 and returns false.
        if (!storage.isNewInstall() && current_migration_version < 1) {
            actionNeeded = true;
            if (current_migration_version < 1) {
                configurationRepository.getConfigurationCache().setConfigurationCacheAsStale();
                Object[] args = new Object[0];
                DebugLog.log(args);
            }
        }
        return actionNeeded;
    }
}

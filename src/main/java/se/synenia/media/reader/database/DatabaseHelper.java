/*
 * Opens issues.db through SQLiteOpenHelper and hands the creation and upgrade of the tables to
 * IssuesTable and TemplateInfoDataSource. Each constructor call makes a new helper for the
 * application context.
 */
package se.synenia.media.reader.database;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import se.synenia.media.reader.activity.SyneniaReaderApplication;

/**
 * The reader's database: the downloaded issues and the cached template infos.
 */
class DatabaseHelper extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "issues.db";
    /**
     * Raising this number makes SQLiteOpenHelper run onUpgrade on existing databases.
     */
    private static final int DATABASE_VERSION = 34;

    DatabaseHelper() {
        super(SyneniaReaderApplication.getContext(), DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        IssuesTable.onCreate(database);
        TemplateInfoDataSource.onCreate(database);
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        IssuesTable.onUpgrade(database, oldVersion, newVersion);
        // The templates table is dropped and rebuilt on every upgrade, whatever the old version
        // was, so its cached rows are lost; only IssuesTable receives the two versions.
        TemplateInfoDataSource.onUpgrade(database);
    }
}

/*
 * Stores template infos in the templates table, with one row per title and template pair. All
 * public methods are static and synchronized on the class, and they share one writable database
 * opened lazily through DatabaseHelper. Writes go through toContentValues, and reads rebuild
 * TemplateInfo objects from columns in ALL_COLUMNS order.
 */
package se.synenia.media.reader.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import se.synenia.prenly.domain.model.TemplateInfo;

/**
 * The template infos of each title known on this device (which template versions are on disk).
 */
public class TemplateInfoDataSource {
    static final String TABLE_TEMPLATES = "templates";

    private static final String COLUMN_TITLE_ID = "title_id";
    private static final String COLUMN_TEMPLATE_ID = "template_id";
    private static final String COLUMN_NAME = "name";
    private static final String COLUMN_CHECKSUM = "checksum";
    private static final String COLUMN_LAST_MODIFIED = "last_modified";
    private static final String COLUMN_HAS_NEW_VERSION = "has_new_version";

    /**
     * Reads take their cursor indexes from this order: 0 is the title id and 5 is the new-version
     * flag. Reordering this array changes what getTemplateInfoList reads.
     */
    private static final String[] ALL_COLUMNS = {COLUMN_TITLE_ID, COLUMN_TEMPLATE_ID, COLUMN_NAME,
            COLUMN_CHECKSUM, COLUMN_LAST_MODIFIED, COLUMN_HAS_NEW_VERSION};

    /**
     * The unique constraint with ON CONFLICT REPLACE turns each plain insert into an upsert. A
     * second row for the same title and template replaces the first, so no duplicates build up.
     */
    private static final String DATABASE_CREATE =
            "CREATE TABLE IF NOT EXISTS " + TABLE_TEMPLATES + "(" +
                    COLUMN_TITLE_ID + " INTEGER NOT NULL, " +
                    COLUMN_TEMPLATE_ID + " INTEGER NOT NULL, " +
                    COLUMN_NAME + " TEXT NOT NULL, " +
                    COLUMN_CHECKSUM + " TEXT NOT NULL, " +
                    COLUMN_LAST_MODIFIED + " TEXT NOT NULL, " +
                    COLUMN_HAS_NEW_VERSION + " INTEGER NOT NULL DEFAULT 0, " +
                    "UNIQUE(" + COLUMN_TITLE_ID + ", " + COLUMN_TEMPLATE_ID + ") ON CONFLICT REPLACE" +
                    ");";

    private static SQLiteDatabase sDatabase;

    /**
     * The database is opened on first use and kept open for the rest of the process; the lock
     * keeps concurrent first calls from opening it twice.
     */
    private static synchronized SQLiteDatabase database() {
        if (sDatabase == null) {
            sDatabase = new DatabaseHelper().getWritableDatabase();
        }
        return sDatabase;
    }

    static void onCreate(SQLiteDatabase database) {
        database.execSQL(DATABASE_CREATE);
    }

    static void onUpgrade(SQLiteDatabase database) {
        database.execSQL("DROP TABLE IF EXISTS " + TABLE_TEMPLATES);
        onCreate(database);
    }

    /**
     * Rows come back ordered by template id, and an unknown title gives an empty list.
     */
    public static synchronized List<TemplateInfo> getTemplateInfoList(int titleId) {
        List<TemplateInfo> templateInfos = new ArrayList<>();
        try (Cursor cursor = database().query(TABLE_TEMPLATES, ALL_COLUMNS, COLUMN_TITLE_ID + " = ?",
                new String[]{String.valueOf(titleId)}, null, null, COLUMN_TEMPLATE_ID)) {
            while (cursor.moveToNext()) {
                // The values are passed in constructor order: template id, name, checksum, last
                // modified, title id, and new-version flag. Only a stored 1 counts as true.
                templateInfos.add(new TemplateInfo(cursor.getInt(1), cursor.getString(2), cursor.getString(3),
                        cursor.getString(4), cursor.getInt(0), cursor.getInt(5) == 1));
            }
        }
        return templateInfos;
    }

    /**
     * Stores the template infos; one already stored for the same title and template is replaced.
     */
    public static synchronized void addTemplateInfoCollection(Collection<TemplateInfo> templateInfos) {
        SQLiteDatabase database = database();
        // All rows are committed together. An exception before setTransactionSuccessful rolls them
        // all back, while a single failed insert returns -1 and does not stop the loop.
        database.beginTransaction();
        try {
            for (TemplateInfo templateInfo : templateInfos) {
                database.insert(TABLE_TEMPLATES, null, toContentValues(templateInfo));
            }
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * This is the same replacing insert as the batch method, applied to a single row and without
     * an explicit transaction.
     */
    public static synchronized void updateTemplateInfo(TemplateInfo templateInfo) {
        database().insert(TABLE_TEMPLATES, null, toContentValues(templateInfo));
    }

    private static ContentValues toContentValues(TemplateInfo templateInfo) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_TITLE_ID, templateInfo.getTitleId());
        values.put(COLUMN_TEMPLATE_ID, templateInfo.getId());
        values.put(COLUMN_NAME, templateInfo.getName());
        values.put(COLUMN_CHECKSUM, templateInfo.getChecksum());
        // The last-modified value is stored as its toString text, and getTemplateInfoList hands
        // that text back unchanged.
        values.put(COLUMN_LAST_MODIFIED, templateInfo.getLastModified().toString());
        // SQLite has no boolean type, so the flag is stored as 1 or 0.
        values.put(COLUMN_HAS_NEW_VERSION, templateInfo.getHasNewVersion() ? 1 : 0);
        return values;
    }
}

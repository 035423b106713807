/*
 * Stores issues in an SQLite table with one row per issue, keyed by title id and issue id, where
 * the whole issue is kept as a JSON string and only a few fields get their own columns.
 * issueToContentValues encodes an issue for writing, and cursorToIssue decodes the JSON column
 * when reading. onUpgrade either rebuilds the table empty or, from schema 33, reads each old row
 * through cursorVersion21ToIssue, recreates the table and reinserts every row in the new layout.
 */
package se.synenia.media.reader.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import kotlinx.serialization.internal.ArrayListSerializer;

import org.joda.time.DateTime;
import org.joda.time.LocalDate;

import se.synenia.media.reader.utils.IssueInfoUtil;
import se.synenia.prenly.domain.model.IssueInfo;
import se.synenia.prenly.domain.model.IssuePart;
import se.synenia.prenly.domain.model.Media;

import unnamed.CollectionCodecs;
import unnamed.JsonProvider;
import unnamed.JsonSettings;
import unnamed.SerializerLookup;
import unnamed.SerializerRegistry;

public class IssuesTable {
	private static final String TAG = IssuesTable.class.getSimpleName();

	static final String TABLE_ISSUES = "issues";

	/**
	 * Declaration order matters: cursorToIssue reads by ordinal, so the constants must stay in the
	 * same order as the columns in DATABASE_CREATE.
	 */
	public enum Column {
		ID("_id"),
		TITLE_ID("title_id"),
		ISSUE_ID("issue_id"),
		PUBLICATION_DATE("publication_date"),
		ISSUE_JSON("issue_json");

		private final String mName;

		Column(final String name) {
			mName = name;
		}

		@Override
		public final String toString() {
			return mName;
		}
	}

	/**
	 * A second row with the same title_id and issue_id fails with ROLLBACK, which undoes the whole
	 * enclosing transaction and not just that insert.
	 */
	private static final String DATABASE_CREATE =
			"CREATE TABLE " + TABLE_ISSUES + "(" +
					Column.ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
					Column.TITLE_ID + " INTEGER NOT NULL, " +
					Column.ISSUE_ID + " TEXT NOT NULL, " +
					Column.PUBLICATION_DATE + " TEXT NOT NULL, " +
					Column.ISSUE_JSON + " TEXT NOT NULL, " +
					"UNIQUE(" + Column.TITLE_ID + ", " + Column.ISSUE_ID + ") ON CONFLICT ROLLBACK" +
					");";

	@Nullable
	public static IssueInfo cursorToIssue(final Cursor cursor) {
		// ISSUE_JSON has ordinal 4, the fifth column. This holds only when the cursor returns all
		// columns in table order, as select * does.
		String issueJson = cursor.getString(Column.ISSUE_JSON.ordinal());

		try {
			return (IssueInfo) JsonProvider.get(JsonSettings.DEFAULT)
					.decode(SerializerLookup.find(SerializerRegistry.DEFAULT, IssueInfo.class), issueJson);
		} catch (IllegalArgumentException exception) {
			// A decode failure is printed and null is returned, so callers must handle a missing
			// issue.
			exception.printStackTrace();
		}

		return null;
	}

	@Nullable
	private static IssueInfo cursorVersion21ToIssue(final Cursor cursor) {
		// Columns are read by fixed position in the old layout. A null or empty last-read value
		// gives a null date instead of being parsed.
		String lastRead = cursor.getString(7);
		DateTime lastReadDate = (lastRead != null && !lastRead.isEmpty()) ? new DateTime(lastRead) : null;
		Media thumbnail = new Media(cursor.getString(12), cursor.getString(13), cursor.getInt(14));
		String bookmarkedPartsSerialisedAsJson = cursor.getString(15);

		ArrayListSerializer partListSerialiser = CollectionCodecs.listOf(SerializerLookup.find(SerializerRegistry.DEFAULT, IssuePart.class));
		// A null or empty bookmarked-parts string gives an empty list without a decode call.
		List partList = (bookmarkedPartsSerialisedAsJson == null || bookmarkedPartsSerialisedAsJson.isEmpty())
				? new ArrayList()
				: (List) JsonProvider.get(JsonSettings.DEFAULT).decode(partListSerialiser, bookmarkedPartsSerialisedAsJson);

		IssueInfo issue = new IssueInfo(cursor.getInt(1));
		IssueInfoUtil.INSTANCE.getSetter(issue)
				.setId(cursor.getString(3))
				.setName(cursor.getString(2))
				.setLastModified(new DateTime(cursor.getString(4)))
				.setPublicationDate(new LocalDate(cursor.getString(5)))
				.setDownloadedDate(new DateTime(cursor.getString(6)))
				.setLastReadDate(lastReadDate)
				.setTextDownloaded(cursor.getInt(8) == 1)
				.setMediaDownloaded(cursor.getInt(10) == 1)
				.setAvailableOffline(cursor.getInt(11) == 1)
				.setRead(cursor.getInt(9) == 1)
				.setParts(partList)
				.setThumbnail(thumbnail)
				.commit();

		return issue;
	}

	public static ContentValues issueToContentValues(final IssueInfo issue) {
		ContentValues values = new ContentValues();

		values.put(IssuesTable.Column.TITLE_ID.toString(), issue.getTitleId());
		values.put(IssuesTable.Column.ISSUE_ID.toString(), issue.getId());
		String publicationDate = (issue.getPublicationDate() == null) ? null : issue.getPublicationDate().toString();
		values.put(IssuesTable.Column.PUBLICATION_DATE.toString(), publicationDate);

		try {
			String issueInfoJson = JsonProvider.get(JsonSettings.DEFAULT)
					.encode(SerializerLookup.find(SerializerRegistry.DEFAULT, IssueInfo.class), issue);
			values.put(IssuesTable.Column.ISSUE_JSON.toString(), issueInfoJson);
		} catch (IllegalArgumentException exception) {
			exception.printStackTrace();
		}

		return values;
	}

	public static void onCreate(final SQLiteDatabase database) {
		database.execSQL(DATABASE_CREATE);
	}

	public static void onUpgrade(final SQLiteDatabase database, final int oldVersion, final int newVersion) {
		// Schemas older than 33 are dropped and rebuilt empty, and 33 is migrated row by row.
		// Later versions leave the table as it is. For example, 30 to 35 loses all issues, while
		// 33 to 35 keeps them.
		if (oldVersion < 33) {
			Log.i(TAG, "Upgrading database from version " + oldVersion + " to "
					+ newVersion + ", which will destroy all old data");
			database.execSQL("DROP TABLE IF EXISTS " + TABLE_ISSUES);
			onCreate(database);
		} else if (oldVersion == 33) {
			upgradeFromVersion33(database);
		}
	}

	private static void upgradeFromVersion33(final SQLiteDatabase database) {
		Cursor cursor = null;

		try {
			// Every row is read into memory before the drop, because the old data is gone once the
			// table is recreated.
			cursor = database.rawQuery("select * from " + TABLE_ISSUES, null);

			ArrayList<IssueInfo> issues = new ArrayList<>();
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				IssueInfo issue = cursorVersion21ToIssue(cursor);
				issues.add(issue);
				cursor.moveToNext();
			}

			database.execSQL("DROP TABLE IF EXISTS " + TABLE_ISSUES);
			onCreate(database);

			for (IssueInfo issue : issues) {
				ContentValues values =  issueToContentValues(issue);
				database.insert(TABLE_ISSUES, null, values);
			}

		} catch (NullPointerException e) {
			Log.e(TAG, Log.getStackTraceString(e));
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}


}

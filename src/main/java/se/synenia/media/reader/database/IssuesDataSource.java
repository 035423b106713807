/*
 * Reads and writes rows of the "issues" SQLite table through one shared writable database and
 * converts rows to IssueInfo objects with IssuesTable. Every method is static and synchronized on
 * the class, so nested calls reenter the same lock and no two calls through this class touch the
 * database at once. The list queries sort by publication date descending, and every query closes
 * its cursor in a finally block. updateIssues is the bulk sync path. It inserts new issues,
 * rewrites changed ones, optionally prunes rows missing from the update, and posts events so
 * listeners can refresh.
 */
package se.synenia.media.reader.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.ArrayMap;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.joda.time.LocalDate;

import se.synenia.media.reader.config.AppVariantConfigProvider;
import se.synenia.media.reader.event.IssueListsUpdatedEvent;
import se.synenia.media.reader.event.IssueUpdatedEvent;
import se.synenia.media.reader.job.DeleteIssueJob;
import se.synenia.media.reader.thread.Dispatch;
import se.synenia.media.reader.thread.EventBus;
import se.synenia.media.reader.utils.ArrayUtils;
import se.synenia.media.reader.utils.IssueInfoUtil;
import se.synenia.prenly.domain.model.InsertIssue;
import se.synenia.prenly.domain.model.IssueIdentifier;
import se.synenia.prenly.domain.model.IssueInfo;
import se.synenia.prenly.domain.model.Title;

import unnamed.DebugLog;

/**
 * Provides access to the issues table in the database.
 */
public class IssuesDataSource
{
    private static final String TAG = "IssuesDataSource";

    /**
     * The writable database is opened once, when the class is first used, and every method shares
     * it.
     */
    private static final DatabaseHelper  sDbHelper  = new DatabaseHelper();
    private static final SQLiteDatabase  sDatabase  = sDbHelper.getWritableDatabase();
    /**
     * These are the names of every IssuesTable column in enum order, so queries fetch complete
     * rows for cursorToIssue.
     */
    private static final String[]        sAllColumns = ArrayUtils.convert(IssuesTable.Column.values(), String.class, Enum::toString);

    public static synchronized void cleanTable() {
        // Deletes every row of the issues table, whatever the title.
        sDatabase.delete("issues", null, null);
    }

    /**
     * Inserts an IssueInfo into the database.
     *
     * @param issue the IssueInfo to be inserted.
     */
    public static synchronized void createIssue(IssueInfo issue) {
        ContentValues values = IssuesTable.issueToContentValues(issue);

        // An issue without an id is logged and not inserted, and the content values built above
        // are discarded.
        if (issue.getId() == null) {
            DebugLog.error(new Object[0]);
            return;
        }

        sDatabase.insert("issues", null, values);
    }

    public static synchronized List<IssueInfo> getAllDownloadedIssues() {
        Cursor cursor = null;
        try {
            // There is no selection, so rows of all titles are read, newest publication date
            // first, and are filtered to offline-available issues only after conversion.
            cursor = sDatabase.query(
                    "issues", sAllColumns,
                    null,
                    null, null, null,
                    IssuesTable.Column.PUBLICATION_DATE.toString() + " DESC"
            );

            List<IssueInfo> allIssues = new ArrayList<IssueInfo>();

            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                IssueInfo issue = IssuesTable.cursorToIssue(cursor);
                // Rows that cursorToIssue cannot turn into an issue are skipped.
                if (issue != null) {
                    allIssues.add(issue);
                }
                cursor.moveToNext();
            }

            return ArrayUtils.select(allIssues, IssueInfo::isAvailableOffline);
        } catch (NullPointerException npe) {
            return Collections.emptyList();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public static synchronized List<IssueInfo> getAllIssues(Integer titleId) {
        Cursor cursor = null;

        try {
            String selection = IssuesTable.Column.TITLE_ID.toString() + "=?";
            // A null titleId fails here with a NullPointerException, which the catch below turns
            // into an empty list.
            String[] selectionArgs = {titleId.toString()};
            cursor = sDatabase.query(
                    "issues", sAllColumns,
                    selection, selectionArgs,
                    null, null,
                    IssuesTable.Column.PUBLICATION_DATE.toString() + " DESC"
            );
            List<IssueInfo> allIssues = new ArrayList<IssueInfo>();
            // On an empty result moveToFirst leaves the cursor after the last row, so the loop
            // does not run.
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                IssueInfo issue = IssuesTable.cursorToIssue(cursor);
                if (issue != null) {
                    allIssues.add(issue);
                }
                cursor.moveToNext();
            }
            return allIssues;
        } catch (NullPointerException npe) {
            return Collections.emptyList();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

    }

    /**
     * Get an issue with a specific title, issue id and publication date.
     *
     * @param identifier the identifier for the issue.
     * @param publicationDate the publication date.
     * @return the issue.
     */
    public static synchronized IssueInfo getIssue(IssueIdentifier identifier, LocalDate publicationDate) {
        Cursor cursor = null;
        IssueInfo issue = null;

        try {
            String selection = IssuesTable.Column.TITLE_ID.toString() + " = ? "
                    + " AND "
                    + IssuesTable.Column.ISSUE_ID.toString() + " = ? "
                    + " AND "
                    + IssuesTable.Column.PUBLICATION_DATE.toString() + " = ?";
            // The date is matched against the text form of the LocalDate, so a row is found only
            // when the stored value has that same form.
            String[] selectionArgs = {Integer.toString(identifier.getTitleId()), identifier.getIssueId(), publicationDate.toString()};

            cursor = sDatabase.query("issues", sAllColumns, selection, selectionArgs, null, null, null);

            cursor.moveToFirst();
            // Only a single matching row counts as a result; no match or several matches return
            // null.
            if (cursor.getCount() == 1) {
                issue = IssuesTable.cursorToIssue(cursor);
            }
        } catch (Exception e) {
            // Any exception, including one from a null identifier or date, returns null instead of
            // propagating.
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return issue;
    }

    /**
     * @param issuesPerTitle amount of issues per title
     * @return Map with issuesPerTitle amount of issues for each title ID (or less)
     */
    public static synchronized Map<Integer, List<IssueInfo>> getLatestIssues(int issuesPerTitle) {
        // Every title known to TitleCache gets an entry, with an empty list when it has no stored
        // issues.
        ArrayMap<Integer, List<IssueInfo>> map = new ArrayMap<>();
        Map<Integer, Title> titles = TitleCache.getTitles();
        for (Title t : titles.values()) {
            List<IssueInfo> latest = getLatestIssues(t.getId(), issuesPerTitle);
            map.put(t.getId(), latest);
        }
        return map;
    }

    /**
     * Remove issue from the local database based on the specified identifier.
     *
     * @param identifier the unique identifier for the issue.
     */
    public static synchronized void removeIssue(IssueIdentifier identifier) {
        // Both parts of the identifier are needed to target the row, so a missing identifier or
        // issue id is logged and nothing is deleted.
        if (identifier == null || identifier.getIssueId() == null) {
            DebugLog.error(new Object[0]);
            return;
        }

        String selection = IssuesTable.Column.TITLE_ID + " = ?" + " AND " + IssuesTable.Column.ISSUE_ID + " = ?";
        String[] selectionArgs = {Integer.toString(identifier.getTitleId()), identifier.getIssueId()};
        sDatabase.delete("issues", selection, selectionArgs);
    }

    /**
     * Updates an issue's values.
     *
     * @param issue the issue and its values to be updated.
     */
    public static synchronized void updateIssue(IssueInfo issue) {
        if (issue.getId() == null) {
            DebugLog.error(new Object[0]);
            return;
        }

        ContentValues values = IssuesTable.issueToContentValues(issue);
        String selection = IssuesTable.Column.TITLE_ID + " = ? AND " + IssuesTable.Column.ISSUE_ID + " = ?";
        String[] selectionArgs = new String[] { Integer.toString(issue.getTitleId()), issue.getId() };
        // This is the affected row count. A value of 0 means no row had this title and issue id,
        // and no row is inserted in that case.
        int updated = sDatabase.update("issues", values, selection, selectionArgs);
        // Both zero and several updated rows are logged as warnings without failing the call.
        if (updated != 1) {
            DebugLog.warn(new Object[0]);
        }
    }

    /**
     * Updates all issues within the given {@code titleId} provided by {@code issues}.
     *
     * If an update had changes it will send an {@link IssueListsUpdatedEvent} to let listeners of
     * title X know that issues under X were updated.
     *
     * @param titleId the title that the {@code issues} belongs to.
     * @param issues the issues
     * @return whether the update caused changes in the database.
     */
    public static synchronized boolean updateIssues(int titleId, List<IssueInfo> issues) {
        List<String> modifiedIssueIds = new ArrayList<>();
        boolean modified = false;
        for (IssueInfo issue : issues) {
            // Each incoming issue is forced onto titleId before its identifier is used, so the
            // lookups and writes below use this title even if the issue carried another.
            IssueInfoUtil.INSTANCE.getSetter(issue).setTitleId(titleId).commit();

            IssueInfo existingIssue = getIssue(issue.getIdentifier());
            if (existingIssue == null) {
                createIssue(issue);
                modifiedIssueIds.add(issue.getId());
                modified = true;
            } else {
                // An existing row is rewritten only when the incoming issue is newer or its number
                // of insert issues changed. If either insert list is null, the counts are not
                // compared.
                boolean hasNewLastModifiedDate = issue.isNewerThan(existingIssue);
                boolean insertIssueHaveChanged = false;
                List<InsertIssue> insertIssues = issue.getInsertIssues();
                List<InsertIssue> existingIssueInsertIssues = existingIssue.getInsertIssues();
                if (insertIssues != null && existingIssueInsertIssues != null && insertIssues.size() != existingIssueInsertIssues.size()) {
                    insertIssueHaveChanged = true;
                }
                if (hasNewLastModifiedDate || insertIssueHaveChanged) {
                    updateIssue(issue);
                    modifiedIssueIds.add(issue.getId());
                    modified = true;

                    // NEW_VERSION_EXISTS is posted only for a newer last-modified date, not for a
                    // change in insert issue count alone.
                    if (hasNewLastModifiedDate) {
                        EventBus.getDefault().post(new IssueUpdatedEvent(issue.getIdentifier(),
                                IssueUpdatedEvent.Action.NEW_VERSION_EXISTS, true));
                    }
                }
            }
        }

        // Pruning is switched on per app variant, and when it is on, the incoming list is treated
        // as the full set of issues for this title.
        if (AppVariantConfigProvider.INSTANCE.getConfig().getShouldClearIssues()) {
            // Remove stored issues of the title that are not part of the update.
            List<IssueInfo> databaseIssues = getAllIssues(titleId);
            for (IssueInfo databaseIssue : databaseIssues) {
                if (databaseIssue == null) {
                    continue;
                }
                boolean databaseIssueIsPresentInUpdate = false;
                for (IssueInfo issue : issues) {
                    // Identifiers are compared with equals. Because incoming issues were given
                    // titleId above, a match needs the same title and issue id.
                    if (!databaseIssue.getIdentifier().equals(issue.getIdentifier())) {
                        continue;
                    }
                    databaseIssueIsPresentInUpdate = true;
                    break;
                }
                if (databaseIssueIsPresentInUpdate) {
                    continue;
                }
                // The delete job is dispatched to a background thread, and the row is removed
                // within this call.
                Dispatch.async.bg(new DeleteIssueJob(databaseIssue.getIdentifier()));
                // Removed issues are not added to modifiedIssueIds and do not set modified, so a
                // prune alone neither fires the event nor makes the method return true.
                removeIssue(databaseIssue.getIdentifier());
            }
        }

        // Only notify when something changed.
        if (!modifiedIssueIds.isEmpty()) {
            List<Integer> titleIds = new ArrayList<>();
            titleIds.add(titleId);
            // The sticky event names only this title and the ids that were inserted or rewritten.
            // An IssueComponentDataSource holding this title re-posts it as an IssuesUpdatedEvent.
            EventBus.getDefault().postSticky(new IssueListsUpdatedEvent(titleIds, true, modifiedIssueIds));
        }

        // Example: with two incoming issues, one new and one unchanged, this returns true and the
        // event carries one id.
        return modified;
    }

    /**
     * @return the latest issues of the title, at most {@code amount}.
     */
    public static synchronized List<IssueInfo> getLatestIssues(int titleId, int amount) {
        Cursor cursor = null;

        try {
            String selection = IssuesTable.Column.TITLE_ID.toString() + "=?";
            String[] selectionArgs = {String.valueOf(titleId)};
            String orderBy = IssuesTable.Column.PUBLICATION_DATE.toString() + " DESC";
            // The amount is passed as the query's LIMIT, so at most that many rows come back,
            // newest first.
            String limitBy = String.valueOf(amount);
            cursor = sDatabase.query(
                    "issues",
                    sAllColumns,
                    selection, selectionArgs,
                    null, null,
                    orderBy,
                    limitBy
            );
            List<IssueInfo> result = new ArrayList<IssueInfo>();
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                IssueInfo issue = IssuesTable.cursorToIssue(cursor);
                if (issue != null) {
                    result.add(issue);
                }
                cursor.moveToNext();
            }
            return result;
        } catch (NullPointerException npe) {
            return Collections.emptyList();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public static synchronized IssueInfo getIssue(IssueIdentifier identifier) {
        Cursor cursor = null;
        IssueInfo ret = null;

        try {
            // A null issue id returns null early; the cursor is still null, so the finally block
            // has nothing to close.
            if (identifier.getIssueId() == null) {
                return null;
            }

            String selection = IssuesTable.Column.TITLE_ID.toString() + " = ? "
                    + " AND "
                    + IssuesTable.Column.ISSUE_ID.toString() + " = ? ";
            String[] selectionArgs = {Integer.toString(identifier.getTitleId()), identifier.getIssueId()};

            cursor = sDatabase.query("issues", sAllColumns, selection, selectionArgs, null, null, null);

            // Exactly one row is required, and no match or duplicate rows give null. Unlike the
            // dated overload, exceptions here are not caught and reach the caller.
            if (cursor.getCount() == 1) {
                cursor.moveToFirst();
                ret = IssuesTable.cursorToIssue(cursor);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return ret;
    }
}

package se.synenia.media.reader.database;

import android.util.SparseArray;

import java.util.Objects;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import se.synenia.media.reader.event.IssueUpdatedEvent;
import se.synenia.media.reader.thread.EventBus;
import se.synenia.media.reader.utils.ArrayUtils;
import se.synenia.media.reader.utils.IssueInfoUtil;
import se.synenia.prenly.domain.model.IssueIdentifier;
import se.synenia.prenly.domain.model.IssueInfo;

import unnamed.DebugLog;

/**
 * Holds one instance per title id in a static table. The table is guarded by rwLock, and each
 * instance's issue list is guarded by that instance's monitor.
 */
public class IssueInfoCache
{
    public interface IssueCallback {
        void onIssue(IssueInfo issue);
    }

    private static final String TAG = "IssueInfoCache";
    private static final SparseArray<IssueInfoCache> cacheTable = new SparseArray<>();
    private static ReentrantReadWriteLock rwLock = new ReentrantReadWriteLock();

    private List<IssueInfo> issueList;
    private Integer titleId;

    private IssueInfoCache(Integer titleId) {
        issueList = new ArrayList<>();
        this.titleId = titleId;
    }

    /**
     * Brings memory and database in line for one issue. The in-memory copy is matched by issue id
     * only, within this title.
     */
    private synchronized void doUpdate(IssueInfo issue) {
        if (issue == null) {
            return;
        }
        IssueIdentifier identifier = issue.getIdentifier();

        IssueInfo inMemoryIssueInfo = getByIssueId(identifier.getIssueId());
        IssueInfo databaseIssueInfo = IssuesDataSource.getIssue(identifier);
        // The in-memory instance is updated in place rather than replaced, so holders of it see
        // the new values. A caller that changed the cached instance itself passes that same
        // object, which differs cannot detect, hence the identity check.
        if (inMemoryIssueInfo != null && databaseIssueInfo != null) {
            // Both exists, check for difference first.
            if (inMemoryIssueInfo.differs(issue)) {
                // Overwrite the in-memory copy and sync it to the database.
                inMemoryIssueInfo.set(issue);
                IssuesDataSource.updateIssue(inMemoryIssueInfo);
            } else if (inMemoryIssueInfo == issue) {
                // Same instance and no difference: sync it to the database.
                IssuesDataSource.updateIssue(inMemoryIssueInfo);
            }
            // Otherwise nothing changed.
        } else {
            // Sync gap, add the instance.
            if (inMemoryIssueInfo == null) {
                // The passed object itself is stored, not a copy, so the caller's later changes to
                // it reach the cache.
                issueList.add(issue);
            } else {
                // Overwrite the in-memory copy with the new values.
                inMemoryIssueInfo.set(issue);
            }

            // Insert or update is decided by the database row alone, independent of what memory
            // held.
            if (databaseIssueInfo == null) {
                IssuesDataSource.createIssue(issue);
            } else {
                IssuesDataSource.updateIssue(issue);
            }
        }
    }

    private synchronized void forEachIssue(IssueCallback forEach) {
        for (IssueInfo issue : issueList) {
            forEach.onIssue(issue);
        }
    }

    public static IssueInfo get(int titleId, int position) {
        // Returns a copy, so callers cannot change the cached instance.
        return new IssueInfo(getCache(titleId).get(position));
    }

    private synchronized IssueInfo getByIssueId(String issueId) {
        for (IssueInfo issueInfo : issueList) {
            if (Objects.equals(issueId, issueInfo.getIdentifier().getIssueId())) {
                return issueInfo;
            }
        }
        return null;
    }

    /**
     * Never returns null: a missing cache is created and loaded from the database.
     */
    public static IssueInfoCache getCache(int titleId) {
        IssueInfoCache cache = null;
        try {
            rwLock.readLock().lock();
            cache = cacheTable.get(titleId);
        } finally {
            rwLock.readLock().unlock();
        }
        if (cache == null) {
            cache = new IssueInfoCache(titleId);
            // Loaded outside the lock so the query does not block readers, and before the put so
            // the table never holds an unloaded cache.
            cache.load();
            try {
                rwLock.writeLock().lock();
                cacheTable.put(titleId, cache);
            } finally {
                rwLock.writeLock().unlock();
            }
        }
        return cache;
    }

    /**
     * Get the issues of the given titles sorted descending by publication date.
     *
     * @param titleIds the titles to get issues for.
     * @return the sorted issues of all given titles.
     */
    public static List<IssueInfo> getCollectionIssuesSortedDescendingByPublicationDate(List<Integer> titleIds) {
        List<IssueInfo> allCollectionIssues = new ArrayList<>();

        for (Integer titleId : titleIds) {
            IssueInfoCache titleCache = getCache(titleId);
            // Reloads even when getCache has just loaded this title, so every call reads the
            // database.
            titleCache.load();
            if (titleCache.isEmpty()) {
                // An empty title is only logged, and the remaining titles are still collected.
                DebugLog.warn(new Object[] {titleId});
            }
            titleCache.forEachIssue(allCollectionIssues::add);
        }

        return IssueInfoSorter.INSTANCE.getIssuesSortedDescendingByPublicationAndLastModifedDate(allCollectionIssues);
    }

    public static List<IssueInfo> getDownloadedIssues() {
        // Read straight from the database across all titles, bypassing the caches.
        return IssuesDataSource.getAllDownloadedIssues();
    }

    /**
     * Get a copy of the issue list for the given title.
     *
     * @param titleId the title to get issue list for.
     * @return a copy of the cached issue list.
     */
    public static List<IssueInfo> getIssueListCopy(Integer titleId) {
        IssueInfoCache titleCache = IssueInfoCache.getCache(titleId);
        if (titleCache == null) {
            return new ArrayList<IssueInfo>();
        }
        return titleCache.issueListCopy();
    }

    /**
     * Bulk get complete issue lists for each of the given titles.
     *
     * @param titleIds the list of titles to get issues for.
     * @param nInsertIssues list object to collect found issues.
     */
    public static void getIssues(List<Integer> titleIds, List<IssueInfo> nInsertIssues) {
        for (Integer someTitleId : titleIds) {
            // Appends to the caller's list without clearing it, so earlier contents and duplicates
            // are kept.
            getCache(someTitleId).getIssues(nInsertIssues);
        }
    }

    /**
     * Bulk get complete issue lists for each of the given titles.
     *
     * @param titleIds the list of titles to get issues for.
     * @return issues for given titles.
     */
    public static List<IssueInfo> getTitleIssues(List<Integer> titleIds) {
        List<IssueInfo> nInsertIssues = new ArrayList<IssueInfo>();
        for (Integer someTitleId : titleIds) {
            getCache(someTitleId).getIssues(nInsertIssues);
        }

        return nInsertIssues;
    }

    public static IssueInfoWriter getWriter(IssueIdentifier identifier) {
        // get returns a copy, so the writer works on that copy, not on the cached instance.
        IssueInfo issue = get(identifier);
        if (issue == null) {
            // An unknown issue still yields a writer, built on null. getWriterOrNull tells the two
            // cases apart.
            return new IssueInfoWriter(null);
        }
        return IssueInfoUtil.INSTANCE.getWriter(issue);
    }

    public static IssueInfoWriter getWriterOrNull(IssueIdentifier identifier) {
        IssueInfo issue = get(identifier);
        if (issue == null) {
            return null;
        }
        return IssueInfoUtil.INSTANCE.getWriter(issue);
    }

    public static boolean isEmpty(int titleId) {
        return getCache(titleId).isEmpty();
    }

    private List<IssueInfo> issueListCopy() {
        ArrayList<IssueInfo> titleIssues = new ArrayList<>();
        getIssues(titleIssues);
        return titleIssues;
    }

    public static IssueInfoCache load(int titleId) {
        IssueInfoCache issueCodeCache = getCache(titleId);

        return issueCodeCache.load();
    }

    public static int size(int titleId) {
        return getCache(titleId).size();
    }

    private void syncCacheWithDatabase(Set<Integer> titleIds) {
        for (int someTitleId : titleIds) {
            // Existing caches are reloaded in place. Titles without one get a new, loaded cache.
            IssueInfoCache titleCache = cacheTable.get(someTitleId);
            if (titleCache != null) {
                titleCache.load();
            } else {
                getCache(someTitleId); // Will load from DB.
            }
        }
    }

    public static void update(IssueInfo issue) {
        update(issue, IssueUpdatedEvent.Action.UPDATED, true);
    }

    public static IssueInfo get(IssueIdentifier identifier) {
        if (identifier == null) {
            return null;
        }
        IssueInfoCache cache = getCache(identifier.getTitleId());
        if (cache == null) {
            return null;
        }
        IssueInfo issue = cache.getByIssueId(identifier.getIssueId());
        if (issue == null) {
            return null;
        }
        // A copy: changing it leaves the cached instance untouched.
        return new IssueInfo(issue);
    }

    public static List<IssueInfo> getDownloadedIssues(List<Integer> titleIds) {
        List<IssueInfo> titleIssues = getTitleIssues(titleIds);
        List<IssueInfo> downloadedIssues = new ArrayList<IssueInfo>();
        for (IssueInfo issueInfo : titleIssues) {
            if (issueInfo.isAvailableOffline()) {
                downloadedIssues.add(issueInfo);
            }
        }

        return downloadedIssues;
    }

    /**
     * Update an issue in database and cache by its identifier. It also emits an IssueUpdatedEvent.
     *
     * @param issue the issue to update.
     * @param action what to do.
     * @param isUserAction whether the action event was initiated by user.
     */
    public static void update(IssueInfo issue, IssueUpdatedEvent.Action action, boolean isUserAction) {
        if (issue == null) {
            return;
        }

        // Cache and database change before the event goes out, so subscribers read the new state.
        // The event is sticky, but it is posted only if a subscriber exists at that moment.
        getCache(issue.getIdentifier().getTitleId()).doUpdate(issue);
        if (!EventBus.getDefault().hasSubscriberForEvent(IssueUpdatedEvent.class)) {
            // No observers, just return.
            return;
        }
        EventBus.getDefault().postSticky(new IssueUpdatedEvent(issue.getIdentifier(), action, isUserAction));
    }

    public synchronized boolean isEmpty() {
        return issueList.isEmpty();
    }

    public synchronized IssueInfoCache load() {
        // Replaces the list wholesale. Instances handed out earlier stop being the cached ones,
        // and in-memory values never written to the database are dropped.
        issueList = IssuesDataSource.getAllIssues(titleId);
        return this;
    }

    public synchronized int size() {
        return issueList.size();
    }

    private synchronized void getIssues(List<IssueInfo> titleIssues) {
        if (titleIssues == null) {
            return;
        }
        titleIssues.addAll(issueList);
    }

    private synchronized IssueInfo get(int position) {
        // Out-of-range positions, including negative ones, give null.
        if (position < 0 || position >= issueList.size()) {
            return null;
        }
        return issueList.get(position);
    }

    /**
     * Update the issues of a title in the database and cache.
     *
     * @param issues the issues to update.
     * @return whether the update caused changes or not.
     */
    public static boolean update(int titleId, List<IssueInfo> issues) {
        return getCache(titleId).doUpdate(issues);
    }

    /**
     * Add issues to the cache's title data table and reload the caches of the titles the issues
     * belong to.
     *
     * @param issues the issues to update.
     * @return whether the update caused changes or not.
     */
    private boolean doUpdate(List<IssueInfo> issues) {
        // When the database reports no change, the caches are not reloaded.
        boolean modified = IssuesDataSource.updateIssues(titleId, issues);
        if (!modified) {
            // Nothing changed.
            return false;
        }

        // Reloads every title named by the issues, so caches of other titles are refreshed too.
        Set<Integer> titleIds = new HashSet<Integer>(ArrayUtils.convert(issues, IssueInfo::getTitleId));
        syncCacheWithDatabase(titleIds);

        return true;
    }
}

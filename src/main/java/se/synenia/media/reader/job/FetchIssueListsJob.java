/*
 * Refreshes the cached issue lists for a set of title ids and reports the outcome on the main
 * thread. Either one collection request covers all titles, or each title gets its own request that
 * passes the id list. A title goes into fetched or unchanged depending on whether
 * IssueInfoCache.update reports a change; on failure it is recorded under a key in errors.
 * Subclasses receive all three results in onDone.
 */
package se.synenia.media.reader.job;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import se.synenia.media.reader.database.IssueInfoCache;
import se.synenia.media.reader.issuemanager.IssueManager;
import se.synenia.media.reader.issuemanager.PrenlyIssueManager;
import se.synenia.media.reader.thread.Dispatch;
import se.synenia.prenly.domain.model.IssueCollectionResult;
import se.synenia.prenly.domain.model.IssueInfo;
import se.synenia.prenly.domain.model.net.DataResult;

import unnamed.zf1;

public abstract class FetchIssueListsJob implements Runnable {
	public static final int DEFAULT_LIMIT = 15;
	private static final String TAG = FetchIssueListsJob.class.getSimpleName();
	private       List<Integer> titles    = new ArrayList<>();
	private       List<Integer> fetched   = new ArrayList<>();
	private       List<Integer> unchanged = new ArrayList<>();
	/**
	 * Keys are title lists: a whole-collection failure stores the full list under one key, and a
	 * per-title failure stores a one-item list.
	 */
	private       Map<List<Integer>, Throwable> errors  = new HashMap<>();
	private final IssueManager  issueManager = PrenlyIssueManager.getInstance();
	private int           limit;
	private List<String>  issueIds;
	private boolean       collection;

	public FetchIssueListsJob(List<Integer> titles, int limit, List<String> issueIds) {
		this(titles, limit, issueIds, false);
	}

	public FetchIssueListsJob(List<Integer> titles, int limit, List<String> issueIds, boolean collection) {
		if (titles != null) {
			this.titles.addAll(titles);
		}
		// A limit of 0 falls back to 15; any other value, negatives included, is kept as given.
		this.limit = DEFAULT_LIMIT;
		if (limit != 0) {
			this.limit = limit;
		}
		// issueIds and the collection flag are kept only when the list is non-null and not exactly
		// [null]; otherwise issueIds stays null and collection stays false, so run's collection
		// branch never reads a null list.
		if (issueIds != null && (issueIds.size() != 1 || issueIds.get(0) != null)) {
			// Don't save a list like [ null ].
			this.issueIds = issueIds;
			this.collection = collection;
		}
	}

	private boolean fetchCollection(List<Integer> titles) {
		try {
			// One request covers all titles, and the results are split back per title by title id;
			// a title with no returned issues still updates the cache with an empty list.
			DataResult result = PrenlyIssueManager.getInstance().requestIssueCollection(titles, limit, 0, null, null);
			if (result.indicatesSuccess()) {
				IssueCollectionResult issueCollection = (IssueCollectionResult) result.getData();
				List<IssueInfo> issues = issueCollection.getIssues();
				for (Integer t : titles) {
					ArrayList<IssueInfo> collectionOfIssuesForTitle = new ArrayList<>();
					for (IssueInfo issueInfo : issues) {
						if (issueInfo.getTitleId() == t) {
							collectionOfIssuesForTitle.add(issueInfo);
						}
					}
					// A true result means the cache changed, so the title counts as fetched.
					if (IssueInfoCache.update(t, collectionOfIssuesForTitle)) {
						fetched.add(t);
					} else {
						unchanged.add(t);
					}
				}
				return true;
			} else {
				handleErrors(titles, result.error);
			}
		} catch (Exception e) {
			handleErrors(titles, e);
		}
		return false;
	}

	private boolean fetchLatestIssueForTitleId(int titleId) {
		try {
			// A failed request or an exception leaves the title out of both fetched and unchanged.
			DataResult result = issueManager.requestLatestIssues(titleId, limit, issueIds);
			if (result.indicatesSuccess()) {
				if (IssueInfoCache.update(titleId, (List<IssueInfo>) result.getData())) {
					fetched.add(titleId);
				} else {
					unchanged.add(titleId);
				}
				return true;
			} else {
				ArrayList<Integer> list = new ArrayList<>();
				list.add(titleId);
				errors.put(list, result.error);
			}
		} catch (Exception e) {
			zf1.a();
			ArrayList<Integer> list = new ArrayList<>();
			list.add(titleId);
			errors.put(list, e);
		}
		return false;
	}

	private void handleErrors(List<Integer> titles, Throwable error) {
		zf1.a();
		errors.put(titles, error);
	}

	private void finish() {
		onDone(fetched, unchanged, errors);
	}

	public abstract void onDone(List<Integer> fetched, List<Integer> unchanged, Map<List<Integer>, Throwable> errors);

	@Override
	public void run() {
		// The collection path runs only when it was requested and the id list is empty; a
		// non-empty list means per-title requests that pass those ids.
		if (collection && issueIds.isEmpty()) {
			fetchCollection(titles);
		} else {
			for (Integer titleId : titles) {
				fetchLatestIssueForTitleId(titleId);
			}
		}
		// Results are gathered on this thread, then handed to onDone on the main thread.
		Dispatch.async.main(this::finish);
	}

	@Override
	public String toString() {
		return super.toString();
	}
}

/*
 * Keeps one lazily created, process-wide cache of titles by id and of title groups. initialize
 * fills it from stored JSON, and background jobs refresh it. update runs a
 * TitleCacheFetchTitlesJob, which passes fetched titles to setTitles and then asks fetchGroupsFor
 * for the groups. The group result goes through notifyUpdate, which stores the groups, posts
 * TitleGroupsUpdatedEvent and calls the caller's completion. Listeners are told of each setTitles
 * call.
 */
package se.synenia.media.reader.database;

import android.annotation.SuppressLint;
import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import se.synenia.media.reader.event.AccessDeniedEvent;
import se.synenia.media.reader.job.FetchTitleGroupsJob;
import se.synenia.media.reader.thread.Dispatch;
import se.synenia.media.reader.thread.EventBus;
import se.synenia.media.reader.utils.OneArgFunction;
import se.synenia.media.reader.utils.StorageUtils;
import se.synenia.media.reader.utils.TitleGroupUtil;
import se.synenia.media.reader.utils.TwoArgFunction;
import se.synenia.prenly.domain.model.HttpError;
import se.synenia.prenly.domain.model.Title;
import se.synenia.prenly.domain.model.TitleGroup;

import unnamed.DebugLog;

public class TitleCache {
	private static final String TAG = "TitleCache";
	private static TitleCache instance;

	/**
	 * Titles are keyed by id. Entries are only added or replaced here, never removed.
	 */
	@SuppressLint("UseSparseArrays")
	private Map<Integer, se.synenia.prenly.domain.model.Title> titles = new HashMap<>();
	private List<TitleGroup> titleGroups = new ArrayList<>();
	private List<TitlesChangeListener> titlesChangeListeners = new ArrayList<>();

	

	private TitleCache() {

	}

	private static TitleCache getInstance() {
		if (instance == null) {
			instance = new TitleCache();
		}
		return instance;
	}

	public static void update(boolean refreshIssues, TwoArgFunction<List<se.synenia.prenly.domain.model.Title>, List<TitleGroup>> completion) {
		TitleCache titleCache = TitleCache.getInstance();
		// Each result the job delivers reaches the caller through notifyUpdate. So the completion
		// may be called more than once if both an offline and an online result arrive.
		titleCache.fetchTitlesAndGroups(refreshIssues, (titles, titleGroups) -> {
			notifyUpdate(titleCache, completion, titles, titleGroups);
		});
	}

	private static void notifyUpdate(TitleCache titleCache, TwoArgFunction<List<Title>, List<TitleGroup>> completion, List<Title> titles, List<TitleGroup> titleGroups) {
		// Groups are stored before the event and the completion, so code that calls getGroups in
		// response already sees the new list.
		titleCache.titleGroups = titleGroups;
		EventBus.getDefault().post(new TitleGroupsUpdatedEvent());
		completion.apply(titles, titleGroups);
	}

	private void fetchTitlesAndGroups(
			boolean refreshIssues,
			TwoArgFunction<List<se.synenia.prenly.domain.model.Title>, List<TitleGroup>> completion
	) {
		Dispatch.async.bg(new TitleCacheFetchTitlesJob(this, refreshIssues, false, completion));
	}

	private void fetchTitleGroups(List<se.synenia.prenly.domain.model.Title> titles, FetchTitleGroupsJob.Mode mode, OneArgFunction<List<TitleGroup>> completion) {
		// Offline and online group results go to the same completion. Errors go to handleOnError
		// instead, and this job then does not call the completion.
		Dispatch.async.bg(new FetchTitleGroupsJob(titles, mode) {
			@Override
			public void onFetchedOffline(final List<TitleGroup> offlineGroups) {
				completion.apply(offlineGroups);
			}

			@Override
			public void onFetchedOnline(final List<TitleGroup> onlineGroups) {
				completion.apply(onlineGroups);
			}

			@Override
			public void onError(final Throwable error) {
				handleOnError(error);
			}
		});
	}

	/**
	 * This and reportError are static bridges that let TitleCacheFetchTitlesJob reach the private
	 * instance methods.
	 */
	public static void fetchGroupsFor(TitleCache titleCache, List<Title> titles, FetchTitleGroupsJob.Mode mode, OneArgFunction<List<TitleGroup>> completion) {
		titleCache.fetchTitleGroups(titles, mode, completion);
	}

	private void handleOnError(Throwable error) {
		// Access-denied errors become an AccessDeniedEvent carrying the error message, and other
		// errors post no event.
		if (error instanceof HttpError.AccessDeniedError) {
			EventBus.getDefault().post(new AccessDeniedEvent(null, ((HttpError.AccessDeniedError) error).getMessage(), null));
		} else if (error instanceof IOException) {
			// Connection problems are only logged.
			error.toString();
			DebugLog.log(new Object[0]);
		}
	}

	public static void reportError(TitleCache titleCache, Throwable error) {
		titleCache.handleOnError(error);
	}

	public interface TitlesChangeListener {
		void onTitlesChanged(List<se.synenia.prenly.domain.model.Title> titles);
	}

	public static void initialize() {
		TitleCache titleCache = TitleCache.getInstance();
		// Titles load first because the group parser resolves groups against the cached titles.
		// Each load has its own catch, so a bad titles file still lets the groups be read, against
		// an empty map.
		try {
			String titlesJson = StorageUtils.loadTitlesList();
			if (titlesJson != null && !titlesJson.isEmpty()) {
				List<Title> titlesList = Title.readJsonList(titlesJson);
				setTitles(titlesList);
			}
		} catch (Exception e) {
			android.util.Log.d(TAG, e.toString(), e);
		}
		try {
			String groupsJson = StorageUtils.loadTitleGroupList();
			if (groupsJson != null && !groupsJson.isEmpty()) {
				titleCache.titleGroups = TitleGroupUtil.INSTANCE.readJsonList(groupsJson, new ArrayList<>(titleCache.titles.values()));
			}
		} catch (Exception e) {
			android.util.Log.d(TAG, e.toString(), e);
		}
	}

	public static List<TitleGroup> getGroups(List<TitleGroup.GroupType> types) {
		// A null or empty filter, or one that contains all, returns the stored list itself. Any
		// other filter gives a new list in stored order. For example, types [all, x] returns every
		// group.
		if (types == null || types.isEmpty() || types.contains(TitleGroup.GroupType.all)) {
			return getInstance().titleGroups;
		} else {
			ArrayList<TitleGroup> matches = new ArrayList<>();
			for (TitleGroup group: getInstance().titleGroups) {
				if (types.contains(group.getGroupType())) {
					matches.add(group);
				}
			}
			return matches;
		}
	}

	public static List<Integer> getTitleIds() {
		return new ArrayList<>(getInstance().titles.keySet());
	}

	public static Title getTitle(int id) {
		return getInstance().titles.get(id);
	}

	public static Map<Integer, Title> getTitles() {
		// Returns the live map, so a caller's changes alter the cache.
		return getInstance().titles;
	}

	public static void addListener(TitlesChangeListener listener) {
		getInstance().titlesChangeListeners.add(listener);
	}

	public static void removeListener(TitlesChangeListener listener) {
		getInstance().titlesChangeListeners.remove(listener);
	}

	public static void setTitles(List<Title> values) {
		TitleCache titleCache = TitleCache.getInstance();

		// Merges by id: a title with an existing id replaces the old entry, and titles not in
		// values stay cached.
		for (Title value: values) {
			titleCache.titles.put(value.getId(), value);
		}

		for (TitlesChangeListener listener: titleCache.titlesChangeListeners) {
			try {
				// Each listener gets its own copy of values. A listener that throws is logged, and
				// the rest are still called.
				listener.onTitlesChanged(new ArrayList<>(values));
			} catch (Exception e) {
				android.util.Log.e(TAG, "onTitlesChanged failed", e);
			}
		}
	}
}

/*
 * Connects a titles fetch to TitleCache. Each batch of titles, offline or online, may be cached,
 * then the group fetch for the same mode starts, and both lists go to the completion.
 */
package se.synenia.media.reader.database;

import java.util.List;

import se.synenia.media.reader.job.FetchTitleGroupsJob;
import se.synenia.media.reader.job.FetchTitlesJob;
import se.synenia.media.reader.thread.EventBus;
import se.synenia.media.reader.utils.TwoArgFunction;
import se.synenia.prenly.domain.model.Title;
import se.synenia.prenly.domain.model.TitleGroup;

class TitleCacheFetchTitlesJob extends FetchTitlesJob {
	final TitleCache titleCache;
	final TwoArgFunction<List<Title>, List<TitleGroup>> completion;

	public TitleCacheFetchTitlesJob(
			TitleCache titleCache,
			Boolean refreshIssues,
			boolean refreshTitlesEvenIfRecentlyFetched,
			TwoArgFunction<List<Title>, List<TitleGroup>> completion
	) {
		super(refreshIssues, refreshTitlesEvenIfRecentlyFetched);
		this.titleCache = titleCache;
		this.completion = completion;
	}

	@Override
	public void onFetchedOffline(List<se.synenia.prenly.domain.model.Title> titles) {
		// Offline, TitleListUpdatedEvent is posted even for an empty list, but only a non-empty
		// list is written to the cache.
		EventBus.getDefault().post(new TitleListUpdatedEvent(titles));
		if (!titles.isEmpty()) {
			TitleCache.setTitles(titles);
		}
		TitleCache.fetchGroupsFor(titleCache, titles, FetchTitleGroupsJob.Mode.offlineOnly,
				(titleGroups) -> {
					applyOffline(completion, titles, titleGroups);
				});
	}

	public static void applyOffline(TwoArgFunction<List<Title>, List<TitleGroup>> completion, List<Title> titles, List<TitleGroup> titleGroups) {
		completion.apply(titles, titleGroups);
	}

	@Override
	public void onFetchedOnline(List<se.synenia.prenly.domain.model.Title> titles) {
		// Online, an empty list neither updates the cache nor posts an event, but groups are still
		// fetched for it.
		if (!titles.isEmpty()) {
			TitleCache.setTitles(titles);
			EventBus.getDefault().post(new TitleListUpdatedEvent(titles));
		}
		TitleCache.fetchGroupsFor(titleCache, titles, FetchTitleGroupsJob.Mode.onlineOnly,
				(titleGroups) -> {
					applyOnline(completion, titles, titleGroups);
				});
	}

	public static void applyOnline(TwoArgFunction<List<Title>, List<TitleGroup>> completion, List<Title> titles, List<TitleGroup> titleGroups) {
		completion.apply(titles, titleGroups);
	}

	@Override
	public void onError(final Throwable error) {
		// Errors go to TitleCache's handler, which does not call the completion.
		TitleCache.reportError(titleCache, error);
	}
}

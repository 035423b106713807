/*
 * Declares the operations for loading, downloading, deleting and listing issues, and for querying
 * issue lists, metadata, templates, ads, access and archive search. They come in two styles:
 * RxJava Observable or Single methods that deliver results when subscribed, and plain methods that
 * hand back a DataResult directly, so the caller waits until the work is finished. Downloads are
 * started through downloadIssue or startDownloadIssueJob, which return nothing, and their state is
 * watched through getIssueDownloadStatusFlow, downloadedIssuesStream and issuesOpeningFlow.
 */
package se.synenia.media.reader.issuemanager;

import android.content.Context;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.joda.time.LocalDate;

import se.synenia.media.reader.issuemanager.query.AccessResponse;
import se.synenia.media.reader.issuemanager.query.SearchQuery;
import se.synenia.media.reader.service.issuedownloadservice.OpeningIssue;
import se.synenia.prenly.domain.advertising.model.TitleInterstitialAd;
import se.synenia.prenly.domain.model.Duration;
import se.synenia.prenly.domain.model.Issue;
import se.synenia.prenly.domain.model.IssueCollectionResult;
import se.synenia.prenly.domain.model.IssueIdentifier;
import se.synenia.prenly.domain.model.IssueInfo;
import se.synenia.prenly.domain.model.IssueMetaData;
import se.synenia.prenly.domain.model.TemplateInfo;
import se.synenia.prenly.domain.model.archive.ArchiveSearchResult;
import se.synenia.prenly.domain.model.net.DataResult;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Single;

public interface IssueManager {

    /**
     * Receives the outcome of a downloadIssue call; three of its five callbacks are deprecated,
     * leaving onFail and onAccessDenied as the only non-deprecated ways to hear about a download.
     */
    interface DownloadIssueCallback {

        /**
         * Callback when the download of the issue begins.
         */
        @Deprecated
        void onDownloadStarted();

        /**
         * Callback when the issue has been downloaded.
         */
        @Deprecated
        void onDownloaded(IssueIdentifier[] downloadedIssues);

        /**
         * Callback to report progress of the download.
         */
        @Deprecated
        void onDownloadProgress(int percent);

        /**
         * Callback when the issue has failed to download.
         */
        void onFail(Throwable error);

        /**
         * Callback when access to the issue is denied.
         */
        void onAccessDenied();
    }

    Observable<DataResult<Issue>> loadIssue(IssueIdentifier issueId);

    Observable<DataResult<Issue>> localLoadFullIssue(IssueIdentifier issueId);

    Observable<DataResult<Issue>> requestFullIssue(IssueIdentifier issueId);

    /**
     * The three downloadIssue overloads differ only in what they accept: no callback, a callback,
     * or a callback plus cancelOnFail; the interface does not fix what the shorter forms default
     * to.
     */
    void downloadIssue(IssueIdentifier identifier);

    void downloadIssue(IssueIdentifier identifier, DownloadIssueCallback downloadIssueCallback);

    void downloadIssue(IssueIdentifier issueId, DownloadIssueCallback downloadIssueCallback, boolean cancelOnFail);

    boolean isDownloadingIssue(IssueInfo issue);

    void deleteDownloadedIssue(IssueIdentifier identifier, boolean isTest);

    Observable<Map<IssueIdentifier, PrenlyIssueManager.DownloadProgress>> getIssueDownloadStatusFlow();

    Observable<List<IssueInfo>> downloadedIssuesStream();

    /**
     * The three states a download can be in; no method here returns it directly.
     */
    enum DownloadStatus {
        DOWNLOADED,
        DOWNLOAD_IN_PROGRESS,
        NOT_DOWNLOADED
    }

    Observable<Set<OpeningIssue>> issuesOpeningFlow();

    /**
     * Paged by startIndex and count; unlike requestLatestIssues, requestHistoricalIssues and
     * requestIssueCollection, it declares no IOException, so failures must arrive inside the
     * DataResult.
     */
    DataResult<List<IssueInfo>> requestCarouselIssues(List<Integer> carouselIds, int startIndex, int count, boolean userInitiatedRefresh);

    DataResult<List<IssueInfo>> requestLatestIssues(int startIndex, int count, List<String> marketingTags) throws IOException;

    /**
     * Stream form of requestLatestIssues, with no marketingTags parameter and no checked
     * exception.
     */
    Observable<DataResult<List<IssueInfo>>> requestLatestIssuesStream(int startIndex, int count);

    DataResult<List<IssueInfo>> requestHistoricalIssues(int startIndex, int count, List<Duration> durations) throws IOException;

    DataResult<IssueCollectionResult> requestIssueCollection(List<Integer> collectionIds, int startIndex, int count, LocalDate fromDate, LocalDate toDate) throws IOException;

    Observable<DataResult<IssueMetaData>> requestIssueMetaData(IssueIdentifier issueId);

    Observable<DataResult<TitleInterstitialAd>> requestInterstitialAds(int titleId);

    DataResult<List<TemplateInfo>> requestTemplateInfo(IssueIdentifier identifier, List<String> templateTypes, boolean includeHidden);

    Single<AccessResponse> hasAccessStream(String uuid);

    void startDownloadIssueJob(Context context, String issueId, String issueTitle, long issueUrl);

    void syncDownloadedIssues();

    /**
     * Two search forms that both page by startIndex and count: separate collection ids, text and a
     * date range here, or a prepared SearchQuery in the overload below.
     */
    DataResult<ArchiveSearchResult> searchArchiveItems(List<Integer> collectionIds, String text, int startIndex, int count, LocalDate date, LocalDate to);

    DataResult<ArchiveSearchResult> searchArchiveItems(SearchQuery query, int startIndex, int count);
}

/*
 * Converts archive search results and plain issue info into the adapter items the archive list
 * shows. sourceToAdapterItem picks an article, replica or issue item by the runtime type of the
 * search source. It builds a footer line for articles and replicas, and marks each item as loading
 * when it matches an entry in the set of opening issues. Issue items also receive their download
 * progress, looked up in the caller's map by issue identifier. issueInfoToAdapterItem builds the
 * same issue item from IssueInfo, resolving the title from TitleCache.
 */
package se.synenia.media.reader.screens.adapter;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import se.synenia.media.reader.activity.SyneniaReaderApplication;
import se.synenia.media.reader.base.R;
import se.synenia.media.reader.database.TitleCache;
import se.synenia.media.reader.issuemanager.PrenlyIssueManager;
import se.synenia.media.reader.screens.adapter.items.IssueArchiveItem;
import se.synenia.media.reader.screens.adapter.items.PublicationPreviewAdapterItem;
import se.synenia.media.reader.screens.adapter.items.SearchArticleItem;
import se.synenia.media.reader.screens.adapter.items.SearchReplicaItem;
import se.synenia.media.reader.screens.archive.datasource.items.SearchSourceArticleItem;
import se.synenia.media.reader.screens.archive.datasource.items.SearchSourceIssueItem;
import se.synenia.media.reader.screens.archive.datasource.items.SearchSourceItem;
import se.synenia.media.reader.screens.archive.datasource.items.SearchSourceReplicaItem;
import se.synenia.media.reader.service.issuedownloadservice.OpeningIssue;
import se.synenia.prenly.domain.model.IssueIdentifier;
import se.synenia.prenly.domain.model.IssueInfo;
import se.synenia.prenly.domain.model.Title;
import se.synenia.prenly.domain.model.archive.SearchSection;

public class ArchiveAdapterItemConverter {

    /**
     * Joins footer parts; with a single part no separator appears.
     */
    private static final String FOOTER_SEPARATOR = " · ";

    /**
     * The footer is only the section name, so an article with no section, a null name or an empty
     * name gets an empty footer. Example: section "Sport" gives "SPORT".
     */
    @NonNull
    private String createArticleFooter(SearchSourceArticleItem article) {
        List<String> list = new ArrayList<>();
        SearchSection section = article.getSection();

        if (section != null && section.name != null && !section.name.isEmpty()) {
            list.add(article.getSection().name);
        }

        // Uppercasing with Locale.ENGLISH keeps the result the same whatever the device locale, so
        // "i" never becomes a dotted capital.
        return TextUtils.join(FOOTER_SEPARATOR, list).toUpperCase(Locale.ENGLISH);
    }

    /**
     * The footer always starts with the page number formatted through the pagenum_format resource,
     * followed by the section name if present. Example: page 5 with section "Sport" gives the
     * formatted page text and "SPORT" joined by " · ", all uppercased.
     */
    @NonNull
    private String createReplicaFooter(SearchSourceReplicaItem replica) {
        // The application context is needed to read the string resource.
        Context context = SyneniaReaderApplication.getContext();
        List<String> list = new ArrayList<>();
        list.add(context.getString(R.string.pagenum_format, String.valueOf(replica.getReplica().getPageNo())));

        SearchSection section = replica.getSection();

        if (section != null && section.name != null && !section.name.isEmpty()) {
            list.add(replica.getSection().name);
        }

        return TextUtils.join(FOOTER_SEPARATOR, list).toUpperCase(Locale.ENGLISH);
    }

    /**
     * Returns a new item on every call; the caller's set and map are only read.
     */
    public PublicationPreviewAdapterItem sourceToAdapterItem(SearchSourceItem searchSourceItem,
                                                             Set<OpeningIssue> loadingIssues,
                                                             Map<IssueIdentifier, PrenlyIssueManager.DownloadProgress> downloadProgressMap) {


        // Computed once before the type check because every branch carries the same loading flag.
        final boolean isLoading = ArchiveAdaperConverterKt.isItemLoading(searchSourceItem, loadingIssues);
        if (searchSourceItem instanceof SearchSourceArticleItem) {
            final SearchSourceArticleItem article = (SearchSourceArticleItem) searchSourceItem;
            String footer = createArticleFooter(article);

            return new SearchArticleItem(article.getIssueIdentifier(),
                                         article.getArticleId(),
                                         article.getTitleName(),
                                         article.getHeadline(),
                                         article.getExcerpt(),
                                         article.getMedia(),
                                         article.getPublicationDate(),
                                         footer,
                                         isLoading);
        } else if (searchSourceItem instanceof SearchSourceReplicaItem) {
            final SearchSourceReplicaItem replica = (SearchSourceReplicaItem) searchSourceItem;
            String footer = createReplicaFooter(replica);

            return new SearchReplicaItem(replica.getIssueIdentifier(),
                                         replica.getReplica(),
                                         replica.getTitleName(),
                                         replica.getExcerpt(),
                                         replica.getMedia(),
                                         replica.getPublicationDate(),
                                         footer,
                                         replica.getHitBoxes(),
                                         isLoading);
        } else if (searchSourceItem instanceof SearchSourceIssueItem) {
            final SearchSourceIssueItem issue = (SearchSourceIssueItem) searchSourceItem;

            // Only issue items get download progress; article and replica items carry none.
            return new IssueArchiveItem(issue.getTitle(), issue.getIssue(), isLoading,
                                        getDownloadProgress(issue, downloadProgressMap));
        } else {
            // Any subtype other than the three handled here fails instead of producing an item.
            throw new RuntimeException("Received unknown search source type");
        }
    }

    @Nullable
    private PrenlyIssueManager.DownloadProgress getDownloadProgress(SearchSourceIssueItem issueItem, Map<IssueIdentifier, PrenlyIssueManager.DownloadProgress> downloadProgressMap) {
        return getDownloadProgress(issueItem.getIssueIdentifier(), downloadProgressMap);
    }

    public PublicationPreviewAdapterItem issueInfoToAdapterItem(IssueInfo issue, Set<OpeningIssue> loadingIssues,
                                                                Map<IssueIdentifier, PrenlyIssueManager.DownloadProgress> downloadProgressMap) {

        // The identifier is wrapped as an issue OpeningIssue so that the same loading check used
        // for search results applies.
        final boolean isLoading = ArchiveAdaperConverterKt.isItemLoading(
                OpeningIssue.Companion.issue(issue.getIdentifier()), loadingIssues);
        // The title comes from the cache by the issue's title id, not from the issue itself.
        Title title = TitleCache.getTitle(issue.getTitleId());
        return new IssueArchiveItem(title, issue, isLoading,
                                    getDownloadProgress(issue.getIdentifier(), downloadProgressMap));
    }

    @Nullable
    private PrenlyIssueManager.DownloadProgress getDownloadProgress(IssueIdentifier identifier, Map<IssueIdentifier, PrenlyIssueManager.DownloadProgress> downloadProgressMap) {
        // A missing entry yields null, which IssueViewHolder treats as not downloaded.
        return downloadProgressMap.get(identifier);
    }
}

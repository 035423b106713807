/*
 * Builds an issue's article set from the disk cache and the server, then caches it again and
 * reports progress. onRun loads the cached articles first. Offline it uses them as they are;
 * online it keeps each cached article whose info is not newer and asks the repository only for the
 * missing or outdated ones. After the merge it rebuilds the issue's pages, writes the articles
 * back to disk as JSON, sets the text flag in the issue's IssueInfo record, marks the progress
 * record and calls the success strategy.
 */
package se.synenia.media.reader.job;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import se.synenia.media.reader.database.IssueInfoCache;
import se.synenia.media.reader.database.IssueInfoWriter;
import se.synenia.media.reader.model.IssueProgressRecord;
import se.synenia.media.reader.reporting.Crashlytics;
import se.synenia.media.reader.thread.Dispatch;
import se.synenia.media.reader.utils.ConnectivityUtils;
import se.synenia.media.reader.utils.IssueInfoUtil;
import se.synenia.media.reader.utils.RepositoryFactory;
import se.synenia.media.reader.utils.StorageUtils;
import se.synenia.prenly.domain.model.Article;
import se.synenia.prenly.domain.model.ArticleInfo;
import se.synenia.prenly.domain.model.Issue;
import se.synenia.prenly.domain.model.IssueInfo;
import se.synenia.prenly.domain.model.net.DataResult;

import unnamed.BuiltinSerializers;
import unnamed.JsonFormat2;
import unnamed.JsonProvider;

public class FetchArticlesJob extends IssueJob {

	private final boolean backgroundCall;
	private final SuccessStrategy<Void>	successStrategy;
	private final Issue					issue;
	private final IssueProgressRecord	progressRecord;

	public FetchArticlesJob(Issue issue, IssueProgressRecord progressRecord, Runnable restart, SuccessStrategy<Void> successStrategy, FailStrategy failStrategy, boolean backgroundCall) {
		super(issue.getIdentifier(), restart, failStrategy);
		this.issue = issue;
		this.progressRecord = progressRecord;
		this.successStrategy = successStrategy;
		this.backgroundCall = backgroundCall;
	}

	/**
	 * Linear scan that returns the first article with a matching id, or null when none matches;
	 * onRun calls it once per article info, so the merge costs the cached count times the info
	 * count.
	 */
	private Article getArticleById(Collection<Article> articles, int articleId) {
		for (Article article : articles) {
			if (article.getId() == articleId) {
				return article;
			}
		}
		return null;
	}

	private void saveArticlesToDisk(String json) {
		StorageUtils.saveArticlesToDisk(mIssueIdentifier, json);
	}

	/**
	 * Returns an empty list, with no request, when issueId is null or no info has the
	 * PRENLY_DOCUMENT format; it also returns an empty list when the request fails (after
	 * handleError) or the response carries no data.
	 */
	private List<Article> requestArticles(List<ArticleInfo> articlesToRequest, String issueId) {
		if (issueId == null) {
			return Collections.emptyList();
		}

		List<Integer> articleIds = new ArrayList<>();
		for (ArticleInfo articleInfo : articlesToRequest) {
			if (articleInfo.getPageFormat() == ArticleInfo.PageFormatType.PRENLY_DOCUMENT) {
				articleIds.add(articleInfo.getId());
			} else {
				// Articles in other formats are reported and dropped, so the issue ends up without
				// them instead of the whole request failing.
				Crashlytics.INSTANCE.recordException(new IllegalArgumentException("Unsupported Article format[" + articleInfo.getPageFormatType() + "] for articleId[" + articleInfo.getId() + "]"));
			}
		}
		List<Article> articles = new ArrayList<>();
		if (!articleIds.isEmpty()) {
			DataResult result = RepositoryFactory.INSTANCE.obtainRepo().requestArticleWithDocument(issueId, articleIds, backgroundCall);
			if (result.indicatesSuccess()) {
				articles = (List<Article>) result.getData();
				if (articles == null) {
					articles = new ArrayList<>();
				}
			} else {
				handleError(result.error);
			}
		}
		return articles;
	}

	@Override
	public String getTag() {
		return "FetchArticlesJob";
	}

	@Override
	public boolean onRun() throws Throwable {
		List<Article> cachedArticles = StorageUtils.getArticlesFromDisk(mIssueIdentifier);
		// Offline, the cached list is used whole without a freshness check, and no JSON or
		// IssueInfo is written.
		if (!ConnectivityUtils.isConnectedToInternet()) {
			issue.putArticles(cachedArticles);
			issue.createPages();
			progressRecord.setArticlesFetched(mIssueIdentifier);
			successStrategy.invoke(null);
			return true;
		}
		Collection<ArticleInfo> allArticlesInfo = issue.getArticlesInfo();
		List<ArticleInfo>       outdatedArticleInfo = new ArrayList<>();
		boolean updatedArticle = false;
		for (ArticleInfo articleInfo : allArticlesInfo) {
			Article cachedArticle = getArticleById(cachedArticles, articleInfo.getId());
			// Example: an id absent from the cache, or info newer than the cached article's
			// last-modified time, puts the info on the refetch list; otherwise the cached copy is
			// reused.
			if (cachedArticle == null || articleInfo.isNewerThan(cachedArticle.getLastModified())) {
				outdatedArticleInfo.add(articleInfo);
			} else {
				issue.putArticle(cachedArticle);
				updatedArticle = true;
			}
		}
		IssueInfoWriter issueInfoWriter;
		{
			IssueInfo ii = IssueInfoCache.get(mIssueIdentifier);
			if (ii == null) {
				// Without a cached IssueInfo the job returns false before any request and without
				// calling the fail strategy; cached articles already put on the issue stay there.
				return false;
			}
			issueInfoWriter = IssueInfoUtil.INSTANCE.getWriter(ii);
		}
		if (!outdatedArticleInfo.isEmpty()) {
			// Clears the media flag because new article content is coming; the commit below stores
			// it together with the text flag.
			issueInfoWriter.setMediaDownloaded(false);
			List<Article> updatedArticles = requestArticles(outdatedArticleInfo, issue.getId());
			issue.putArticles(updatedArticles);
			updatedArticle = true;
		}
		// Each article info either reuses a cached article or goes on the outdated list, so this
		// flag is false only when the issue lists no articles.
		if (updatedArticle) {
			issue.createPages();
		}
		// Serialize the issue's articles so they can be cached on disk
		JsonFormat2 json = JsonProvider.get(JsonFormat2.DEFAULT);
		Collection<Article> articles = issue.getArticles();
		// Encoded here on the job thread, so the task handed to the main thread only writes a
		// finished string.
		final String articleJson = json.encode(BuiltinSerializers.listSerializer(Article.Companion.serializer()), articles);
		Dispatch.async.main(() -> saveArticlesToDisk(articleJson));
		issueInfoWriter.setTextDownloaded(true).commit();

		progressRecord.setArticlesFetched(mIssueIdentifier);

		successStrategy.invoke(null);
		return true;
	}

	@Override
	public String toString() {
		return getTag() + ": " + issue.getIdentifier();
	}
}

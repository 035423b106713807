/*
 * Fetches the document schema files referenced by an issue's articles. collectSchemas walks every
 * page in order and gathers the distinct, non-empty schema ids of article pages and their child
 * articles. onRun turns each id into a JSON media item and runs an inner DownloadMediaJob that
 * saves into the schemas directory. Each fetched schema is recorded in the progress record and
 * announced by an event, and the inner job's result decides between the success strategy and
 * doFail(-1).
 */
package se.synenia.media.reader.job;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import se.synenia.media.reader.event.MediaFetchedEvent;
import se.synenia.media.reader.model.IssueProgressRecord;
import se.synenia.media.reader.utils.StorageUtils;
import se.synenia.prenly.domain.model.Article;
import se.synenia.prenly.domain.model.Issue;
import se.synenia.prenly.domain.model.Media;
import se.synenia.prenly.domain.model.Page;

public class DownloadDocumentSchemasJob extends IssueJob {

	private final Issue issue;
	private final IssueProgressRecord progressRecord;
	private final SuccessStrategy<Object> successStrategy;
	private final boolean backgroundCall;
	private static final String TAG = "DownloadDocumentSchemasJob";

	public DownloadDocumentSchemasJob(final Issue issue,
					  IssueProgressRecord progressRecord,
	                                  Runnable on_schemas_downloaded,
	                                  SuccessStrategy<Object> success,
	                                  FailStrategy onFail,
					  boolean background) {
		super(issue.getIdentifier(), on_schemas_downloaded, onFail);
		this.issue = issue;
		this.progressRecord = progressRecord;
		this.successStrategy = success;
		backgroundCall = background;
	}

	static private void addSchema(Article article, Set<String> schemas) {
		// A null article adds nothing.
		if (article == null) {
			return;
		}

		String schema_id = article.getDocumentSchema();
		if (schema_id != null && !schema_id.isEmpty()) {
			schemas.add(schema_id);
		}
	}

	static public Set<String> collectSchemas(Issue issue) {
		Map<Integer, List<Article>> childArticles = issue.getArticleChildrenMap();
		Set<String> schemas = new HashSet<>();
		for (int i = 0 ; i < issue.getPageCount() ; i++) {
			Page page = issue.getPageByPosition(i);
			if (page.isArticle()) {
				Article article = page.getArticle();
				addSchema(article, schemas);
				// Children come from the issue's child map, keyed by parent id; a parent with no
				// entry adds only its own schema.
				if (childArticles.containsKey(article.getId())) {
					for (Article childArticle : childArticles.get(article.getId())) {
						addSchema(childArticle, schemas);
					}
				}
			}
		}

		return schemas;
	}

	@Override
	public String getTag() {
		return TAG;
	}

	@Override
	public boolean onRun() {
		Set<String> schemaIds = collectSchemas(issue);

		// An issue with no schemas returns here without calling the success strategy.
		if (schemaIds.isEmpty()) {
			return true;
		}

		final List<Media> mediaToFetch = new ArrayList<>();
		for (String schemaId : schemaIds) {
			mediaToFetch.add(new Media(schemaId, "application/json", 0L));
		}

		Job job = new DownloadMediaJob(
				mediaToFetch,
				backgroundCall) {
			@Override
			public void mediaCompleted(List<MediaResult> allMedia) {
			}

			@Override
			public String getTargetPathForSavingMediaFile(Media media) {
				return StorageUtils.getSchemaPath(media.getId());
			}

			@Override
			public boolean mediaDownloaded(Media media) {
				progressRecord.setMediaFetched(issue.getIdentifier(), media.getId());
				MediaFetchedEvent.post(media, false);
				return true;
			}

			@Override
			public void mediaFailed(Media media) {
				DownloadDocumentSchemasJob.this.doFail(-1);
			}
		};


		// The directory is created before the inner job runs, since each schema is saved directly
		// under it.
		File schemaDir = new File(StorageUtils.getSchemasDir());
		if (!schemaDir.exists()) {
			schemaDir.mkdirs();
		}

		// The inner job runs here on this thread rather than being queued, so its outcome can be
		// checked on the next line.
		job.run();

		if (job.completedSuccessfully()) {
			successStrategy.invoke(null);
		} else {
			doFail(-1);
		}

		return true;
	}
}

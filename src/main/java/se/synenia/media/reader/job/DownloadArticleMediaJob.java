/*
 * Downloads the media files of one article and reports back to a subclass on the main thread.
 * mExpectedMedia starts with every media id, and mediaDownloaded removes each id once its file is
 * found on disk. mediaCompleted then reports only the ids still expected, followed by a single
 * onDone. A thrown error is reported through onFailed, and the job is not rerun.
 */
package se.synenia.media.reader.job;

import java.io.File;
import java.util.HashSet;
import java.util.List;

import se.synenia.media.reader.event.MediaFetchedEvent;
import se.synenia.media.reader.thread.Dispatch;
import se.synenia.media.reader.utils.StorageUtils;
import se.synenia.prenly.domain.model.IssueIdentifier;
import se.synenia.prenly.domain.model.Media;

import unnamed.DebugLog;

public abstract class DownloadArticleMediaJob extends DownloadMediaJob {

	public final IssueIdentifier mIssueIdentifier;
	/**
	 * Holds every requested id for toString; unlike mExpectedMedia, it never shrinks.
	 */
	private final HashSet<String> mMedia = new HashSet<>();
	private final String mArticleId;
	private HashSet<String> mExpectedMedia = new HashSet<>();
	private static final String TAG = "DownloadArticleMediaJob";

	public enum ErrorReason {
		MEDIA_WRITE_FAILED
	}

	public DownloadArticleMediaJob(IssueIdentifier issueId, String articleId, List<Media> media, boolean preloadArticles) {
		super(issueId.getTitleId(), 2048, media, preloadArticles, false);
		mIssueIdentifier = issueId;
		mArticleId = articleId;

		for (Media m : media) {
			mMedia.add(m.getId());
			mExpectedMedia.add(m.getId());
		}
	}

	@Override
	public String getTargetPathForSavingMediaFile(Media media) {
		return StorageUtils.getMediaPath(mIssueIdentifier, media);
	}

	@Override
	public void mediaCompleted(final List<MediaResult> allMedia) {
		for (final MediaResult mediaResult : allMedia) {
			// For media A and B, where A was just downloaded and confirmed, only B reaches
			// onMediaFetched, with its alreadyPresent flag; A was already announced by a
			// MediaFetchedEvent.
			if (mExpectedMedia.contains(mediaResult.media.getId())) {
				Dispatch.async.main(new Runnable() {
					@Override
					public void run() {
						onMediaFetched(mediaResult.media, mediaResult.alreadyPresent);
					}
				});
			}
		}

		// Queued after all of the per-media callbacks above.
		Dispatch.async.main(new Runnable() {
			@Override
			public void run() {
				onDone();
			}
		});
	}

	@Override
	public boolean mediaDownloaded(Media media) {
		File destFile = new File(StorageUtils.getMediaPath(mIssueIdentifier, media.getId()));
		// A download counts only if the file exists at the media path; otherwise a warning is
		// logged, the id stays expected, and false is returned.
		boolean success = destFile.exists();
		if (success) {
			mExpectedMedia.remove(media.getId());
			MediaFetchedEvent.post(media, false);
		} else {
			DebugLog.logWarning(new Object[0]);
		}
		return success;
	}

	@Override
	public void mediaFailed(Media media) {
	}

	@Override
	public boolean shouldReRunOnThrowable(final Throwable throwable) {
		Dispatch.async.main(new Runnable() {
			@Override
			public void run() {
				onFailed(throwable);
			}
		});
		return false;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();

		sb.append(TAG);
		sb.append(" ");
		sb.append(mIssueIdentifier.toString());
		sb.append(" article ");
		sb.append(mArticleId);

		for (String media: mMedia) {
			sb.append("    ");
			sb.append(media);
			sb.append("\r\n");
		}

		return sb.toString();
	}

	abstract public void onMediaFetched(Media media, boolean wasAlreadyFetched);

	abstract public void onFailed(Throwable throwable);

	abstract public void onDone();
}

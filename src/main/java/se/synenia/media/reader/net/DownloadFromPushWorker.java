/*
 * Downloads one issue in the background when a push message arrives, and shows its progress and
 * result in a notification. The title id, issue id and sent time come from the worker's input
 * data. doWork rejects runs past the retry limit, pushes older than a day, an empty silent-push
 * title selection and missing ids. It then picks the single-issue or bundle path from the cached
 * issue info. Both download helpers block the worker thread on a semaphore that the IssueManager
 * callback releases, and share the one notification builder created in doWork. A text progress log
 * grows along the way and is stored in Preferences at every exit after the age check.
 */
package se.synenia.media.reader.net;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import se.synenia.media.reader.activity.ArticleReaderActivity;
import se.synenia.media.reader.activity.StartPageActivity;
import se.synenia.media.reader.activity.SyneniaReaderApplication;
import se.synenia.media.reader.base.R;
import se.synenia.media.reader.base.generic.extension.PendingIntentKt;
import se.synenia.media.reader.database.IssueInfoCache;
import se.synenia.media.reader.database.TitleCache;
import se.synenia.media.reader.issuemanager.IssueManager;
import se.synenia.media.reader.pushmessages.NotificationUtils;
import se.synenia.media.reader.pushmessages.settings.AppNotificationSettingsManager;
import se.synenia.media.reader.replica.screens.ReplicaActivity;
import se.synenia.media.reader.utils.IssueUtil;
import se.synenia.media.reader.utils.Preferences;
import se.synenia.media.reader.utils.StorageUtils;
import se.synenia.prenly.domain.model.Issue;
import se.synenia.prenly.domain.model.IssueIdentifier;
import se.synenia.prenly.domain.model.IssueInfo;
import se.synenia.prenly.domain.model.ReadingMode;
import se.synenia.prenly.domain.model.Title;

import unnamed.DebugLog;

public class DownloadFromPushWorker extends Worker {
	/**
	 * These keys are read from the input data and are also reused as intent extras when the
	 * finished notification opens the article reader.
	 */
	public static final String TITLE_ID = "title_id";
	public static final String ISSUE_ID = "issue_id";
	public static final String SENT_TIME = "sent_time";
	/**
	 * getRunAttemptCount is 0 on the first run, so runs with counts 0 to 4 proceed and the sixth
	 * run onward fails at once.
	 */
	private static final int MAX_RETRY_ATTEMPTS = 4;

	private final AppNotificationSettingsManager notificationSettingsManager;
	private final IssueManager issueManager;

	/**
	 * Null until doWork creates it; every notification helper dereferences it, so they may only
	 * run after that point.
	 */
	private NotificationCompat.Builder builder = null;

	/**
	 * Not the two-argument constructor, so WorkManager's default reflective factory cannot build
	 * this worker; a WorkerFactory must supply both managers.
	 */
	public DownloadFromPushWorker(Context context,
																WorkerParameters params,
																AppNotificationSettingsManager notificationSettingsManager,
																IssueManager issueManager) {
		super(context, params);
		this.notificationSettingsManager = notificationSettingsManager;
		this.issueManager = issueManager;
	}

	@Override
	public Result doWork() {
    int nbrOfRetries = getRunAttemptCount();
		if (nbrOfRetries > MAX_RETRY_ATTEMPTS) {
			return Result.failure();
		}

		// A stale push fails before the builder or progress log exist, so nothing is written to
		// Preferences for it.
		if (isOldPushMessage()) {
			return Result.failure();
		}

		builder = new NotificationCompat.Builder(getApplicationContext(), "from_silent_push");

		StringBuilder progressLog = new StringBuilder("Starting work ");
		progressLog.append(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(new Date()));

		boolean downloadSuccess = false;

		// Any non-empty selection lets the work continue; the incoming title id is not looked up
		// in it here.
		if (notificationSettingsManager.getNotificationSettings().getValue().getSilentPushTitleIds().isEmpty()) {
			progressLog.append(" No titles selected.");
			Preferences.setBackgroundDownloadProgressLog(progressLog.toString());
			return Result.failure();
		}

		// A value is accepted only when stored as a String; a missing key or any other stored type
		// leaves the id null and ends the work below.
		Object titleIdObject = getInputData().getKeyValueMap().get(TITLE_ID);
		String titleId = null;
		if (titleIdObject instanceof String) {
			titleId = (String) titleIdObject;
		}

		Object issueIdObject = getInputData().getKeyValueMap().get(ISSUE_ID);
		String issueId = null;
		if (issueIdObject instanceof String) {
			issueId = (String) issueIdObject;
		}

		if (titleId == null || issueId == null) {
			progressLog.append("title_id or issue_id is null.");
			Preferences.setBackgroundDownloadProgressLog(progressLog.toString());
			return Result.failure();
		}

		progressLog.append("title_id: ").append(titleId).append(" issue_id: ").append(issueId);

		IssueIdentifier issueIdentifier = new IssueIdentifier(titleId, issueId);
		// May be null when the issue is not cached, which sends the work down the bundle path.
		IssueInfo issueInfo = IssueInfoCache.get(issueIdentifier);

		Semaphore semaphore = new Semaphore(0);

		try {
			// An issue already offline or read uses the single-issue path, which shows the
			// notification before starting and shows no percent progress. Everything else,
			// including uncached issues, uses the bundle path, which shows the notification on
			// start and updates it as progress arrives.
			if (issueInfo != null && (issueInfo.isAvailableOffline() || issueInfo.isRead())) {
				downloadSuccess = downloadSingleIssue(progressLog, issueIdentifier);
			} else {
				downloadSuccess = downloadBundle(progressLog, issueIdentifier);
			}
		} catch (InterruptedException e) {
			DebugLog.logInterrupted(new Object[0]);
		}


		Preferences.setBackgroundDownloadProgressLog(progressLog.toString());
		return downloadSuccess ? Result.success() : Result.failure();
	}

	/**
	 * Starts the download and waits on a zero-permit semaphore until onDownloaded or onFail
	 * releases it. The result travels in a one-element array because the anonymous callback can
	 * only capture effectively final locals. The release and acquire pair makes the callback
	 * thread's write visible here.
	 */
	private boolean downloadBundle(StringBuilder progressLog, IssueIdentifier issueIdentifier) throws InterruptedException {
		Semaphore semaphore = new Semaphore(0);
		final boolean[] resultSuccess = {false};

		progressLog.append(" Starting download of bundle.");

		issueManager.downloadIssue(issueIdentifier, new IssueManager.DownloadIssueCallback() {
			@Override
			public void onDownloadStarted() {
				showDownloadingNotification();
			}

			@Override
			public void onDownloadProgress(int progress) {
				updateProgressNotification(progress);
			}

			@Override
			public void onDownloaded(IssueIdentifier[] issueIdentifiers) {
				progressLog.append(" Downloading bundle successfully completed.");
				updateDownloadingNotification(issueIdentifier);
				// Records this title only after the finished notification has been built from the
				// stored list.
				Preferences.setDownloadedTitles(issueIdentifier.getTitleId());

				resultSuccess[0] = true;
				semaphore.release();
			}

			@Override
			public void onFail(Throwable e) {
				progressLog.append(" Failed downloading bundle.");
				cancelDownloadingNotification();
				resultSuccess[0] = false;
				semaphore.release();
			}

			@Override
			public void onAccessDenied() {

			}
		}, true);

		semaphore.acquire();
		return resultSuccess[0];
	}

	/**
	 * Shows the notification up front; the callback ignores start and progress events, so the bar
	 * keeps its initial state until success or failure.
	 */
	private boolean downloadSingleIssue(StringBuilder progressLog, IssueIdentifier issueIdentifier) throws InterruptedException {
		Semaphore semaphore = new Semaphore(0);
		final boolean[] resultSuccess = {false};

		try {
			showDownloadingNotification();
			progressLog.append(" Starting standard download.");

			issueManager.downloadIssue(issueIdentifier, new IssueManager.DownloadIssueCallback() {
				@Override
				public void onDownloadStarted() {

				}

				@Override
				public void onDownloadProgress(int progress) {

				}

				@Override
				public void onDownloaded(IssueIdentifier[] issueIdentifiers) {
					updateDownloadingNotification(issueIdentifier);
					Preferences.setDownloadedTitles(issueIdentifier.getTitleId());

					resultSuccess[0] = true;
					semaphore.release();
				}

				@Override
				public void onFail(Throwable e) {
					cancelDownloadingNotification();
					resultSuccess[0] = false;
					semaphore.release();
				}

				@Override
				public void onAccessDenied() {

				}
			}, true);
		} catch (Exception e) {
			progressLog.append(" Failed getting standard issue.");
			DebugLog.log(new Object[0]);
			cancelDownloadingNotification();
			semaphore.release();
		}

		semaphore.acquire();
		return resultSuccess[0];
	}

	private long getSentTimeMillis() {
		Object sentTimeObject = getInputData().getKeyValueMap().get(SENT_TIME);
		// A missing or non-Long value gives 0.
		return sentTimeObject instanceof Long ? (Long) sentTimeObject : 0;
	}

	/**
	 * A push sent at time T stays valid until T plus 24 hours. For example, a run at T plus 25
	 * hours has an expiry before now and counts as old. A sent time of 0 expires one day after the
	 * epoch, so a push without a Long sent_time also counts as old.
	 */
	private boolean isOldPushMessage() {
		long sentTimeMillis = getSentTimeMillis();
		long expireTime = sentTimeMillis + TimeUnit.DAYS.toMillis(1);
		return expireTime < System.currentTimeMillis();
	}

	private void showDownloadingNotification() {
		// A failure loading the large icon is only logged; the notification still shows with the
		// small icon and text.
		builder.setSmallIcon(se.synenia.media.reader.app.R.drawable.ic_notification);
		try {
			NotificationUtils notificationUtils = new NotificationUtils();
			builder.setLargeIcon(notificationUtils.getNotificationBitmap(getApplicationContext()));
		} catch (Exception e) {
			DebugLog.log(new Object[0]);
		}
		builder.setContentText(getApplicationContext().getString(R.string.issue_downloading));
		builder.setProgress(65536, 0, false);
		builder.setAutoCancel(true);

		NotificationUtils.showDownloadNotification(getApplicationContext(), builder);
	}

	private void updateProgressNotification(int progress) {
		// Treats progress as a percentage against a maximum of 100, replacing the maximum set when
		// the notification was first shown; 40 fills two fifths of the bar.
		builder.setProgress(100, progress, false);

		NotificationUtils.showDownloadNotification(getApplicationContext(), builder);
	}

	/**
	 * Works out the tap target first. HTML reading mode opens the article reader with the ids as
	 * extras; any other mode uses the replica intent. A missing issue or any exception leaves
	 * pendingIntent null, which falls back to the start page.
	 */
	private void updateDownloadingNotification(IssueIdentifier issueIdentifier) {
		PendingIntent pendingIntent = null;
		try {
			Issue issue = StorageUtils.loadIssueFromDisk(issueIdentifier);
			if (issue != null) {
				Intent completedIntent;
				if (IssueUtil.INSTANCE.getReadingMode(issue) == ReadingMode.HTML) {
					completedIntent = new Intent(getApplicationContext(), ArticleReaderActivity.class)
							.putExtra(TITLE_ID, issueIdentifier.getTitleId()).putExtra(ISSUE_ID, issueIdentifier.getIssueId());
				} else {
					completedIntent = ReplicaActivity.startActivityIntent(getApplicationContext(), issueIdentifier);
				}

				// When no activity is current, the task stack builder opens the issue on top of
				// its parent activities instead of alone.
				if (SyneniaReaderApplication.getCurrentActivity() != null) {
					pendingIntent = PendingIntentKt.getActivity(SyneniaReaderApplication.getInstance().getBaseContext(), 0, completedIntent, PendingIntent.FLAG_UPDATE_CURRENT, false);
				} else {
					// No activity is running: open the issue on top of its parent activities.
					TaskStackBuilder backStackBuilder = TaskStackBuilder.create(getApplicationContext());
					backStackBuilder.addNextIntentWithParentStack(completedIntent);
					pendingIntent = backStackBuilder.getPendingIntent(0, PendingIntentKt.addMutabilityFlags(false, PendingIntent.FLAG_UPDATE_CURRENT));
				}
			}
		} catch (Exception e) {
			DebugLog.log(new Object[0]);
		}

		int currentTitleId = issueIdentifier.getTitleId();
		Title title = TitleCache.getTitle(currentTitleId);

		builder.setSmallIcon(se.synenia.media.reader.app.R.drawable.ic_notification);
		try {
			NotificationUtils notificationUtils = new NotificationUtils();
			builder.setLargeIcon(notificationUtils.getNotificationBitmap(getApplicationContext()));
		} catch (Exception e) {
			DebugLog.log(new Object[0]);
		}
		builder.setContentTitle(getApplicationContext().getString(R.string.download_finished_title));
		// A maximum of 0 removes the progress bar from the notification.
		builder.setProgress(0, 0, false);

		if (pendingIntent != null) {
			builder.setContentIntent(pendingIntent);
		}
		else {
			Intent intent = new Intent(getApplicationContext(), StartPageActivity.class);
			pendingIntent = PendingIntentKt.getActivity(getApplicationContext(), 0, intent, 0, false);

			builder.setContentIntent(pendingIntent);
		}

		List<Integer> downloadedTitles = Preferences.getDownloadedTitles();

		if (title != null) {
			// An empty stored list gives the single-title text; otherwise the text also carries
			// the list's size. An uncached title falls back to the generic text.
			if (downloadedTitles.isEmpty()) {
				// single title
				builder.setContentText(getApplicationContext().getString(R.string.download_finished_text_with_title, title.getName()));
			} else {
				// multi title
				builder.setContentText(getApplicationContext().getString(R.string.download_finished_text_with_title_multiple, title.getName(), downloadedTitles.size()));
			}
		} else {
			builder.setContentText(getApplicationContext().getString(R.string.download_finished_text));
		}

		NotificationUtils.showDownloadNotification(getApplicationContext(), builder);
	}

	private void cancelDownloadingNotification() {
		NotificationUtils.cancelDownloadNotification(getApplicationContext());
	}
}

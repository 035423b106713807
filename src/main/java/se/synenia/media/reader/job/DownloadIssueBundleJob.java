/*
 * Downloads an issue's content bundle as a zip over HTTP, unpacks it into local storage and then
 * marks each unpacked issue as downloaded and available offline. run() checks access and reads the
 * bundle token saved by the previous run. It asks the repository for a new token and bundle URL,
 * stores the new token, and streams the zip through downloadCompressedIssue into unzipStream.
 * unzipStream routes each entry to the media, templates, schemas or issue directory of either the
 * requested issue or an insert issue named in the entry path. Start, progress, completion and
 * failure go to the Callback, and every failure also runs the fail strategy. The 64 KiB buffer is
 * shared by readEntry and inflateEntry, so one instance must not unzip on two threads at once.
 */
package se.synenia.media.reader.job;

import android.net.Uri;

import java.util.Objects;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.joda.time.DateTime;

import se.synenia.media.reader.activity.SyneniaReaderApplication;
import se.synenia.media.reader.config.AppVariantConfigProvider;
import se.synenia.media.reader.database.IssueInfoCache;
import se.synenia.media.reader.database.IssueInfoWriter;
import se.synenia.media.reader.database.TemplateInfoDataSource;
import se.synenia.media.reader.event.IssueBundleDownloadFailedEvent;
import se.synenia.media.reader.thread.EventBus;
import se.synenia.media.reader.utils.ArrayUtils;
import se.synenia.media.reader.utils.ByteArray;
import se.synenia.media.reader.utils.CountingInputStream;
import se.synenia.media.reader.utils.FileUtility;
import se.synenia.media.reader.utils.IssueInfoUtil;
import se.synenia.media.reader.utils.PdfUtils;
import se.synenia.media.reader.utils.Preferences;
import se.synenia.media.reader.utils.RepositoryFactory;
import se.synenia.media.reader.utils.StorageUtils;
import se.synenia.prenly.domain.model.BundleResponse;
import se.synenia.prenly.domain.model.Issue;
import se.synenia.prenly.domain.model.IssueIdentifier;
import se.synenia.prenly.domain.model.IssueInfo;
import se.synenia.prenly.domain.model.TemplateInfo;
import se.synenia.prenly.domain.model.net.DataResult;

import okio.BufferedSource;

import unnamed.BuiltinSerializers;
import unnamed.DebugLog;
import unnamed.JsonFormat2;
import unnamed.JsonProvider;
import unnamed.ColorHasher;
import unnamed.LogHolder;
import unnamed.SourceUtils;

public class DownloadIssueBundleJob extends FetchIssueBase {
    /**
     * Receives the job's events; onDownloadProgress gets -1 as bytesTotal when the response has no
     * Content-Length, and onDownloaded gets only the issues that are still marked available
     * offline.
     */
    public interface Callback {
        void restart();
        void onDownloadStarted();
        void onDownloadProgress(long bytesDownloaded, long bytesTotal);
        void onDownloaded(IssueIdentifier[] list);
        void onFail(Throwable error);
        void hideProgressBar();
        void onAccessDenied();
    }

    public static final String TAG = DownloadIssueBundleJob.class.getSimpleName();

    /**
     * Scratch space for every read from a zip entry, whether it is collected in memory or written
     * to a file.
     */
    private final byte[] buffer = new byte[65536];

    private final boolean backgroundCall;
    private final Callback callback;

    public DownloadIssueBundleJob(IssueIdentifier issueIdentifier, boolean backgroundCall, Callback callback) {
        // A null callback throws NullPointerException here, before any field is set; its restart
        // method is what the base class receives.
        super(issueIdentifier, Objects.requireNonNull(callback)::restart);
        this.backgroundCall = backgroundCall;
        this.callback = callback;
    }

    @Override
    public FailStrategy createFailStrategy() {
        // notifyDownloadFailed calls this strategy with an attempt value that handleFailure does
        // not use.
        return this::handleFailure;
    }

    @Override
    public void run() {
        // Without access no network call is made; the callback hides its progress bar and reports
        // the denial, and then the normal failure path runs.
        if (!checkAccessForIssue()) {
            if (callback != null) {
                callback.hideProgressBar();
                callback.onAccessDenied();
            }
            notifyDownloadFailed(new Exception("No access for the issue"));
            return;
        }

        // downloadOk stays false on every early return and on any exception thrown before the
        // download finishes, so the closing block then records failure.
        List<IssueIdentifier> allDownloadedIssues = new ArrayList<>();
        boolean downloadOk = false;
        try {
            String issueDir = StorageUtils.getIssueDir(getIssueIdentifier());
            String prevTokenFileName = issueDir + "prev_bundle_token.txt";
            // The token saved by the previous run is read from the issue directory and sent with
            // the new bundle request.
            String prevBundleToken = FileUtility.fileGetContents(prevTokenFileName, true);

            File dir = new File(issueDir);
            // A failed mkdirs is only logged; later writes into the directory then fail with an
            // IOException, which the catch below handles.
            if (!dir.exists() && !dir.mkdirs()) {
                DebugLog.logWarn(new Object[]{issueDir});
            }

            DataResult<BundleResponse> bundleResult = RepositoryFactory.INSTANCE.obtainRepo()
                    .requestBundleToken(getIssueIdentifier(), prevBundleToken, backgroundCall);

            // Returning inside the try skips the closing block, so each early exit sets the
            // failure flag itself.
            if (!bundleResult.indicatesSuccess()) {
                LogHolder.logFailure();
                notifyDownloadFailed(bundleResult.getError());
                setSuccess(false);
                return;
            }

            BundleResponse bundleResponse = bundleResult.getData();
            if (bundleResponse == null) {
                DebugLog.logReleaseError(new Object[0]);
                notifyDownloadFailed(bundleResult.getError());
                setSuccess(false);
                return;
            }

            // The new token overwrites the file read above, so the next run sends it; it is
            // written before the download, so a failed download still leaves it stored.
            String currentTokenFileName = issueDir + "prev_bundle_token.txt";
            FileUtility.filePutContents(currentTokenFileName, bundleResponse.getToken());

            String url = bundleResponse.getUrl();
            notifyDownloadStarted();

            Set<IssueIdentifier> includedIssues = new HashSet<>();

            downloadOk = downloadCompressedIssue(url, getIssueIdentifier(), includedIssues);
            // A stopped job counts as failed even after a complete download, and no issue info is
            // updated; handleFailure is one caller of stop().
            if (!downloadOk || isStopped()) {
                setSuccess(false);
                return;
            }

            // The requested issue comes first, followed by each insert that was found in the zip
            // paths; the set holds each insert identifier once.
            allDownloadedIssues.add(getIssueIdentifier());
            allDownloadedIssues.addAll(includedIssues);

            updateIssueInfo(allDownloadedIssues);
        } catch (Exception e) {
            LogHolder.logFailure();
            notifyDownloadFailed(e);
        }

        if (downloadOk) {
            setSuccess(true);
            // Removes issues that have no cached info or are not offline. For example, an insert
            // whose zip had no issue.json is skipped by updateIssueInfo, so it is dropped here.
            ArrayUtils.removeAll(allDownloadedIssues, DownloadIssueBundleJob::isNotAvailableOffline);
            notifyDownloaded(allDownloadedIssues.toArray(new IssueIdentifier[]{}));
        } else {
            setSuccess(false);
        }
    }

    /**
     * Returns true once the whole stream has been unpacked; a non-200 status or any read error is
     * thrown instead, so the method never returns false.
     */
    private boolean downloadCompressedIssue(String urlString, IssueIdentifier baseIssueIdentifier, Set<IssueIdentifier> includedIssuesResult) throws Exception {
        Uri uriToSignedBundle = Uri.parse(urlString);

        Uri.Builder requestUriBuilder = uriToSignedBundle.buildUpon();
        Uri requestUri = requestUriBuilder.build();

        HttpURLConnection urlConnection = (HttpURLConnection) new URL(requestUri.toString()).openConnection();
        // The connect timeout is 2 seconds; the read timeout is 5 minutes per blocking read, which
        // allows for large bundles.
        urlConnection.setConnectTimeout(2 * 1000);
        urlConnection.setReadTimeout(5 * 60 * 1000);
        urlConnection.setRequestMethod("GET");
        urlConnection.setRequestProperty("X-Synenia-Content-Client-Authorize",
                AppVariantConfigProvider.INSTANCE.getConfig().getClientEncodedCredentials());
        urlConnection.setRequestProperty("Authorization", "Bearer " + Preferences.getPrenlyToken());
        urlConnection.setRequestProperty("X-Synenia-Content-Device-Id", SyneniaReaderApplication.getDeviceUuidString());
        urlConnection.setRequestProperty("Accept-Encoding", "gzip, deflate");

        // The Accept type asks for PDF content inside the zip only when the device supports PDF.
        if (PdfUtils.supportsPdf()) {
            urlConnection.setRequestProperty("Accept", "application/zip+pdf");
        } else {
            urlConnection.setRequestProperty("Accept", "application/zip");
        }
        urlConnection.setRequestProperty("X-Prenly-Background-Call", backgroundCall ? "true" : "false");

        int status = urlConnection.getResponseCode();
        // Each non-200 status becomes an exception that is thrown to run(). For example, 404 gives
        // a message with the URL, 401 gives a fixed message, and 500 gives "Error fetching media:
        // 500".
        if (status != HttpURLConnection.HTTP_OK) {
            Exception cause;
            switch (status) {
                case HttpURLConnection.HTTP_NOT_FOUND:
                    cause = new Exception("Requested non existing media at " + urlString);
                    LogHolder.logFailure();
                    break;
                case HttpURLConnection.HTTP_UNAUTHORIZED:
                    cause = new Exception("Requested media we don't have access to");
                    LogHolder.logFailure();
                    break;
                default:
                    cause = new Exception("Error fetching media: " + status);
                    LogHolder.logFailure();
                    break;
            }

            throw cause;
        }

        try {
            // bytesTotal stays -1 without a header. A non-numeric value, or one above
            // Integer.MAX_VALUE, throws NumberFormatException; that is not an IOException, so it
            // skips the catch below and reaches run().
            int bytesTotal = -1;
            String contentLength = urlConnection.getHeaderField("Content-Length");
            if (contentLength != null) {
                bytesTotal = Integer.parseInt(contentLength);
            }

            unzipStream(urlConnection.getInputStream(), bytesTotal, baseIssueIdentifier, includedIssuesResult);
            return true;
        } catch (IOException e) {
            LogHolder.logFailure();
            throw e;
        }
    }

    /**
     * Runs for every reported failure. It clears the offline flag in the cached issue info if a
     * writer exists, stops the job and posts an IssueBundleDownloadFailedEvent for the requested
     * issue.
     */
    private void handleFailure(int attempt) {
        DebugLog.logDebug(new Object[]{getIssueIdentifier()});
        IssueInfoWriter writerOrNull = IssueInfoCache.getWriterOrNull(getIssueIdentifier());
        if (writerOrNull != null) {
            writerOrNull.setAvailableOffline(false).commit();
        }

        stop();

        EventBus.getDefault().post(new IssueBundleDownloadFailedEvent(getIssueIdentifier()));
    }

    private void notifyDownloadStarted() {
        if (callback != null) {
            callback.onDownloadStarted();
        }
    }

    private void notifyDownloaded(IssueIdentifier[] issueIdentifiers) {
        if (callback != null) {
            callback.onDownloaded(issueIdentifiers);
        }
    }

    private void notifyDownloadFailed(Throwable exception) {
        if (callback != null) {
            callback.onFail(exception);
        }
        // Runs after callback.onFail, so the callback hears of the error before the job is stopped
        // and the event is posted.
        getFailStrategy().invoke(42);
    }

    private void unzipStream(InputStream inputStream, int bytesTotal, IssueIdentifier baseIssueIdentifier, Set<IssueIdentifier> includedIssuesResult) throws IOException {
        // One mutable identifier is reused for every entry; set() replaces it before each entry is
        // routed.
        IssueIdentifier currentZipEntryIssueIdentifier = new IssueIdentifier();
        // Progress is reported as the counter's getCount against bytesTotal, the Content-Length of
        // the raw response body.
        CountingInputStream countingInputStream = new CountingInputStream(inputStream);

        try (ZipInputStream stream = new ZipInputStream(countingInputStream)) {
            ZipEntry zipEntry;
            while ((zipEntry = stream.getNextEntry()) != null) {
                if (!zipEntry.isDirectory()) {
                    // Splits on both slash kinds, so "inserts/T1/I2/media/a.jpg" becomes
                    // ["inserts","T1","I2","media","a.jpg"].
                    String[] pathArray = zipEntry.getName().split("[\\\\/]");
                    // Entries with a "." or ".." segment are not written, but progress is still
                    // reported for them.
                    if (hasDotSegment(pathArray)) {
                        stream.closeEntry();
                        callback.onDownloadProgress(countingInputStream.getCount(), bytesTotal);
                        continue;
                    }

                    int entryPathTypeIndex = 0;
                    // Segments 1 and 2 name the insert issue and the type segment moves to index
                    // 3. An "inserts" path with fewer than three segments throws
                    // ArrayIndexOutOfBoundsException.
                    if (pathArray[0].equals("inserts")) {
                        includedIssuesResult.add(new IssueIdentifier(pathArray[1], pathArray[2]));
                        currentZipEntryIssueIdentifier.set(pathArray[1], pathArray[2]);

                        entryPathTypeIndex = 3;
                    } else {
                        currentZipEntryIssueIdentifier.set(baseIssueIdentifier);
                    }

                    // Only the last segment becomes the file name, so "media/x/y.png" is written
                    // as y.png directly in the media directory.
                    String entryName = pathArray[pathArray.length - 1];
                    // A type segment is used only when something follows it. "media/a.jpg" gives 0
                    // < 1, so it goes to media. "issue.json" gives 0 < 0, so it goes to the issue
                    // directory, and so does "inserts/T/I/issue.json" with 3 < 3.
                    if (entryPathTypeIndex < pathArray.length - 1) {
                        // A type other than media, templates or schemas writes nothing; the entry
                        // is closed further down and only progress is reported.
                        switch (pathArray[entryPathTypeIndex]) {
                            case "media": {
                                String mediaDir = StorageUtils.getMediaDir(currentZipEntryIssueIdentifier);
                                File mediaDirectory = new File(mediaDir);
                                if (!mediaDirectory.exists() && !mediaDirectory.mkdirs()) {
                                    DebugLog.logWarn(new Object[]{mediaDir});
                                }
                                inflateEntry(stream, new File(mediaDir, entryName));
                                break;
                            }
                            case "templates":
                                if (entryName.equals("templates.json")) {
                                    onTemplatesJson(currentZipEntryIssueIdentifier, stream);
                                } else if (entryName.startsWith("template_")) {
                                    String templateName;
                                    int endOfTemplateName = entryName.lastIndexOf('.');
                                    if (endOfTemplateName < 0) {
                                        endOfTemplateName = entryName.length();
                                    }
                                    // Strips the prefix and the last extension, so
                                    // "template_news.zip" gives "news"; a name with no dot keeps
                                    // everything after the prefix.
                                    templateName = entryName.substring("template_".length(), endOfTemplateName);
                                    StorageUtils.unzipTemplate(currentZipEntryIssueIdentifier.getTitleId(), templateName, stream, false);
                                } else {
                                    stream.closeEntry();
                                    callback.onDownloadProgress(countingInputStream.getCount(), bytesTotal);
                                    continue;
                                }
                                break;
                            case "schemas":
                                String schemasDir = StorageUtils.getSchemasDir();
                                File schemasDirectory = new File(schemasDir);
                                if (!schemasDirectory.exists() && !schemasDirectory.mkdirs()) {
                                    DebugLog.logWarn(new Object[]{schemasDir});
                                }
                                // Drops the last five characters, so "a.json" is stored as "a"; a
                                // name shorter than five characters throws
                                // StringIndexOutOfBoundsException.
                                String schemaName = entryName.substring(0, entryName.length() - ".json".length());
                                inflateEntry(stream, new File(schemasDir, schemaName));
                                break;
                        }
                    } else {
                        String issueDir = StorageUtils.getIssueDir(currentZipEntryIssueIdentifier);
                        inflateEntry(stream, new File(issueDir, entryName));
                    }

                    // Closing the entry skips any unread bytes, so the next getNextEntry starts at
                    // the following entry.
                    stream.closeEntry();

                    callback.onDownloadProgress(countingInputStream.getCount(), bytesTotal);
                }
            }
        } catch (IOException e) {
            LogHolder.logFailure();
            throw e;
        }
    }

    private static boolean hasDotSegment(String[] pathArray) {
        for (String segment : pathArray) {
            if (segment.equals(".") || segment.equals("..")) {
                return true;
            }
        }
        return false;
    }

    private void onTemplatesJson(IssueIdentifier issueIdentifier, ZipInputStream stream) throws IOException {
        byte data[] = readEntry(stream);
        String json = new String(data, StandardCharsets.UTF_8);
        // The parsed templates are bound to the title of the issue the entry belongs to, which may
        // be an insert.
        List<TemplateInfo> templates = TemplateInfo.listFromJson(json, issueIdentifier.getTitleId());
        TemplateInfoDataSource.addTemplateInfoCollection(templates);
    }

    private byte[] readEntry(ZipInputStream stream) throws IOException {
        ByteArray byteBuffer = new ByteArray();
        int length;
        // ZipInputStream.read returns -1 at the end of the current entry, not of the whole zip, so
        // only this entry's bytes are collected.
        while ((length = stream.read(buffer)) != -1) {
            byteBuffer.add(buffer, length);
        }

        return byteBuffer.getBytes();
    }

    private void inflateEntry(ZipInputStream stream, File outputFile) throws IOException {
        File parent = outputFile.getParentFile();
        // Failures here are only logged; if the parent is still missing, the FileOutputStream
        // below throws FileNotFoundException.
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            DebugLog.logWarn(new Object[]{parent.getCanonicalPath()});
        }

        if (!outputFile.exists() && !outputFile.createNewFile()) {
            DebugLog.logWarn(new Object[]{outputFile.getCanonicalPath()});
        }

        int length;
        // Opening without append truncates an existing file, so a second download replaces earlier
        // content.
        try (FileOutputStream fileOutputStream = new FileOutputStream(outputFile, false)) {
            while ((length = stream.read(buffer)) != -1) {
                fileOutputStream.write(buffer, 0, length);
            }
        }
    }

    /**
     * Issues with no issue.json on disk are skipped. Cached info is used when present; otherwise
     * issue.json is parsed, and an IOException while reading it skips only that issue.
     */
    private void updateIssueInfo(List<IssueIdentifier> issueIdentifiers) {
        for (IssueIdentifier issueIdentifier : issueIdentifiers) {
            String issueDir = StorageUtils.getIssueDir(issueIdentifier);
            if (!FileUtility.filesExist(issueDir, "issue.json")) {
                continue;
            }

            IssueInfo issueInfo = IssueInfoCache.get(issueIdentifier);
            if (issueInfo == null) {
                String issuePath = ColorHasher.p(issueDir, "issue.json");
                try(FileInputStream inputStream = new FileInputStream(issuePath)) {
                    try (BufferedSource source = SourceUtils.buffer(SourceUtils.streamSource(inputStream))) {
                        JsonFormat2 nonstrictJson = JsonProvider.create(JsonFormat2.defaultFormat);
                        Issue issue = BuiltinSerializers.decodeFromSource(
                            nonstrictJson,
                            Issue.Companion.serializer(),
                            source
                        );

                        issueInfo = new IssueInfo(issue);
                    }
                } catch (IOException e) {
                    LogHolder.logFailure();
                    continue;
                }
            }

            // Stamps the title id, the media-downloaded flag, the current time and the offline
            // flag, then commits. isNotAvailableOffline later reads the offline flag through the
            // cache.
            IssueInfoUtil.INSTANCE.getWriter(issueInfo)
                    .setTitleId(issueIdentifier.getTitleId())
                    .setMediaDownloaded(true)
                    .setDownloadedDate(new DateTime())
                    .setAvailableOffline(true)
                    .commit();
        }
    }

    /**
     * An issue with no cached info counts as not available offline.
     */
    public static boolean isNotAvailableOffline(IssueIdentifier issueIdentifier) {
        IssueInfo issueInfo = IssueInfoCache.get(issueIdentifier);
        return issueInfo == null || !issueInfo.isAvailableOffline();
    }
}

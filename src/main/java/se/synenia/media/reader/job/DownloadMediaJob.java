/*
 * Downloads a list of media items to local files and reports the outcome to subclass hooks. onRun
 * first filters the list through getDownloadableMediaFiles, then tries each remaining item up to
 * five times. Each try is either an authenticated request to the title's media base URL or a plain
 * GET of the item's own URL (or its thumbnail URL). Both paths meet in downloadMediaData, which
 * streams the body through readBinaryData into doReadBinaryData. completedMediaList gathers items
 * that were already on disk and items saved in this run, and onRun's finally block passes it to
 * mediaCompleted once.
 */
package se.synenia.media.reader.job;

import android.net.Uri;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.GZIPInputStream;

import se.synenia.media.reader.activity.SyneniaReaderApplication;
import se.synenia.media.reader.config.AppVariantConfigProvider;
import se.synenia.media.reader.utils.Md5Util;
import se.synenia.media.reader.utils.MediaThumbnailUtil;
import se.synenia.media.reader.utils.PdfUtils;
import se.synenia.media.reader.utils.Preferences;
import se.synenia.media.reader.utils.PrenlyMediaUtils;
import se.synenia.prenly.domain.model.Media;
import se.synenia.prenly.domain.model.MediaType;

import unnamed.DebugLog;
import unnamed.ColorHasher;
import unnamed.LogHolder;

public abstract class DownloadMediaJob extends Job {
    /**
     * Query key that carries the generateHash result in hosted-media URLs.
     */
    static final String QUERY_PARAM_HASH = "h";
    static final String HASH_VALUE_SEPARATOR = "|";
    /**
     * 8 KiB read buffer, used by this doReadBinaryData and by the template subclass's override.
     */
    static final int DOWNLOAD_BUFFER_SIZE = 8 * 1024;

    private final List<Media> mediaList;
    /**
     * Grows in two places: getDownloadableMediaFiles adds items found on disk (alreadyPresent
     * true), and readBinaryData adds newly saved items (false). Nothing removes entries, so the
     * list handed to mediaCompleted covers the whole run.
     */
    private final List<MediaResult> completedMediaList = new ArrayList<>();
    /**
     * Set to -1 by the list-only constructor; hashCode leaves -1 out of the hash.
     */
    private final int titleId;
    /**
     * Only a value above zero adds a width query parameter to hosted-media URLs.
     */
    private final int maxWidth;
    private final boolean backgroundCall;

    /**
     * Comma-separated MIME list. It is sent as the Accept header and also goes into the URL hash,
     * so changing it changes both.
     */
    private String acceptHeader;
    private boolean isDownloadingThumbnail = false;

    public DownloadMediaJob(int titleId, int maxWidth, List<Media> mediaList, boolean backgroundCall, boolean isDownloadingThumbnail) {
        this.titleId = titleId;
        this.maxWidth = maxWidth;
        this.mediaList = mediaList;
        this.backgroundCall = backgroundCall;
        this.isDownloadingThumbnail = isDownloadingThumbnail;
        setDefaultAcceptHeader();
    }

    /**
     * Leaves titleId at -1, maxWidth at 0 (no width parameter) and the thumbnail flag at its false
     * default.
     */
    public DownloadMediaJob(List<Media> mediaList, boolean backgroundCall) {
        this.titleId = -1;
        this.maxWidth = 0;
        this.mediaList = mediaList;
        this.backgroundCall = backgroundCall;
        setDefaultAcceptHeader();
    }

    /**
     * Applied only to hosted-media requests; external downloads send none of these headers.
     * Timeouts are 2 s to connect and 60 s between reads.
     */
    private void addPrenlyRequestProperties(HttpURLConnection con, String clientEncodedCredentials) throws ProtocolException {
        con.setConnectTimeout(2000);
        con.setReadTimeout(60000);
        con.setRequestMethod("GET");
        con.setRequestProperty("X-Synenia-Content-Client-Authorize", clientEncodedCredentials);
        con.setRequestProperty("Authorization", "Bearer " + Preferences.getPrenlyToken());
        con.setRequestProperty("X-Synenia-Content-Device-Id", SyneniaReaderApplication.getDeviceUuidString());
        con.setRequestProperty("Accept-Encoding", "gzip, deflate");

        if (backgroundCall) {
            con.setRequestProperty("X-Prenly-Background-Call", "true");
        }

        if (acceptHeader != null) {
            con.setRequestProperty("Accept", acceptHeader);
        }
    }

    /**
     * Builds the URL as the base URL plus the media id as a path segment, an h parameter holding
     * the hash, and a width parameter when maxWidth is positive. For example, maxWidth 800 gives
     * base/<id>?h=<hash>&width=800.
     */
    private URL createPrenlyMediaUrl(String baseUrl, Media media, String clientEncodedCredentials) throws MalformedURLException {
        Uri.Builder builder = Uri.parse(baseUrl).buildUpon();
        builder.appendPath(media.getId());
        String format = generateHash(clientEncodedCredentials, media);
        builder.appendQueryParameter(QUERY_PARAM_HASH, format);

        if (maxWidth > 0) {
            builder.appendQueryParameter("width", Integer.toString(maxWidth));
        }

        return new URL(builder.build().toString());
    }

    private boolean downloadExternalMedia(Media media) throws Exception {
        String mediaUrl;

        // The thumbnail URL is used only when thumbnails are requested and that URL is non-empty;
        // otherwise the media's main URL is fetched.
        if (isDownloadingThumbnail && media.getThumbnailUrl() != null && !media.getThumbnailUrl().isEmpty()) {
            mediaUrl = Uri.parse(media.getThumbnailUrl()).buildUpon().build().toString();
        } else {
            mediaUrl = Uri.parse(media.getUrl()).buildUpon().build().toString();
        }

        URL url = new URL(mediaUrl);
        HttpURLConnection con = (HttpURLConnection) url.openConnection();
        return downloadMediaData(media, url, con);
    }

    /**
     * Returns true on HTTP 200 however many bytes were stored. Any other status returns
     * handleDownloadError's answer. onRun uses the boolean to decide whether to retry, so an empty
     * 200 body goes to mediaFailed but is not retried.
     */
    private boolean downloadMediaData(Media media, URL url, HttpURLConnection con) throws IOException {
        boolean success = false;

        int responseCode = con.getResponseCode();
        if (responseCode == HttpURLConnection.HTTP_OK) {
            String contentType = con.getHeaderField("Content-Type");
            InputStream inputStream = con.getInputStream();
            // Only a response Content-Encoding of exactly "gzip" makes readBinaryData unwrap the
            // stream.
            boolean gzipped = "gzip".equals(con.getContentEncoding());
            readBinaryData(inputStream, media, gzipped);

            success = true;

        } else {
            success = handleDownloadError(media, url, con, responseCode);
        }
        return success;
    }

    private boolean downloadPrenlyMedia(Media media) throws Exception {
        String baseUrl = PrenlyMediaUtils.INSTANCE.getPrenlyMediaBaseUrl(titleId);
        String clientEncodedCredentials = AppVariantConfigProvider.INSTANCE.getConfig().getClientEncodedCredentials();

        URL url = createPrenlyMediaUrl(baseUrl, media, clientEncodedCredentials);

        HttpURLConnection con = (HttpURLConnection) url.openConnection();
        addPrenlyRequestProperties(con, clientEncodedCredentials);
        return downloadMediaData(media, url, con);
    }

    /**
     * The message is the accept header (only when the media has a type), combined through
     * ColorHasher.join with a doubled separator and then with the credentials when present. It is
     * MD5-hashed via Md5Util. If the algorithm is missing, the decimal String.hashCode of the
     * message is used instead. The media affects the result only through whether its type is null.
     */
    private String generateHash(String clientEncodedCredentials, Media media) {
        String message = "";
        if (media.getType() != null && acceptHeader != null) {
            message += acceptHeader;
        }
        message = ColorHasher.join(message, HASH_VALUE_SEPARATOR + HASH_VALUE_SEPARATOR);

        if (clientEncodedCredentials != null) {
            message = ColorHasher.join(message, clientEncodedCredentials);
        }

        String result;
        try {
            result = Md5Util.getMD5EncryptedString(message);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            result = String.valueOf(message.hashCode());
        }
        return result;
    }

    /**
     * An empty list logs and returns nothing, so onRun returns without downloading, yet
     * mediaCompleted still runs. Null entries and items that cannot be downloaded are skipped.
     */
    private List<Media> getDownloadableMediaFiles() {
        List<Media> downloadableMediaFiles = new ArrayList<>();

        if (mediaList.isEmpty()) {
            DebugLog.log();
            return downloadableMediaFiles;
        }

        for (Media media : mediaList) {
            if (media == null) {
                DebugLog.log();

            } else if (!media.canBeDownloaded()) {
                DebugLog.log(media);

            } else if (mediaExists(media, media.getId())) {
                // A file found on disk is fetched again only if the subclass treats media as a
                // single file and the stored size is zero or less. Otherwise the item is reported
                // as already present. The template subclass answers false, so its existing
                // archives are never fetched again for this reason.
                long size = PrenlyMediaUtils.INSTANCE.getMediaFileSize(getTargetPathForSavingMediaFile(media));

                if (mediaIsASingleFile(media, media.getId()) && size <= 0) {
                    downloadableMediaFiles.add(media);
                } else {
                    MediaResult mediaResult = new MediaResult(media, true);
                    completedMediaList.add(mediaResult);
                }
            } else {
                downloadableMediaFiles.add(media);
            }
        }

        return downloadableMediaFiles;
    }

    /**
     * A 404 or 401 returns true, so onRun stops retrying that item. Every other status returns
     * false and leads to further tries, up to five. Every code is logged, together with the error
     * stream's text.
     */
    private boolean handleDownloadError(Media media, URL url, HttpURLConnection con, int responseCode) {
        boolean success = false;

        switch (responseCode) {
            case 404:
                media.getId();
                url.toString();
                DebugLog.logError();
                success = true;
                break;
            case 401:
                DebugLog.logError();
                success = true;
                break;
        }

        DebugLog.logError(responseCode);
        DebugLog.logError(PrenlyMediaUtils.INSTANCE.readString(con.getErrorStream()));

        return success;
    }

    /**
     * When isGzip is set, the stream is wrapped in a GZIPInputStream before buffering.
     */
    private void readBinaryData(InputStream in, Media media, boolean isGzip) throws IOException {
        BufferedInputStream inputStream = null;
        if (isGzip) {
            inputStream = new BufferedInputStream(new GZIPInputStream(in));
        } else {
            inputStream = new BufferedInputStream(in);
        }
        long read = doReadBinaryData(inputStream, media);
        inputStream.close();

        // A stop during reading makes the base doReadBinaryData return 0, so that case reaches
        // mediaFailed. The mStopped check below catches a stop raised after a non-zero read.
        if (read == 0) {
            mediaFailed(media);
        } else {
            if (mStopped) {
                // Don't mark the media as downloaded if we got interrupted
                return;
            }
            // The subclass hook decides whether a saved item is added to completedMediaList.
            if (mediaDownloaded(media)) {
                MediaResult mediaResult = new MediaResult(media, false);
                completedMediaList.add(mediaResult);
            }
        }
    }

    private void setDefaultAcceptHeader() {
        // Type order becomes the header's order, with PDF listed first when PDF is supported.
        if (PdfUtils.supportsPdf()) {
            setAcceptHeader(MediaType.PDF, MediaType.JPEG, MediaType.PNG);
        } else {
            setAcceptHeader(MediaType.JPEG, MediaType.PNG);
        }
    }

    public abstract String getTargetPathForSavingMediaFile(Media media);

    /**
     * Called when the job has finished running.
     *
     * @param completedMediaList the media that was downloaded or already present
     */
    public abstract void mediaCompleted(List<MediaResult> completedMediaList);

    /**
     * Called when a single media resource has been downloaded.
     *
     * @return true if the resource should be reported as completed, false otherwise
     */
    public abstract boolean mediaDownloaded(Media media);

    /**
     * Called when downloading or storing a single media resource has failed.
     */
    public abstract void mediaFailed(Media failedMedia);

    public boolean contains(String templateId) {
        for (Media media : mediaList) {
            if (media.getId().equals(templateId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Writes to a ".tmp" name derived from the target path. It deletes any leftover temp file and
     * creates parent directories, then reads until end of stream or until mStopped is set. On a
     * stop it deletes the temp file and returns 0. Otherwise it replaces any existing target with
     * the temp file, so a partial download never sits at the target path. It returns the byte
     * count.
     */
    public long doReadBinaryData(InputStream in, Media media) throws IOException {
        String filename = getTargetPathForSavingMediaFile(media);
        String tmpFilename = ColorHasher.join(filename, ".tmp");
        File file = new File(tmpFilename);
        if (file.exists()) {
            file.delete();
        }
        file.getParentFile().mkdirs();
        file.createNewFile();
        OutputStream out = new FileOutputStream(file, false);
        byte data[] = new byte[DOWNLOAD_BUFFER_SIZE];
        long totalCount = 0;
        int count;

        while (!mStopped && (count = in.read(data, 0, DOWNLOAD_BUFFER_SIZE)) != -1) {
            out.write(data, 0, count);
            totalCount += count;
        }
        out.close();

        if (mStopped) {
            file.delete();
            return 0;
        }

        File dest = new File(filename);
        if (dest.exists()) {
            dest.delete();
        }
        file.renameTo(dest);

        return totalCount;
    }

    @Override
    public boolean equals(Object other) {
        // Two jobs are equal when they have the same titleId and equal media lists.
        if (this == other) return true;
        if (!(other instanceof DownloadMediaJob)) return false;

        DownloadMediaJob otherJob = (DownloadMediaJob) other;
        if (titleId == -1) {
            return otherJob.titleId == -1 && mediaList.equals(otherJob.mediaList);
        }

        return titleId == otherJob.titleId && mediaList.equals(otherJob.mediaList);
    }

    public List<Media> getMediaList() {
        return mediaList;
    }

    public final int getTitleId() {
        return titleId;
    }

    /**
     * The titleId is left out when it is -1. Example: titleId 5 with list hash h gives 31 * (31 *
     * 0 + 5) + h = 155 + h. Equal jobs share a titleId, so this stays consistent with equals.
     */
    @Override
    public int hashCode() {
        int result = 0;
        if (titleId != -1) {
            result = 31 * result + titleId;
        }
        result = 31 * result + mediaList.hashCode();
        return result;
    }

    /**
     * Decides by the file at the subclass's target path alone.
     */
    public boolean mediaExists(Media media, String id) {
        return PrenlyMediaUtils.INSTANCE.mediaExists(getTargetPathForSavingMediaFile(media));
    }

    /**
     * An exception thrown during a single try is logged and counts as a failed attempt. An
     * exception anywhere else makes the method return false. A stop between items returns true.
     * The finally block calls mediaCompleted on every exit path.
     */
    @Override
    public boolean onRun() {
        try {
            List<Media> downloadableMediaFiles = getDownloadableMediaFiles();

            if (downloadableMediaFiles.isEmpty()) {
                return true;
            }

            for (Media media : downloadableMediaFiles) {
                if (mStopped) {
                    return true;
                }

                // Each media is tried up to five times
                boolean downloaded = false;
                int tries = 0;
                // Example: if tries 1 to 3 hit HTTP 500 and try 4 succeeds, there are four tries.
                // After five failures the item is dropped and the next one starts.
                while (!downloaded && tries < 5) {
                    try {
                        if (MediaThumbnailUtil.INSTANCE.isPrenlyMedia(media)) {
                            downloaded = downloadPrenlyMedia(media);
                        } else {
                            downloaded = downloadExternalMedia(media);
                        }
                    } catch (Exception e) {
                        LogHolder.flushLog();
                    }
                    tries++;
                }
            }

            return true;

        } catch (Exception e) {
            LogHolder.flushLog();
            return false;
        } finally {
            mediaCompleted(completedMediaList);
        }
    }

    /**
     * Joins each type's toString with ", "; for example (JPEG, PNG) gives "<JPEG>, <PNG>". Calling
     * this later replaces the defaults for both the Accept header and the hash.
     */
    public void setAcceptHeader(MediaType... types) {
        StringBuilder mimeTypes = new StringBuilder();
        for (MediaType type : types) {
            if (mimeTypes.length() > 0) {
                mimeTypes.append(", ");
            }
            mimeTypes.append(type.toString());
        }
        acceptHeader = mimeTypes.toString();
    }

    @Override
    public String toString() {
        StringBuilder message = new StringBuilder();
        message.append("DownloadMediaJob title ");
        message.append(titleId);
        message.append("\r\n");

        for (Media media : mediaList) {
            message.append("    ");
            message.append(media.toString());
            message.append("\r\n");
        }

        return message.toString();
    }

    /**
     * Default answer; see getDownloadableMediaFiles for how a false answer stops empty files on
     * disk from being fetched again.
     */
    public boolean mediaIsASingleFile(Media media, String id) {
        return true;
    }

    /**
     * alreadyPresent is true when the item was on disk before the run, and false when it was saved
     * during this run.
     */
    public static class MediaResult {
        Media media;
        boolean alreadyPresent;

        public MediaResult(Media media, boolean alreadyPresent) {
            this.media = media;
            this.alreadyPresent = alreadyPresent;
        }
    }
}

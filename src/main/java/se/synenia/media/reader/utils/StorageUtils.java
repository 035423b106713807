/*
 * Manages the app's on-disk storage tree, which hangs under one root directory. It builds paths
 * for titles, issues, media, templates, start pages and schemas, saves and loads JSON text, unzips
 * template archives, detects media types from file signatures and reports storage sizes. All
 * members are static and share the cached rootDirectory, which setRoot supplies or getRoot
 * resolves on first use; every path helper is derived from it. Text goes through writeStringToFile
 * and readFileToString, both UTF-8, and many operations log and return null or an empty result
 * instead of throwing. Issue files sit under root/<titleId>/<issueId>/ and unzipped templates
 * under root/<titleId>/templates/<version>/.
 */
package se.synenia.media.reader.utils;

import android.os.Environment;
import android.util.Log;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.RandomAccessFile;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import kotlinx.serialization.internal.ArrayListSerializer;
import okio.BufferedSource;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import se.synenia.media.reader.activity.SyneniaReaderApplication;
import se.synenia.prenly.domain.model.Article;
import se.synenia.prenly.domain.model.Issue;
import se.synenia.prenly.domain.model.IssueIdentifier;
import se.synenia.prenly.domain.model.IssueInfo;
import se.synenia.prenly.domain.model.IssueMetaData;
import se.synenia.prenly.domain.model.JsonInputException;
import se.synenia.prenly.domain.model.Media;
import se.synenia.prenly.domain.model.MediaType;
import se.synenia.prenly.domain.model.Title;

import unnamed.DebugLog;
import unnamed.JsonFormat2;
import unnamed.JsonProvider;
import unnamed.LogHolder;
import unnamed.SerializerLookup;
import unnamed.SerializerUtils;
import unnamed.SerializersModules;
import unnamed.SourceUtils;
import unnamed.StringConcat;
import unnamed.StringJoin;

public class StorageUtils {
    /**
     * Size of the single buffer reused for every entry in unzipStream (64 KiB).
     */
    public static final int UNZIP_BUFFER_SIZE = 65536;

    private static final String TAG = StorageUtils.class.getSimpleName();

    /**
     * Binary units, each 1024 times the previous; for example ONE_MB_BI is 1,048,576 and ONE_GB_BI
     * is 1,073,741,824.
     */
    public static final BigInteger ONE_KB_BI = BigInteger.valueOf(1024L);
    public static final BigInteger ONE_MB_BI = ONE_KB_BI.multiply(ONE_KB_BI);
    public static final BigInteger ONE_GB_BI = ONE_KB_BI.multiply(ONE_MB_BI);
    public static final BigInteger ONE_TB_BI = ONE_KB_BI.multiply(ONE_GB_BI);
    public static final BigInteger ONE_PB_BI = ONE_KB_BI.multiply(ONE_TB_BI);
    public static final BigInteger ONE_EB_BI = ONE_KB_BI.multiply(ONE_PB_BI);
    public static final BigInteger ONE_ZB = ONE_KB_BI.multiply(ONE_EB_BI);
    public static final BigInteger ONE_YB = ONE_KB_BI.multiply(ONE_ZB);

    /**
     * Picks the largest unit from EB down to KB whose integer quotient is positive, so the result
     * is truncated rather than rounded: 1536 gives "1 KB" and 1,572,864 gives "1 MB". ZB and YB
     * are never chosen, so one ZB shows as "1024 EB". Zero or negative sizes fail every test and
     * fall through to the byte form, for example "-2048 bytes".
     */
    public static String byteCountToDisplaySize(BigInteger size) {
        String displaySize;
        if (size.divide(ONE_EB_BI).compareTo(BigInteger.ZERO) > 0) {
            displaySize = size.divide(ONE_EB_BI) + " EB";
        } else if (size.divide(ONE_PB_BI).compareTo(BigInteger.ZERO) > 0) {
            displaySize = size.divide(ONE_PB_BI) + " PB";
        } else if (size.divide(ONE_TB_BI).compareTo(BigInteger.ZERO) > 0) {
            displaySize = size.divide(ONE_TB_BI) + " TB";
        } else if (size.divide(ONE_GB_BI).compareTo(BigInteger.ZERO) > 0) {
            displaySize = size.divide(ONE_GB_BI) + " GB";
        } else if (size.divide(ONE_MB_BI).compareTo(BigInteger.ZERO) > 0) {
            displaySize = size.divide(ONE_MB_BI) + " MB";
        } else if (size.divide(ONE_KB_BI).compareTo(BigInteger.ZERO) > 0) {
            displaySize = size.divide(ONE_KB_BI) + " KB";
        } else {
            displaySize = size + " bytes";
        }
        return displaySize;
    }

    private static final String TEMPLATE_FILE_NAME = "index.mustache";
    private static final String TEMPLATES_DIR = "templates/";
    private static final String STARTPAGE_DIR = "startpage/";
    private static final String MEDIA_DIR = "media/";
    private static final String EXTERNAL_FILES_DIR = "/publications/";
    private static final String SCHEMAS_DIR = "schemas/";
    private static final String TITLES_LIST_FILE_NAME = "titles.json";
    private static final String TITLE_GROUPS_LIST_FILE_NAME = "titles_groups.json";
    private static final String ARTICLES_FILE_NAME = "articles.json";
    private static final String ISSUE_META_FILENAME = "issue_meta.json";
    private static final String APP_CONFIG_FILE_NAME = "app_config.json";
    private static final String ISSUE_FILE_NAME = "issue.json";
    private static final String CUSTOM_CONTENT_FILE_NAME = "custom_content.json";

    /**
     * Cached storage root, filled lazily by getRoot or directly by setRoot; every path method
     * reads it.
     */
    private static File rootDirectory;

    /**
     * Replaces the cached root, so later path building uses this directory and getRoot skips its
     * own lookup.
     */
    public static void setRoot(File root) {
        rootDirectory = root;
    }

    public static void unzipStream(InputStream zipStream,
                                   String unzipDir, boolean disableZipStreamClose) throws IOException {
        // An existing target directory is removed first so that files from an earlier extraction
        // cannot survive next to the new ones.
        File outputDir = new File(unzipDir);
        if (outputDir.exists()) {
            deleteFile(outputDir);
        }
        ZipInputStream inputStream = new ZipInputStream(zipStream);
        try {
            ZipEntry entry;
            byte[] buffer = new byte[UNZIP_BUFFER_SIZE];
            while ((entry = inputStream.getNextEntry()) != null) {
                // Entry names are resolved relative to unzipDir, so nested names like "css/a.css"
                // land in subdirectories.
                File zipEntry = new File(unzipDir, entry.getName());
                // Skip entries that would end up outside the target directory
                if (!zipEntry.getCanonicalPath().startsWith(unzipDir)) {
                    DebugLog.warn(entry.getName());
                    continue;
                }
                if (entry.isDirectory()) {
                    // Failure to create a directory is only logged; extraction continues with the
                    // next entry.
                    if (!zipEntry.mkdirs()) {
                        DebugLog.logFailure(zipEntry.getAbsolutePath());
                    }
                } else {
                    File zipEntryParent = zipEntry.getParentFile();
                    // Parents are created for file entries because archives need not list
                    // directory entries before the files inside them.
                    if (zipEntryParent != null && !zipEntryParent.exists() && !zipEntryParent.mkdirs()) {
                        DebugLog.logFailure(zipEntry.getAbsolutePath());
                    }
                    if (!zipEntry.exists() && !zipEntry.createNewFile()) {
                        DebugLog.logFailure(zipEntry.getAbsolutePath());
                    }
                    try (FileOutputStream output = new FileOutputStream(zipEntry, false)) {
                        int count;
                        // read on a ZipInputStream returns -1 at the end of the current entry, so
                        // this loop copies exactly one entry before the next getNextEntry.
                        while ((count = inputStream.read(buffer)) != -1) {
                            output.write(buffer, 0, count);
                        }
                    } catch (Exception e) {
                        DebugLog.error(entry.getName(), zipEntry.getAbsolutePath());
                        // Write failures are logged with the entry name and rethrown as
                        // IOException, which aborts the rest of the archive.
                        throw new IOException(e);
                    }
                }
            }
        } finally {
            if (disableZipStreamClose) {
                inputStream.close();
            }
        }
    }

    /**
     * Returns null when no downloaded zip exists at getTemplateZipPath; otherwise extracts it into
     * the template directory and returns that path.
     */
    public static String unzipTemplate(int titleId, String templateVersion) throws IOException {
        String templateZipFile = getTemplateZipPath(titleId, templateVersion);
        File zipFile = new File(templateZipFile);
        if (!zipFile.exists()) {
            return null;
        }
        return unzipTemplate(titleId, templateVersion, new FileInputStream(zipFile), true);
    }

    public static String unzipTemplate(int titleId, String templateVersion,
                                       InputStream zipStream, boolean disableZipStreamClose) throws IOException {
        // The target directory is fixed per title and version, for example root/5/templates/v2/
        // for title 5 and version "v2".
        String templateDir = getTemplateDir(titleId, templateVersion);
        unzipStream(zipStream, templateDir, disableZipStreamClose);
        return templateDir;
    }

    public static boolean isTemplateDownloaded(int titleId, String templateVersion) {
        File templateDir = new File(getTemplateDir(titleId, templateVersion));
        File pathFile = new File(templateDir.getAbsolutePath());
        return templateDir.exists() && pathFile.exists();
    }

    public static String loadTemplateFromDisk(int titleId, String templateVersion) throws FileNotFoundException {
        // getTemplateDir already ends with "/", so the file name is appended directly.
        File templateFile = new File(getTemplateDir(titleId, templateVersion) + TEMPLATE_FILE_NAME);
        if (templateFile.isFile()) {
            return readFileToString(templateFile);
        }
        throw new FileNotFoundException(templateFile.getAbsolutePath());
    }

    /**
     * Returns the name of each subdirectory of the root. That includes any schemas or startpage
     * directory, not just numeric title folders. When storage is unreadable or the root is null,
     * it logs and returns an empty list.
     */
    public static List<String> getLocallyStoredTitleIds() {
        List<String> titles = new ArrayList<>();
        File rootDir = getRoot();
        if (isStorageReadable() && rootDir != null) {
            File dir = new File(rootDir.getAbsolutePath() + "/");
            if (dir.isDirectory()) {
                // File.listFiles may return null for an unreadable directory; only the isDirectory
                // check above guards this call.
                for (File file : dir.listFiles()) {
                    if (file.isDirectory()) {
                        try {
                            titles.add(file.getName());
                        } catch (NumberFormatException e) {
                            // Ignore.
                        }
                    }
                }
            }
        } else {
            DebugLog.warn();
        }
        return titles;
    }

    public static void saveTitleList(List<Title> titles) throws IOException {
        saveJsonToFile(Title.writeJsonList(titles), TITLES_LIST_FILE_NAME);
    }

    public static void saveAppConfig(String appConfig) {
        saveJsonToFile(appConfig, APP_CONFIG_FILE_NAME);
    }


    public static void saveCustomContent(String customContent) {
        saveJsonToFile(customContent, CUSTOM_CONTENT_FILE_NAME);
    }

    public static void saveTitleGroupList(String titlesGroups) {
        saveJsonToFile(titlesGroups, TITLE_GROUPS_LIST_FILE_NAME);
    }

    public static String loadTitlesList() {
        return loadJsonFromFile(TITLES_LIST_FILE_NAME);
    }

    public static String loadAppConfig() {
        return loadJsonFromFile(APP_CONFIG_FILE_NAME);
    }

    public static String loadCustomContent() {
        return loadJsonFromFile(CUSTOM_CONTENT_FILE_NAME);
    }

    public static String loadTitleGroupList() {
        return loadJsonFromFile(TITLE_GROUPS_LIST_FILE_NAME);
    }

    /**
     * Creates the root directory on demand and overwrites the named file. When storage is not
     * readable or there is no root, it only logs a warning.
     */
    private static void saveJsonToFile(String content, String fileName) {
        File rootDir = getRoot();
        if (isStorageReadable() && rootDir != null) {
            File dir = new File(rootDir.getAbsolutePath() + "/");
            if (!dir.exists()) {
                dir.mkdirs();
            }
            File file = new File(dir, fileName);
            writeStringToFile(content, file);
        } else {
            DebugLog.warn();
        }
    }

    // Load json file as String
    private static String loadJsonFromFile(String jsonFileName) {
        try {
            File rootDir = checkStorageAvailability(jsonFileName);
            if (rootDir == null) return null;

            File dir = new File(rootDir.getAbsolutePath() + "/");
            // The root directory is created even on a read, so a first load still leaves the
            // storage tree in place.
            if (!dir.exists()) {
                dir.mkdirs();
            }

            File file = new File(dir, jsonFileName);
            return readFileToString(file);
        } catch (Exception e) {
            DebugLog.error();
        }
        return null;
    }

    /**
     * Returns the root only when a file name is given, storage reports readable and the root
     * resolves. A null name returns null without logging.
     */
    private static File checkStorageAvailability(String jsonFileName) {

        if (jsonFileName == null) return null;

        File rootDir = getRoot();
        if (!isStorageReadable() || rootDir == null) {
            DebugLog.warn();
            return null;
        }
        return rootDir;
    }

    /**
     * Deletes app_config.json if present; any exception is logged and swallowed.
     */
    public static void clearAppConfig() {
        try {
            File rootDir = checkStorageAvailability(APP_CONFIG_FILE_NAME);
            if (rootDir != null) {
                File dir = new File(rootDir.getAbsolutePath() + "/");
                File file = new File(dir, APP_CONFIG_FILE_NAME);
                if (file.exists()) {
                    file.delete();
                }
            }
        } catch (Exception e) {
            DebugLog.error();
        }
    }

    /**
     * Reads the saved titles list and collects each entry's "uid". It then recursively deletes
     * every root subdirectory whose name equals one of those uids. If the list is missing or
     * unparseable, no uid matches and nothing is deleted. Plain files at the root, such as the
     * JSON lists, are never touched.
     */
    public static void deleteAllTitlesOnDisk() {
        List<String> validTitleIds = new ArrayList<>();

        String titlesList = StorageUtils.loadTitlesList();
        if (titlesList == null) Log.d(TAG, "Couldn´t get titleslist.");

        JSONArray jsonArray = null;

        if (titlesList != null) {
            try {
                jsonArray = new JSONArray(titlesList);
            } catch (JSONException e) {
                Log.d(TAG, "Couldn´t get JSONArray. " + e.toString());
            }
        }
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                try {
                    JSONObject title = jsonArray.getJSONObject(i);
                    // An entry without a string "uid" throws JSONException, which is logged; the
                    // loop moves on to the next entry.
                    String titleIdString = title.getString("uid");
                    validTitleIds.add(titleIdString);
                } catch (JSONException e) {
                    Log.d(TAG, e.getMessage(), e);
                }
            }
        }
        File rootDir = getRoot();
        if (rootDir == null) return;
        File[] files = rootDir.listFiles();
        if (files == null) return;
        for (File file : files) {
            if (validTitleIds.contains(file.getName()) && file.isDirectory()) {
                boolean deleted = deleteFile(file);
                if (!deleted) {
                    // The new Exception is passed only to give the log a stack trace.
                    Log.d(TAG, "Could not delete dir", new Exception());
                }
            }
        }
    }

    public static void deleteIssue(IssueIdentifier id) {
        File issueDir = new File(getIssueDir(id));
        // Only an existing directory is deleted; a missing issue is a silent no-op.
        if (!issueDir.isDirectory()) return;

        deleteFile(issueDir);
    }

    /**
     * Deletes depth first and returns whether everything went. After the first failed child, the
     * remaining siblings are skipped, and the directory itself is not attempted because
     * File.delete cannot remove a non-empty directory. A path that does not exist returns false,
     * since delete fails on it.
     */
    public static boolean deleteFile(File file) {
        boolean success = true;
        if (file.isDirectory()) {
            File[] existing = file.listFiles();
            if (existing != null) {
                for (File child : existing) {
                    if (success) { // Don't step into the lowest levels if already failed
                        success = deleteFile(child);
                    }
                }
            }
        }
        if (success) {
            // Directory or file is empty, delete it
            success = file.delete();
        }
        return success;
    }

    public static String getRelativeTemplateDir(String templateVersion) {
        return StringJoin.join(TEMPLATES_DIR, templateVersion, "/");
    }

    public static String getRelativeMediaDir(String issueId) {
        return StringConcat.concat(issueId, "/media/");
    }

    public static String getIssueDir(IssueIdentifier issue) {
        // Example: with root /x/publications, title 5 and issue "abc", this gives
        // /x/publications/5/abc/.
        return getTitleDir(issue.getTitleId()) + issue.getIssueId() + "/";
    }

    public static String getIssueMetaDir(IssueIdentifier issue) {
        // Metadata is stored in the same directory as issue.json.
        return getIssueDir(issue);
    }

    public static String getThumbnailDir(IssueIdentifier issue) {
        // Thumbnails are located in issue directories
        return getIssueDir(issue);
    }

    public static String getMediaDir(IssueIdentifier issue) {
        return getTitleDir(issue.getTitleId()) + getRelativeMediaDir(issue.getIssueId());
    }

    public static String getTemplateRootDir(int titleId) {
        return getTitleDir(titleId) + TEMPLATES_DIR;
    }

    public static String getTemplateDir(int titleId, String templateVersion) {
        // The unzipped directory and its zip share a prefix, for example templates/v2/ next to
        // templates/v2.zip.
        return getTitleDir(titleId) + TEMPLATES_DIR + templateVersion + "/";
    }

    public static String getTemplateZipPath(int titleId, String templateVersion) {
        return getTitleDir(titleId) + TEMPLATES_DIR + templateVersion + ".zip";
    }

    public static String getTitleDir(int titleId) {
        // Every title-level path is built on this, so all of them change if the root changes.
        return getRootDir() + "/" + titleId + "/";
    }

    public static String getMediaPath(IssueIdentifier issue, Media mediaItem) {
        return getMediaPath(issue, mediaItem.getId());
    }

    public static String getMediaPath(IssueIdentifier issue, String mediaId) {
        return getMediaDir(issue) + mediaId;
    }

    public static String getRootDir() {
        File externalDir = getRoot();
        // Unlike getRootPath, this returns null when no root can be resolved.
        return externalDir == null ? null :
                externalDir.getAbsolutePath();
    }

    public static byte[] readHeaderBytes(IssueIdentifier issueId, Media media) {
        return readHeaderBytes(getMediaFile(issueId, media.getId()));
    }

    public static byte[] readTailBytes(IssueIdentifier issueId, Media media) {
        return readTailBytes(getMediaFile(issueId, media.getId()));
    }

    public static byte[] readHeaderBytes(IssueIdentifier issueId, String mediaId) {
        return readHeaderBytes(getMediaFile(issueId, mediaId));
    }

    public static byte[] readTailBytes(IssueIdentifier issueId, String mediaId) {
        return readTailBytes(getMediaFile(issueId, mediaId));
    }

    public static MediaType getActualMediaType(IssueIdentifier issueId, Media media) {
        return getActualMediaType(getMediaFile(issueId, media));
    }

    public static MediaType getActualMediaType(IssueIdentifier issueId, String mediaId) {
        return getActualMediaType(getMediaFile(issueId, mediaId));
    }

    public static File getMediaFile(IssueIdentifier issueId, Media media) {
        return new File(getMediaPath(issueId, media));
    }

    public static File getMediaFile(IssueIdentifier issueId, String mediaId) {
        return new File(getMediaPath(issueId, mediaId));
    }

    public static MediaType getActualMediaType(String mediaId) {
        return getActualMediaType(new File(mediaId));
    }

    public static byte[] readHeaderBytes(File file) {
        // 16 bytes cover the longest signature check in getActualMediaType, which reads up to
        // offset 12 for WebP.
        return readHeaderBytes(file, 16);
    }

    public static byte[] readTailBytes(File file) {
        return readTailBytes(file, 16);
    }

    /**
     * Detects the type from file content rather than the name. It returns null when the file
     * cannot be read or matches none of PNG, PDF, WebP or JPEG.
     */
    public static MediaType getActualMediaType(File mediaFile) {
        byte[] magic = readHeaderBytes(mediaFile);

        // Check media file can't be read
        if (magic.length == 0) return null;

        // A header shorter than a signature being tested, such as a 3-byte file, makes bytesEqual
        // index past the array; the resulting exception is mapped to null.
        try {
            // Check PNG signature
            if (bytesEqual(magic, 0, 8, 0x89, 0x50, 0x4e, 0x47, 0x0d, 0x0a, 0x1a, 0x0a)) {
                return MediaType.PNG;
            }
            // Check PDF signature
            if (bytesEqual(magic, 0, 4, 0x25, 0x50, 0x44, 0x46)) {
                return MediaType.PDF;
            }
            // Check WebP signature
            if (bytesEqual(magic, 0, 4, /* RIFF */ 0x52, 0x49, 0x46, 0x46)
                    && bytesEqual(magic, 8, 12, /* WEBP */ 0x57, 0x45, 0x42, 0x50)) {
                return MediaType.WEBP;
            }

            // JPEG also needs its end-of-image marker, so the last two bytes are read. If that
            // read fails, the empty tail throws IndexOutOfBoundsException and the result is null.
            byte[] tail = readTailBytes(mediaFile, 2);
            // Check JPEG signature
            if (bytesEqual(magic, 0, 2, 0xff, 0xd8) && bytesEqual(tail, 0, 2, 0xff, 0xd9)) {
                return MediaType.JPEG;
            }
        } catch (IndexOutOfBoundsException e) {
            return null;
        }
        return null;
    }

    /**
     * Compares left[from..to) with the given int values, each cast to byte first, so 0x89 matches
     * the signed byte -119. A count mismatch between the range and the values returns false before
     * any indexing. It does not check that the range fits inside left.
     */
    public static boolean bytesEqual(final byte[] left, final int from, final int to,
                                     final int... right) {
        int length = to - from;
        if (right.length != length) {
            return false;
        }
        for (int i = from, j = 0; i < to; i++, j++) {
            if (left[i] != ((byte) right[j])) {
                return false;
            }
        }
        return true;
    }

    public static byte[] readHeaderBytes(File fileName, int bytesCount) {
        byte[] tmp = new byte[bytesCount];
        try (FileInputStream stream = new FileInputStream(fileName)) {
            // A single read may return fewer bytes than requested, and -1 on an empty file;
            // clamping to 0 turns the empty case into an empty array. Open or read failures also
            // give an empty array.
            return Arrays.copyOf(tmp, Math.max(0, stream.read(tmp)));
        } catch (IOException exception) {
            return new byte[0];
        }
    }

    public static byte[] readTailBytes(File fileName, int bytesCount) {
        try (RandomAccessFile file = new RandomAccessFile(fileName, "r")) {
            // Seeking to max(0, length - count) reads the whole file when it is shorter; a 10-byte
            // file with count 16 seeks to 0 and returns 10 bytes.
            file.seek(Math.max(0, file.length()-bytesCount));
            byte[] tmp = new byte[bytesCount];
            return Arrays.copyOf(tmp, Math.max(0, file.read(tmp)));
        } catch (IOException exception) {
            return new byte[0];
        }
    }

    public static String getSchemaPath(String ref) {
        return getSchemasDir() + ref;
    }

    public static String getTitleBaseUrl(int titleId) {
        return "file://" + getTitleDir(titleId);
    }

    public static String getPathForStartPageMediaSaving(String startPageTitleId, String mediaUrlSuffix) {
        return getRootDir() + "/" + STARTPAGE_DIR + startPageTitleId + "/" +
                mediaUrlSuffix;
    }

    public static String getStartPagesDataRootDir() {
        return getRootDir() + "/" + STARTPAGE_DIR;
    }

    public static String getStartpageDir(String startPageTitleId) {
        return getRootDir() + "/" + STARTPAGE_DIR + startPageTitleId + "/";
    }

    public static String getSchemasDir() {
        return getRootDir() + "/" + SCHEMAS_DIR;
    }

    private static String getRootPath() {
        File externalDir = getRoot();
        return externalDir == null ? "" :
                externalDir.getAbsolutePath();
    }

    /**
     * Resolution order: the cached or set root, then the app's external files directory for
     * "/publications/", then a "/publications/" folder under the internal files directory. A null
     * internal directory returns null without caching, so the next call tries again.
     */
    private static File getRoot() {
        if (rootDirectory != null) {
            return rootDirectory;
        }
        rootDirectory = SyneniaReaderApplication.getInstance().getExternalFilesDir(EXTERNAL_FILES_DIR);
        if (rootDirectory == null) {
            // Unable to access external storage, work with internal instead.
            File filesDir = SyneniaReaderApplication.getInstance().getFilesDir();
            if (filesDir == null) {
                return null;
            }
            rootDirectory = new File(filesDir, EXTERNAL_FILES_DIR);
        }
        return rootDirectory;
    }

    private static boolean externalStorageAvailable() {
        String state = Environment.getExternalStorageState();
        return state.equals(Environment.MEDIA_MOUNTED);
    }

    public static boolean isStorageWritable() {
        // getStorageState reports "unknown" when no root exists, which never equals MEDIA_MOUNTED,
        // so both checks are then false.
        return Environment.MEDIA_MOUNTED.equals(getStorageState());
    }

    public static boolean isStorageReadable() {
        String status = getStorageState();
        // Read-only media counts as readable. The save methods in this class gate on this check,
        // not on isStorageWritable.
        return Environment.MEDIA_MOUNTED.equals(status) || Environment.MEDIA_MOUNTED_READ_ONLY.equals(status);
    }

    private static String getStorageState() {
        File root = getRoot();
        // Queries the storage state of the volume that holds the root, rather than the default
        // external storage.
        return root == null ? "unknown" : Environment.getExternalStorageState(root);
    }

    /**
     * Returns null when the root or issue.json is missing. Parse and IO errors propagate to the
     * caller, and both the file stream and the buffered source are closed by try-with-resources.
     */
    public static Issue loadIssueFromDisk(IssueIdentifier identifier)
            throws IOException, JsonInputException {
        File issueBaseFile = getRoot();
        if (issueBaseFile == null || !issueBaseFile.exists()) {
            return null;
        }
        File issueFile = new File(getIssueDir(identifier) + ISSUE_FILE_NAME);
        if (!issueFile.exists()) {
            return null;
        }

        try (
                FileInputStream inputStream = new FileInputStream(issueFile);
                BufferedSource source = SourceUtils.buffer(SourceUtils.streamSource(inputStream))
        ) {
            JsonFormat2 json = JsonProvider.create(JsonFormat2.DEFAULT);
            Issue issue = SerializerUtils.decodeFromSource(json, Issue.Companion.serializer(), source);
            // The decoded issue's title id is replaced by the identifier's title id.
            issue.setTitleId(identifier.getTitleId());
            return issue;
        }
    }

    /**
     * Same null rules as loadIssueFromDisk; parsing issue_meta.json is delegated to
     * IssueMetaDataUtil.
     */
    public static IssueMetaData loadIssueMetaFromDisk(IssueIdentifier identifier)
            throws IOException, JsonInputException {
        File issueBaseFile = getRoot();
        if (issueBaseFile == null || !issueBaseFile.exists()) {
            return null;
        }
        File issueMetaFile = new File(getIssueMetaDir(identifier) + ISSUE_META_FILENAME);
        if (!issueMetaFile.exists()) {
            return null;
        }

        try (BufferedSource source = SourceUtils.buffer(SourceUtils.fileSource(issueMetaFile))) {
            return IssueMetaDataUtil.INSTANCE.readJson(source);
        }
    }

    /**
     * Creates the issue directory if needed and overwrites issue.json; it logs with a stack trace
     * and returns when storage is not readable.
     */
    public static void saveIssueToDisk(IssueIdentifier identifier, String issueJson) {
        if (!isStorageReadable()) {
            Log.e(TAG, "No external storage available", new Exception());
            return;
        }
        File dir = new File(getIssueDir(identifier));
        if (!dir.exists()) {
            dir.mkdirs();
        }

        File file = new File(dir, ISSUE_FILE_NAME);
        writeStringToFile(issueJson, file);
    }

    public static void saveIssueMetaToDisk(IssueIdentifier identifier, String metaJson) {
        if (!isStorageReadable()) {
            Log.e(TAG, "No external storage available", new Exception());
            return;
        }
        File dir = new File(getIssueMetaDir(identifier));
        if (!dir.exists()) {
            dir.mkdirs();
        }

        File file = new File(dir, ISSUE_META_FILENAME);
        writeStringToFile(metaJson, file);
    }

    /**
     * Same as saveIssueToDisk but writes articles.json, and logs through DebugLog on unavailable
     * storage.
     */
    public static void saveArticlesToDisk(IssueIdentifier identifier, String articlesJson) {
        if (!isStorageReadable()) {
            DebugLog.warn();
            return;
        }
        File dir = new File(getIssueDir(identifier));
        if (!dir.exists()) {
            dir.mkdirs();
        }

        File file = new File(dir, ARTICLES_FILE_NAME);
        writeStringToFile(articlesJson, file);
    }

    /**
     * Returns an empty list, never null, when articles.json is absent. A present but malformed
     * file propagates the parse exception.
     */
    public static List<Article> getArticlesFromDisk(IssueIdentifier identifier) throws IOException {
        File articlesFile = new File(getIssueDir(identifier) + ARTICLES_FILE_NAME);
        if (articlesFile.exists()) {
            ArrayListSerializer articleListSerializer = SerializerUtils.listSerializer(
                    SerializerLookup.serializerFor(SerializersModules.DEFAULT, Article.class)
            );
            try (BufferedSource source = SourceUtils.buffer(SourceUtils.fileSource(articlesFile))) {
                // The cast is unchecked; the decoder's element type comes from the Article
                // serializer looked up above.
                return (List<Article>) SerializerUtils.decodeFromSource(
                        JsonProvider.create(JsonFormat2.DEFAULT),
                        articleListSerializer,
                        source
                );
            }
        }
        return new ArrayList<>();
    }

    /**
     * Overwrites the file in UTF-8. Any failure is only logged, so callers cannot tell whether the
     * write happened.
     */
    public static void writeStringToFile(String json, File file) {
        try {
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter
                    (new FileOutputStream(file), StandardCharsets.UTF_8));

            writer.write(json);
            writer.flush();
            writer.close();
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
        }
    }

    /**
     * Recursively sums file lengths. A path that is neither file nor directory, such as a missing
     * one, adds zero, as does an unlistable directory.
     */
    public static BigInteger sizeOfDirectory(File directory) {
        BigInteger size = BigInteger.ZERO;
        if (directory.isFile()) {
            return new BigInteger(directory.length() + "", 10);
        }
        if (directory.isDirectory()) {
            File[] listFiles = directory.listFiles();
            if (listFiles != null) {
                for (File file : listFiles) {
                    size = size.add(sizeOfDirectory(file));
                }
            }
        }
        return size;
    }

    /**
     * Measures the entire root, including root-level JSON files, schemas and start pages.
     */
    public static String getStorageSizeInFormat() {
        File storage = getRoot();
        if(storage == null) {
            return "No date";
        }

        try {
            return StorageUtils.byteCountToDisplaySize(sizeOfDirectory(storage));
        } catch (Exception exception) {
            return "No data";
        }
    }

    /**
     * Sums only root subdirectories other than "schemas" and "startpage", so root-level files are
     * excluded. With no root or an unlistable root, the result is "0 bytes".
     */
    public static String getIssuesStorageSizeInFormat() {
        BigInteger bookStorage = BigInteger.ZERO;
        File rootStorage = getRoot();
        if(rootStorage != null) {
            File[] filesInStorage = rootStorage.listFiles();
            if (filesInStorage == null) {
                return StorageUtils.byteCountToDisplaySize(bookStorage);
            }
            for (File file : filesInStorage) {
                if (!file.isDirectory()) continue;
                if (file.getName().equals("schemas") || file.getName().equals("startpage")) continue;

                bookStorage = bookStorage.add(sizeOfDirectory(file));
            }
        }
        return StorageUtils.byteCountToDisplaySize(bookStorage);
    }

    public static void copyFile(String inputFilePath, String outputFilePath) throws IOException {
        // Overwrites the output file and closes both streams even when the copy fails.
        try (InputStream in = new FileInputStream(inputFilePath); OutputStream out = new FileOutputStream(outputFilePath)) {
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
        }
    }

    /**
     * Returns null only when the file is missing. Lines are rejoined with "\n" and no trailing
     * newline, so "a\r\nb\n" becomes "a\nb". On a read error it reports the error and returns what
     * was read so far.
     */
    public static String readFileToString(File file) {
        if (!file.exists()) {
            return null;
        }
        String line;
        StringBuilder builder = new StringBuilder();
        try (FileInputStream inputStream = new FileInputStream(file)) {
            boolean isFirstLine = true;
            BufferedReader reader = new BufferedReader(new InputStreamReader(
                    inputStream, StandardCharsets.UTF_8));
            while ((line = reader.readLine()) != null) {
                if (!isFirstLine) {
                    builder.append("\n");
                }
                builder.append(line);
                isFirstLine = false;
            }
        } catch (Exception e) {
            LogHolder.reportError();
        }
        return builder.toString();
    }

    public static boolean issueExists(IssueIdentifier issueId) {
        // An issue counts as present only by its issue.json, not by its media or metadata.
        return new File(getIssueDir(issueId) + ISSUE_FILE_NAME).exists();
    }

    /**
     * False for a null info or a missing thumbnail; otherwise it checks the thumbnail's media file
     * under the issue's media directory.
     */
    public static boolean thumbnailExists(IssueInfo issueInfo) {
        if (issueInfo == null) return false;
        Media media = issueInfo.thumbnail;
        if (media == null) return false;

        IssueIdentifier issue = issueInfo.getIdentifier();
        return mediaExists(issue, media.getId());
    }

    public static boolean mediaExists(IssueIdentifier issueId, String mediaId) {
        File file = null;
        // Any exception while building the path is logged and reported as absent.
        try {
            file = new File(getMediaDir(issueId) + mediaId);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
            return false;
        }
        return file.exists();
    }
}

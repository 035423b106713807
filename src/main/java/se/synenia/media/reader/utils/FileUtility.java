package se.synenia.media.reader.utils;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;

import unnamed.ColorHasher;

/**
 * This is a set of utility functions for File and their name
 */

public class FileUtility {

    private static final String TAG = FileUtility.class.getSimpleName();

    /**
     * Accepts both '/' and '\\' as separators and cuts after whichever comes last, so "a/b\\c.txt"
     * gives "c.txt". A path with no separator comes back unchanged, and one ending in a separator
     * gives "".
     */
    public static String basename(String path) {
        int separator = Math.max(path.lastIndexOf('/'), path.lastIndexOf('\\'));
        if (separator >= 0) {
            path = path.substring(separator + 1);
        }
        return path;
    }

    /**
     * A separator at index 0, or no separator at all, yields "/", so "file.txt" and "/file.txt"
     * both give "/".
     */
    public static String dirname(String path) {
        int separator = Math.max(path.lastIndexOf('/'), path.lastIndexOf('\\'));
        if (separator > 0) {
            return path.substring(0, separator);
        } else {
            return "/";
        }
    }

    /**
     * Only the basename is searched, so a dot in a folder name is ignored: "dir.v2/readme" gives
     * "" and "a.tar.gz" gives "gz".
     */
    public static String extension(String path) {
        String fileName = basename(path);
        int dot = fileName.lastIndexOf('.');
        if (dot >= 0) {
            path = fileName.substring(dot + 1);
        } else {
            path = "";
        }
        return path;
    }

    /**
     * Cuts at the last dot anywhere in the path. Null, and paths without a dot, come back
     * unchanged.
     */
    public static String removeExtension(String path) {
        if (path != null && path.contains(".")) {
            return path.substring(0, path.lastIndexOf("."));
        }
        return path;
    }


    public static String fileGetContents(String fileName) {
        return fileGetContents(fileName, false);
    }

    /**
     * Try to get the content of a file in a String
     *
     * @param fileName The absolute path of the file
     * @param noWarning Should suppress logged exceptions
     * @return The content of the file, or null
     */
    public static String fileGetContents(String fileName, boolean noWarning) {
        File file = new File(fileName);

        try (FileInputStream stream = new FileInputStream(fileName)) {
            byte[] data = new byte[(int) file.length()];
            stream.read(data);
            // Bytes are decoded with the platform default charset.
            return new String(data);
        } catch (Exception e) {
            // Every failure, including a missing file, returns null. noWarning only silences the
            // log entry.
            if (!noWarning) {
                Log.e(TAG, e.getMessage(), e);
            }
            return null;
        }
    }

    /**
     * Replaces any existing content. Returns false only after logging an IOException.
     */
    public static boolean filePutContents(String fileName, String content) {
        try {
            Writer writer = new FileWriter(fileName);
            writer.write(content);
            writer.flush();
            writer.close();
            return true;
        } catch (IOException e) {
            Log.e(TAG, Log.getStackTraceString(e));
            return false;
        }
    }

    /**
     * Returns true when no file names are given, and stops at the first missing file.
     */
    public static boolean filesExist(String folder, String... fileNames) {
        // Ensure the folder ends with a /
        if (!folder.endsWith("/") && !folder.endsWith("\\")) {
            folder += "/";
        }

        // Verify that all files names exist by joining them
        for (String name : fileNames) {
            File file = new File(ColorHasher.join(folder, name));
            if (!file.exists()) {
                return false;
            }
        }

        return true;
    }
}

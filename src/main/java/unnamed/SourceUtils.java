/*
 * Static wrappers around okio for making sources from streams and files and for buffering them.
 */
package unnamed;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;

import okio.BufferedSource;
import okio.Okio;
import okio.Source;

/**
 * Hands on to okio: sources over streams and files, buffered.
 */
public final class SourceUtils {
    private SourceUtils() {
    }

    public static BufferedSource buffer(Source source) {
        return Okio.buffer(source);
    }

    /**
     * Closing the returned source closes the stream.
     */
    public static Source streamSource(InputStream inputStream) {
        return Okio.source(inputStream);
    }

    /**
     * Throws when the file cannot be opened for reading.
     */
    public static Source fileSource(File file) throws FileNotFoundException {
        return Okio.source(file);
    }
}

/*
 * Wraps a stream and keeps a running byte total, which read, skip and mark/reset all keep in step
 * with the stream's position.
 */
package se.synenia.media.reader.utils;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * An input stream that counts the bytes read through it, for download progress.
 */
public class CountingInputStream extends FilterInputStream {

    private long count;
    private long mark;

    public CountingInputStream(InputStream in) {
        super(in);
    }

    public long getCount() {
        return count;
    }

    @Override
    public int read() throws IOException {
        int b = super.read();
        if (b != -1) {
            count++;
        }
        return b;
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException {
        int read = super.read(buffer, offset, length);
        // Only positive counts are added, so end of stream (-1) and empty reads leave the total
        // unchanged.
        if (read > 0) {
            count += read;
        }
        return read;
    }

    @Override
    public long skip(long n) throws IOException {
        long skipped = super.skip(n);
        count += skipped;
        return skipped;
    }

    @Override
    public synchronized void mark(int readLimit) {
        super.mark(readLimit);
        mark = count;
    }

    @Override
    public synchronized void reset() throws IOException {
        // The total moves back with the stream, so re-read bytes aren't counted twice: marked at
        // 100, reading 50 gives 150, and reset gives 100 again.
        super.reset();
        count = mark;
    }
}

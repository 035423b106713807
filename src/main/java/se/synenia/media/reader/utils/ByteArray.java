package se.synenia.media.reader.utils;

import java.util.Arrays;

/**
 * A growing byte buffer that collects the chunks read from a stream.
 */
public class ByteArray {

    private byte[] bytes = new byte[8192];
    private int size = 0;

    /** Appends the first {@code length} bytes of {@code chunk}. */
    public void add(byte[] chunk, int length) {
        if (size + length > bytes.length) {
            bytes = Arrays.copyOf(bytes, Math.max(bytes.length * 2, size + length));
        }
        System.arraycopy(chunk, 0, bytes, size, length);
        size += length;
    }

    /** The bytes added so far. */
    public byte[] getBytes() {
        return Arrays.copyOf(bytes, size);
    }
}

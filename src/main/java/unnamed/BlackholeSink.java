/*
 * Byte sink that discards all data: write consumes n bytes from the source by skipping them, and
 * flush and close do nothing.
 */
package unnamed;

public final class BlackholeSink implements ByteSink {
    @Override
    public final void write( final SegmentedBuffer source, final long n) {
        Checks.checkParameterNotNull(source, "source");
        source.skip(n);
    }

    @Override
    public final void flush() {
    }

    @Override
    public final IoTimeout timeout() {
        return IoTimeout.NONE;
    }

    @Override
    public final void close() {
    }
}

/*
 * A body source that reads until the underlying source reports end of input. At that point it
 * marks itself exhausted and calls complete once, and closing before that point calls complete
 * instead.
 */
package unnamed;

public final class ExhaustibleSource extends BodySource {
    public boolean exhausted;

    public ExhaustibleSource(Http1Exchange exchange) {
        super(exchange);
    }

    @Override
    public long read(DataBuffer sink, long byteCount) {
        Intrinsics.checkNotNullParameter(sink, "sink");
        // The checks run in this order: a negative byteCount throws IllegalArgumentException, then
        // a closed source throws IllegalStateException, even after exhaustion.
        if (byteCount >= 0) {
            if (!closed) {
                // Once exhausted, a read returns -1 without calling super again.
                if (exhausted) {
                    return -1L;
                }
                long count = super.read(sink, byteCount);
                if (count == -1) {
                    exhausted = true;
                    complete();
                    return -1L;
                }
                return count;

            }
            throw new IllegalStateException("closed");

        }
        String msg = Strings.withPrefix(byteCount, "byteCount < 0: ");
        throw new IllegalArgumentException(msg.toString());
    }

    @Override
    public void close() {
        if (closed) {
            return;
        }

        // Closing early still calls complete, and closing after exhaustion does not call it a
        // second time; a repeat close returns at once.
        if (!exhausted) {
            complete();
        }

        closed = true;
    }
}

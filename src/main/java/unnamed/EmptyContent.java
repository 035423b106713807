/*
 * Singleton outgoing body with no content, reporting a length of zero.
 */
package unnamed;

public final class EmptyContent extends OutgoingContent {
    public static final EmptyContent INSTANCE = new EmptyContent();

    @Override
    public final String toString() {
        return "EmptyContent";
    }

    @Override
    public final Long getLength() {
        return 0L;
    }
}

/*
 * A failure outcome; INSTANCE is a shared instance whose throwable is null.
 */
package unnamed;

public final class FailedResult extends Outcome {
    public static final FailedResult INSTANCE = new FailedResult(null);

    public FailedResult(Throwable th) {
        super(th);
    }
}

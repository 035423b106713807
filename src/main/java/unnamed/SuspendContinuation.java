/*
 * Continuation for a suspending call on SuspendSource. invokeSuspend stores the resumed result,
 * sets the sign bit of label, and re-enters SuspendSource.await with itself. A COROUTINE_SUSPENDED
 * marker is returned unchanged, and any other value is wrapped in a ResultHolder.
 */
package unnamed;

public final class SuspendContinuation extends ContinuationBase {
    public Object result;
    public int label;
    public final SuspendSource owner;

    public SuspendContinuation(final SuspendSource owner, final ContinuationBase completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend( final Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        final Object value = SuspendSource.await(this.owner, this);
        Object o;
        if (value == SuspensionState.COROUTINE_SUSPENDED) {
            o = value;
        }
        else {
            o = new ResultHolder(value);
        }
        return o;
    }
}

/*
 * Holds the state of a suspended collect call on its owner, and re-enters that collect when
 * resumed.
 */
package unnamed;

public final class CollectContinuation extends tA {
    public Object data;
    public final lU result;
    public RT collector;
    public int label;
    public Object savedValue;

    public CollectContinuation(lU owner, rA completion) {
        super(completion);
        this.result = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.data = result;
        // Sets the sign bit of label and keeps its other bits, before passing this continuation
        // back into collect.
        this.label |= Integer.MIN_VALUE;
        return this.result.collect(null, this);
    }
}

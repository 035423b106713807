/*
 * A suspend frame for SuspendTask. When it is resumed, it stores the incoming result, marks its
 * label and re-enters the owner's execute with itself as the frame.
 */
package unnamed;

public final class BlockContinuation extends SuspendFrame {
    public SuspendTask result;
    public Object resultValue;
    public int label;
    public final SuspendTask owner;

    public BlockContinuation(final SuspendTask owner, final SuspendFrame frame) {
        super(frame);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(final Object result) {
        this.resultValue = result;
        // OR-ing in Integer.MIN_VALUE sets the sign bit and makes label negative, while the lower
        // bits keep the state number.
        this.label |= Integer.MIN_VALUE;
        return this.owner.execute(this);
    }
}

/*
 * A continuation that stores the value it is resumed with and sets the sign bit of label. It then
 * calls owner.call again, passing itself as the last argument, so the owner can read result and
 * label from it; whatever that call returns is returned unchanged.
 */
package unnamed;

public final class ChainedContinuation extends BaseContinuation {
    public int label;
    public final SuspendTarget owner;
    public Object result;

    public ChainedContinuation(SuspendTarget owner, BaseContinuation completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Object obj2;
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        obj2 = this.owner.call(null, null, this);
        return obj2;
    }
}

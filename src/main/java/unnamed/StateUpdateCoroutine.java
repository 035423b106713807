/*
 * A one-argument suspend block. When invoked, it builds a fresh copy bound to the given
 * continuation and runs it straight through. The run resets the owner controller, clamps the
 * captured value to the owner's bounds, and writes that clamped value into both the animation's
 * current state and the value state.
 */
package unnamed;

import kotlin.jvm.functions.Function1;

public final class StateUpdateCoroutine extends SuspendBlock implements Function1 {
    public final AnimationController this$0;
    public final TargetValue $clampedValue;

    public StateUpdateCoroutine(AnimationController owner, TargetValue clamped, Continuation2 continuation) {
        super(1, continuation);
        this.this$0 = owner;
        this.$clampedValue = clamped;
    }

    @Override
    public final Continuation2 create(Continuation2 $completion) {
        return new StateUpdateCoroutine(this.this$0, this.$clampedValue, $completion);
    }

    @Override
    public final Object invoke(Object obj) {
        // invoke never suspends: invokeSuspend always finishes and returns Unit, so invoke returns
        // Unit as well.
        StateUpdateCoroutine coroutine = (StateUpdateCoroutine) create((Continuation2) obj);
        Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failure carried by the incoming result is checked first, before the controller is
        // touched.
        EffectUtils.throwOnFailure(result);
        AnimationController owner = this.this$0;
        // The reset runs before the clamp and both writes, and this order is kept.
        AnimationController.reset(owner);
        Object value = AnimationController.clampToBounds(owner, this.$clampedValue);
        // Both states receive the same clamped object.
        owner.animState.current.setValue(value);
        owner.valueState.setValue(value);
        return Unit.INSTANCE;
    }
}

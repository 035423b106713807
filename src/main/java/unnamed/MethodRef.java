package unnamed;

import kotlin.jvm.functions.Function1;

import androidx.appcompat.widget.SwitchCompat;

import kotlin.jvm.internal.FunctionReferenceImpl;

/**
 * A bound function reference of one argument. The kinds it is made with, 14 and 15 (a switch's
 * track and thumb), are both SwitchTintHelper::isMaterialTintCalculated.
 */
public final class MethodRef extends FunctionReferenceImpl implements Function1 {
    /**
     * kind is not passed on, and invoke ignores it: every instance calls the same method.
     */
    public MethodRef(int arity, Object receiver, Class owner, String name, String signature, int flags, int kind) {
        super(arity, receiver, owner, name, signature, flags);
    }

    @Override
    public final Object invoke(Object p0) {
        // Throws ClassCastException unless receiver is a SwitchTintHelper and p0 is a
        // SwitchCompat.
        return ((SwitchTintHelper) this.receiver).isMaterialTintCalculated((SwitchCompat) p0);
    }
}

/*
 * Function-reference object that exposes ButtonCompat.getButtonDrawable as a one-argument Kotlin
 * function. The shared INSTANCE records arity 1, the owner class, the method name and its JVM
 * signature.
 */
package unnamed;

import kotlin.jvm.functions.Function1;

import android.widget.CompoundButton;

public final class ButtonDrawableGetter extends FunctionReferenceBase implements Function1 {
    public static final ButtonDrawableGetter INSTANCE = new ButtonDrawableGetter(1, ButtonCompat.class, "getButtonDrawable", "getButtonDrawable(Landroid/widget/CompoundButton;)Landroid/graphics/drawable/Drawable;", 0);

    public ButtonDrawableGetter(int arity, Class owner, String name, String signature, int flags) {
        super(arity, owner, name, signature, flags);
    }

    @Override
    public final Object invoke(Object p0) {
        // A non-button argument fails this cast with ClassCastException. A null argument passes
        // the cast and is then rejected by the null check.
        CompoundButton button = (CompoundButton) p0;
        Intrinsics.checkNotNullParameter(button, "p0");
        return ButtonCompat.getButtonDrawable(button);
    }
}

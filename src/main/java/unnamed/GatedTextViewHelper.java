/*
 * Wraps a TextView in a jN helper and forwards calls to it only when XM.c() is true. Otherwise
 * each call returns its input unchanged, except K.
 */
package unnamed;

import android.text.InputFilter;
import android.text.method.TransformationMethod;
import android.widget.TextView;

public final class GatedTextViewHelper extends sD {
    public final jN mHelper;

    public GatedTextViewHelper(TextView textView) {
        this.mHelper = new jN(textView);
    }

    @Override
    public final boolean C() {
        return this.mHelper.w;
    }

    @Override
    public final void K(boolean enabled) {
        if (!XM.c()) {
            // Even without XM.c(), the flag is stored in the helper's w, so C() reports the value
            // last set.
            this.mHelper.w = enabled;
        } else {
            this.mHelper.K(enabled);
        }
    }

    @Override
    public final void J(boolean allCaps) {
        if (!XM.c()) {
            return;
        }
        this.mHelper.J(allCaps);
    }

    @Override
    public final TransformationMethod V(TransformationMethod transformationMethod) {
        if (!XM.c()) {
            return transformationMethod;
        }
        return this.mHelper.V(transformationMethod);
    }

    @Override
    public final InputFilter[] o(InputFilter[] inputFilters) {
        if (!XM.c()) {
            return inputFilters;
        }
        return this.mHelper.o(inputFilters);
    }
}

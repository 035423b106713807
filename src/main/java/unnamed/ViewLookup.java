package unnamed;

import android.view.View;

import androidx.annotation.IdRes;
import androidx.annotation.Nullable;

/** The generated bindings' child lookup: hands on to AndroidX's ViewBindings. */
public final class ViewLookup {

    private ViewLookup() {
    }

    @Nullable
    public static <T extends View> T findChild(@IdRes int id, View rootView) {
        return androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
    }
}

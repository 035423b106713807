package unnamed;

import androidx.viewbinding.ViewBinding;

/** The view-binding type of some generated binding classes: AndroidX's {@link ViewBinding}. */
public interface BindingRoot extends ViewBinding {
}

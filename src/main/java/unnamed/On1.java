package unnamed;

import androidx.viewbinding.ViewBinding;

/** The view-binding type of the generated binding classes: AndroidX's {@link ViewBinding}. */
public interface On1 extends ViewBinding {
}

package unnamed;

/** The view-binding type of the generated binding classes: AndroidX's {@link androidx.viewbinding.ViewBinding}. */
public interface ViewBinding extends androidx.viewbinding.ViewBinding {
}

/*
 * An abstract base that holds one public, mutable field named toolbar, typed as
 * androidx.appcompat.widget.a.
 */
package unnamed;

public abstract class ToolbarHolder {
    public androidx.appcompat.widget.a toolbar;
}

/*
 * A ListenerBase subclass that only keeps the androidx.appcompat.widget.a instance it was given at
 * construction.
 */
package unnamed;

public final class ToolbarAdapter extends ListenerBase {
    public final androidx.appcompat.widget.a toolbar;

    public ToolbarAdapter(final androidx.appcompat.widget.a toolbar) {
        this.toolbar = toolbar;
    }
}

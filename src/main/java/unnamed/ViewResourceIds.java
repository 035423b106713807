/*
 * Holds one generated view resource id as a static int.
 */
package unnamed;

public abstract class ViewResourceIds {
    public static final int view_tree_saved_state_registry_owner;

    static {
        view_tree_saved_state_registry_owner = 2131428677;
    }
}

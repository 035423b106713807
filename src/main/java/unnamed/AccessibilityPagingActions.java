/*
 * Adds page up, down, left and right accessibility actions to the node info of a pageable semantic
 * node. A direction gets an action only when the node's semantic config holds an entry for it.
 * Each added action pairs the platform's standard page action id with the label stored in that
 * entry.
 */
package unnamed;

import org.jetbrains.annotations.NotNull;

public abstract class AccessibilityPagingActions {

    @ActivityIntentMarker
    public static final void addPagingActions(@NotNull NodeInfo info, @NotNull SemanticNode node) {
        if (SemanticChecks.isPageable(node)) {
            ActionKey defaultKey = ActionKeys.defaultKey;
            ActionKey pageUpKey = ActionKeys.pageUp;
            SemanticConfig config = node.config;
            // The null check after each lookup skips a direction the config lacks, so a node may
            // end up with any subset of the four actions.
            LabeledAction pageUp = (LabeledAction) ConfigAccess.getOrNull(config, pageUpKey);
            if (pageUp != null) {
                info.addAction(new NodeAction(android.R.id.accessibilityActionPageUp, pageUp.label));
            }
            LabeledAction pageDown = (LabeledAction) ConfigAccess.getOrNull(config, ActionKeys.pageDown);
            if (pageDown != null) {
                info.addAction(new NodeAction(android.R.id.accessibilityActionPageDown, pageDown.label));
            }
            LabeledAction pageLeft = (LabeledAction) ConfigAccess.getOrNull(config, ActionKeys.pageLeft);
            if (pageLeft != null) {
                info.addAction(new NodeAction(android.R.id.accessibilityActionPageLeft, pageLeft.label));
            }
            LabeledAction pageRight = (LabeledAction) ConfigAccess.getOrNull(config, ActionKeys.pageRight);

            if (pageRight != null) {
                info.addAction(new NodeAction(android.R.id.accessibilityActionPageRight, pageRight.label));
            }
        }
    }
}

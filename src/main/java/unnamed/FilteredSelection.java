/*
 * At construction, captures a node's semantic config and builds a new IdSet. The set holds the ids
 * of those children returned by childrenOf(node, true, 4) that the filter accepts, added in list
 * order.
 */
package unnamed;

import java.util.List;

public final class FilteredSelection {

    public final SemanticConfig config;
    public final IdSet ids;

    public FilteredSelection(SemanticNode node, IdFilter filter) {
        this.config = node.config;
        int[] shared = IntArrayDefaults.SHARED;
        this.ids = new IdSet();
        List children = SemanticNode.childrenOf(node, true, 4);
        int size = children.size();
        for (int i = 0; i < size; i++) {
            SemanticNode child = (SemanticNode) children.get(i);
            if (filter.accepts(child.id)) {
                this.ids.add(child.id);
            }
        }
    }
}

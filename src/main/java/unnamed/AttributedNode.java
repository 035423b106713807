/*
 * A node that pairs a required NodeAttributes object with the parent handled by AttributedBase.
 * Reparenting through withParent builds a new node that shares the same attributes, and this node
 * is left unchanged.
 */
package unnamed;

public final class AttributedNode extends AttributedBase
{
    public final NodeAttributes attributes;
    
    public AttributedNode(final ParentNode parent, final NodeAttributes attributes) {
        super(parent);
        Checks.checkParameterNotNull(attributes, "attributes");
        this.attributes = attributes;
    }
    
    @Override
    public final TypeNode withParent(final ParentNode parent) {
        return new AttributedNode(parent, this.attributes);
    }
    
    @Override
    public final NodeAttributes getAttributes() {
        return this.attributes;
    }
}

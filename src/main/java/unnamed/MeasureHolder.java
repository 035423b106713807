/*
 * Mutable state tied to one E5 owner, holding a packed long, a float factor and an aj0 node.
 */
package unnamed;

public final class MeasureHolder {
    public final E5 owner;
    public long packedValue = vA.b(0, 0, 15);
    public float factor;
    public aj0 node;

    public MeasureHolder(E5 owner) {
        this.owner = owner;
    }
}

/*
 * Lazy sequence over another T11 with a predicate and a sendWhen flag; the filtering happens in
 * the jS iterator, which receives this object.
 */
package unnamed;

import java.util.Iterator;

public final class FilteringIterable implements T11 {
    public final T11 sequence;
    public final boolean sendWhen;
    public final IY predicate;

    public FilteringIterable(T11 sequence, boolean sendWhen, IY predicate) {
        d90.l(predicate, "predicate");
        this.sequence = sequence;
        this.sendWhen = sendWhen;
        this.predicate = predicate;
    }

    @Override
    public final Iterator iterator() {
        return new jS(this);
    }
}

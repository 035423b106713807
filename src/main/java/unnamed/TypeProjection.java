/*
 * Abstract type projection: subclasses supply the type, variance kind, star flag and refinement,
 * and this class fixes equality, hashing and text form for all of them. Two projections are equal
 * when their star flag, kind and type all match, whatever their concrete subclasses.
 */
package unnamed;

public abstract class TypeProjection {
    public abstract TypeRef getType();

    public abstract VarianceKind getProjectionKind();

    public abstract boolean isStarProjection();

    public abstract TypeProjection refine(final TypeRefiner refiner);

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof TypeProjection)) {
            return false;
        }
        final TypeProjection typeProjection = (TypeProjection)o;
        if (this.isStarProjection() != typeProjection.isStarProjection()) {
            return false;
        }
        if (this.getProjectionKind() != typeProjection.getProjectionKind()) {
            return false;
        }
        if (!this.getType().equals(typeProjection.getType())) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        int n2;
        // The hash starts from the kind's hash times 31. It then adds 19 for a placeholder type,
        // 17 for a star projection, or the type's own hash otherwise. The placeholder test runs
        // first, so a star projection over a placeholder adds 19.
        final int n = n2 = this.getProjectionKind().hashCode() * 31;
        if (TypeChecks.isPlaceholder(this.getType())) {
            n2 = n + 19;
        } else {
            int hashCode;
            if (this.isStarProjection()) {
                hashCode = 17;
            }
            else {
                hashCode = this.getType().hashCode();
            }
            n2 = n + hashCode;
        }
        return n2;
    }

    @Override
    public final String toString() {
        String s;
        if (this.isStarProjection()) {
            s = "*";
        }
        else if (this.getProjectionKind() == VarianceKind.INVARIANT) {
            s = this.getType().toString();
        }
        else {
            final StringBuilder sb = new StringBuilder();
            sb.append(this.getProjectionKind());
            sb.append(" ");
            sb.append(this.getType());
            s = sb.toString();
        }
        return s;
    }
}

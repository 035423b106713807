/*
 * Wraps one field directive as a format structure part and passes formatter and parser requests
 * straight to it. Equality compares the wrapped directive through Checks.areEqual, and the hash
 * code is the directive's own hash. Two wrappers around equal directives therefore act as equal
 * keys in hashed collections.
 */
package unnamed;

public final class BasicFormatStructure implements FormatStructurePart {
    public final FieldDirective structure;

    public BasicFormatStructure(final FieldDirective structure) {
        this.structure = structure;
    }

    @Override
    public final FieldFormatter formatter() {
        return this.structure.formatter();
    }

    @Override
    public final FieldParser parser() {
        return this.structure.parser();
    }

    @Override
    public final boolean equals( final Object o) {
        return o instanceof BasicFormatStructure && Checks.areEqual(this.structure, ((BasicFormatStructure)o).structure);
    }

    @Override
    public final int hashCode() {
        return this.structure.hashCode();
    }

    @Override
    public final String toString() {
        final StringBuilder sb = new StringBuilder("BasicFormatStructure(");
        sb.append(this.structure);
        sb.append(')');
        return sb.toString();
    }
}

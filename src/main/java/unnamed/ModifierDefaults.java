/*
 * Holds four shared SpecEntry constants, created once when the class loads: a null spec and
 * AlignmentSpec.DEFAULT, each paired with false and with true.
 */
package unnamed;

public abstract class ModifierDefaults {
    public static final SpecEntry defaultLeft;
    public static final SpecEntry defaultRight;
    public static final SpecEntry leftFilter;
    public static final SpecEntry rightFilter;

    static {
        defaultLeft = new SpecEntry(null, false);
        defaultRight = new SpecEntry(null, true);
        AlignmentSpec spec;
        // spec is assigned inline, so rightFilter reuses the same DEFAULT reference.
        leftFilter = new SpecEntry(spec = AlignmentSpec.DEFAULT, false);
        rightFilter = new SpecEntry(spec, true);
    }
}

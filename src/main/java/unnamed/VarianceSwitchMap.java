/*
 * Maps the ordinal of each TypeVariance constant to a case number from 1 to 3 for switch
 * statements. Each assignment catches NoSuchFieldError, so a constant missing at runtime leaves
 * its slot at 0.
 */
package unnamed;

public abstract class VarianceSwitchMap {
    public static final int[] $SwitchMap$unnamed$TypeVariance;

    static {
        // The table has one slot per constant present at runtime.
        int[] table = new int[TypeVariance.values().length];
        try {
            table[TypeVariance.INVARIANT.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            table[TypeVariance.IN_VARIANCE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            table[TypeVariance.OUT_VARIANCE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$unnamed$TypeVariance = table;
    }
}

/*
 * Maps Cn1 ordinals to switch case numbers 1, 2 and 3 for STRICT, LOG and QUIET; other slots stay
 * 0. Each store catches NoSuchFieldError, so a missing constant leaves its slot at 0 instead of
 * failing class setup.
 */
package unnamed;

public abstract class ModeSwitchMap {
    public static final int[] $SwitchMap$unnamed$Cn1;

    static {
        int[] map = new int[Cn1.values().length];
        try {
            map[Cn1.STRICT.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            map[Cn1.LOG.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            map[Cn1.QUIET.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        $SwitchMap$unnamed$Cn1 = map;
    }
}

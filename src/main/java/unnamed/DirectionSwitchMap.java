/*
 * Maps each RtlDirection ordinal to a switch label, Ltr to 1 and Rtl to 2. A constant missing at
 * run time is caught and leaves its slot at 0.
 */
package unnamed;

public abstract class DirectionSwitchMap {
    public static final int[] $SwitchMap$unnamed$RtlDirection;

    static {
        int[] ordinals = new int[RtlDirection.values().length];
        try {
            ordinals[RtlDirection.Ltr.ordinal()] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            ordinals[RtlDirection.Rtl.ordinal()] = 2;
        } catch (NoSuchFieldError unused2) {
        }
        $SwitchMap$unnamed$RtlDirection = ordinals;
    }
}

/*
 * Builds lookup arrays for switches over NodeLayoutState and ParentUsage, mapping each constant's
 * ordinal to a case number from 1 upward. Each array is sized to the enum's constant count at run
 * time. Slots that are never assigned stay 0, which matches no case. Each store catches
 * NoSuchFieldError, so a constant missing at run time is skipped and class initialization still
 * succeeds.
 */
package unnamed;

// Ordinal-to-case tables for switches over the layout enums.
public abstract class LayoutPhaseMapping {
    public static final int[] $SwitchMap$unnamed$NodeLayoutState;
    public static final int[] $SwitchMap$unnamed$ParentUsage;

    static {
        final int[] layoutStates = new int[NodeLayoutState.values().length];
        try {
            layoutStates[NodeLayoutState.LookaheadMeasuring.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            layoutStates[NodeLayoutState.Measuring.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            layoutStates[NodeLayoutState.LayingOut.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            layoutStates[NodeLayoutState.LookaheadLayingOut.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$unnamed$NodeLayoutState = layoutStates;
        final int[] usages = new int[ParentUsage.values().length];
        try {
            usages[ParentUsage.InMeasureBlock.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            usages[ParentUsage.InLayoutBlock.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$unnamed$ParentUsage = usages;
    }
}

/*
 * One Function1 class whose kind field picks among three unrelated callbacks, each reading its
 * captured values back from four Object fields and casting them at call time. Kind 0 reports a
 * push-message-open event with four strings to the AnalyticsReporter passed in. Kind 1 returns the
 * replica screen state for a selected page, worked out from the Loaded state passed in. Any other
 * kind records a button's tint colour into an EnumMap. A kind that does not match the field types
 * fails with ClassCastException only when invoke runs.
 */
package unnamed;

import kotlin.jvm.functions.Function1;

import android.content.res.ColorStateList;
import android.widget.CompoundButton;

import java.util.EnumMap;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import kotlin.reflect.KFunction;

import se.synenia.media.reader.replica.screens.ReplicaItem;
import se.synenia.media.reader.replica.screens.state.DefaultReplicaScreenActionProcessor;
import se.synenia.media.reader.replica.screens.state.ReplicaScreenAction;
import se.synenia.media.reader.replica.screens.state.ReplicaScreenPositionData;
import se.synenia.media.reader.replica.screens.state.ReplicaScreenState;
import se.synenia.media.reader.reporting.Analytics;
import se.synenia.media.reader.reporting.AnalyticsReporter;

public final class ScreenCallback implements Function1 {
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;

    /**
     * Field order must match what invoke casts for the kind: four Strings for 0; processor,
     * OnPageSelected action, position data and ReplicaItem for 1.
     */
    public ScreenCallback(Object first, Object second, Object third, Object fourth, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }

    /**
     * Fixes kind at 2 for the tint callback; the predicate is cast to KFunction here, so a
     * Function1 that is not a KFunction fails at construction.
     */
    public ScreenCallback(EnumMap colors, Function1 predicate, CompoundButton button, ThemeTintHelper owner) {
        this.kind = 2;
        this.first = colors;
        this.second = (KFunction) predicate;
        this.third = button;
        this.fourth = owner;
    }

    @Override
    public final Object invoke(Object input) {
        switch (this.kind) {
            case 0:
                Analytics.pushMessageOpenAction((String) this.first, (String) this.second, (String) this.third, (String) this.fourth, (AnalyticsReporter) input);
                return Unit.INSTANCE;
            case 1:
                ReplicaItem replicaItem = (ReplicaItem) this.fourth;
                ReplicaScreenState.Loaded loaded = (ReplicaScreenState.Loaded) input;
                Object processor = this.first;
                return DefaultReplicaScreenActionProcessor.selectPageState((DefaultReplicaScreenActionProcessor) processor, (ReplicaScreenAction.OnPageSelected) this.second, (ReplicaScreenPositionData) this.third, replicaItem, loaded);
            // Covers kind 2 and any other value not listed above.
            default:
                ColorStateList colorList = (ColorStateList) input;
                EnumMap enumMap = (EnumMap) this.first;
                KFunction predicate = (KFunction) this.second;
                CompoundButton button = (CompoundButton) this.third;
                Intrinsics.checkNotNullParameter(button, "$view");
                Intrinsics.checkNotNullParameter((ThemeTintHelper) this.fourth, "this$0");
                TintSource original = TintSource.ORIGINAL;
                Object current = enumMap.get(original);
                // The list is stored as the ORIGINAL tint only when none is stored yet and the
                // predicate accepts the button. For example, the first call on an empty map with a
                // predicate returning true stores the list, and a later call goes to
                // keepOriginalTint instead.
                if (current == null && ((Boolean) ((Function1) predicate).invoke(button)).booleanValue()) {
                    enumMap.put(original, colorList);
                } else {
                    ThemeTintHelper.keepOriginalTint(enumMap, colorList);
                }
                return Unit.INSTANCE;
        }
    }
}

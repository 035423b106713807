package unnamed;

import android.content.res.ColorStateList;
import android.widget.CompoundButton;

import java.util.EnumMap;

import se.synenia.media.reader.replica.screens.ReplicaItem;
import se.synenia.media.reader.replica.screens.state.DefaultReplicaScreenActionProcessor;
import se.synenia.media.reader.replica.screens.state.ReplicaScreenAction;
import se.synenia.media.reader.replica.screens.state.ReplicaScreenPositionData;
import se.synenia.media.reader.replica.screens.state.ReplicaScreenState;
import se.synenia.media.reader.reporting.Analytics;

public final class ScreenCallback implements IY {
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;

    public ScreenCallback(Object first, Object second, Object third, Object fourth, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }

    public ScreenCallback(EnumMap colors, IY predicate, CompoundButton button, GJ0 owner) {
        this.kind = 2;
        this.first = colors;
        this.second = (yZ) predicate;
        this.third = button;
        this.fourth = owner;
    }

    @Override
    public final Object invoke(Object input) {
        switch (this.kind) {
            case 0:
                return Analytics.pushMessageOpenAction((String) this.first, (String) this.second, (String) this.third, (String) this.fourth, (C4) input);
            case 1:
                ReplicaItem replicaItem = (ReplicaItem) this.fourth;
                ReplicaScreenState.Loaded loaded = (ReplicaScreenState.Loaded) input;
                Object processor = this.first;
                return DefaultReplicaScreenActionProcessor.reducePageSelected((DefaultReplicaScreenActionProcessor) processor, (ReplicaScreenAction.OnPageSelected) this.second, (ReplicaScreenPositionData) this.third, replicaItem, loaded);
            default:
                ColorStateList colorList = (ColorStateList) input;
                EnumMap enumMap = (EnumMap) this.first;
                yZ predicate = (yZ) this.second;
                CompoundButton button = (CompoundButton) this.third;
                d90.l(button, "$view");
                d90.l((GJ0) this.fourth, "this$0");
                CJ0 original = CJ0.ORIGINAL;
                Object current = enumMap.get(original);
                if (current == null && ((Boolean) ((IY) predicate).invoke(button)).booleanValue()) {
                    enumMap.put(original, colorList);
                } else {
                    GJ0.h(enumMap, colorList);
                }
                return Jk1.a;
        }
    }
}

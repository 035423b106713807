/*
 * Two-argument function that captures three values, a content function, changed flags and a
 * switchId, and uses switchId on invoke to pick one of two calls. The first argument must be a
 * ComposerApi and the second a Number. Case 0 passes the captured values to FlowCollectors.render
 * as collector state, config and sink. Any other id passes them to MaterialThemeWrapper.wrap as
 * color scheme, shapes and typography. Both calls return UnitValue.INSTANCE.
 */
package unnamed;

public final class LayoutWrapperLambda extends ArityLambda implements TwoArgFunction {
    public final int changedFlags;
    public final Object first;
    public final Object second;
    public final Object third;
    public final TwoArgFunction content;
    public final int switchId;

    public LayoutWrapperLambda(final Object first, final Object second, final Object third, final TwoArgFunction content, final int changedFlags, final int switchId) {
        super(2);
        this.switchId = switchId;
        this.first = first;
        this.second = second;
        this.third = third;
        this.content = content;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke( Object o,  Object o2) {
        switch (this.switchId) {
            case 0: {
                final ComposerApi composerApi = (ComposerApi)o;
                ((Number)o2).intValue();
                // Bit 0x1 is ORed into the captured flags before Checks.updateChangedFlags derives
                // the flags given to the callee.
                final int flags = Checks.updateChangedFlags(this.changedFlags | 0x1);
                // The parameters are reused as locals. The captured objects are cast to the
                // callee's parameter types, so a wrong type fails here with ClassCastException.
                o = second;
                final Object o3 = third;
                o2 = this.content;
                FlowCollectors.render((CollectorState)this.first, (CollectorConfig)o, (CollectorSink)o3, (TwoArgFunction)o2, composerApi, flags);
                return UnitValue.INSTANCE;
            }
            default: {
                final ComposerApi composerApi2 = (ComposerApi)o;
                ((Number)o2).intValue();
                final int flags2 = Checks.updateChangedFlags(this.changedFlags | 0x1);
                o2 = third;
                o = this.content;
                MaterialThemeWrapper.wrap((MaterialColorScheme)this.first, (ThemeShapes)second, (ThemeTypography)o2, (TwoArgFunction)o, composerApi2, flags2);
                return UnitValue.INSTANCE;
            }
        }
    }
}

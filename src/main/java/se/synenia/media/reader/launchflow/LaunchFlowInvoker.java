/*
 * Function1 that applies one of two DefaultLaunchFlowContainer reducers to a SimpleContext, chosen
 * by the kind code set at construction.
 */
package se.synenia.media.reader.launchflow;

import org.orbitmvi.orbit.syntax.simple.SimpleContext;

import kotlin.jvm.functions.Function1;

public final class LaunchFlowInvoker implements Function1 {
    public final int kind;
    public final DefaultLaunchFlowContainer container;

    public LaunchFlowInvoker(DefaultLaunchFlowContainer defaultLaunchFlowContainer, int i) {
        this.kind = i;
        this.container = defaultLaunchFlowContainer;
    }

    @Override
    public final Object invoke(Object obj) {
        // Kind 0 uses DefaultLaunchFlowContainer$1; any other value uses the resumeInterruptedFlow
        // reducer. An argument that is not a SimpleContext throws ClassCastException.
        switch (this.kind) {
            case 0:
                return DefaultLaunchFlowContainer$1.reduce(this.container, (SimpleContext) obj);
            default:
                return DefaultLaunchFlowContainer$resumeInterruptedFlow$1$1.reduce(this.container, (SimpleContext) obj);
        }
    }
}

/*
 * Function1 that applies a DefaultLaunchFlowContainer reducer to a SimpleContext together with a
 * stored argument, picking the reducer by the kind code given at construction.
 */
package se.synenia.media.reader.launchflow;

import java.util.List;

import org.orbitmvi.orbit.syntax.simple.SimpleContext;

import se.synenia.media.reader.launchflow.steps.Step;

import kotlin.jvm.functions.Function1;

public final class LaunchFlowStepInvoker implements Function1 {
    public final int kind;
    /**
     * Must be a Step when kind is 0 and a List otherwise; the cast in invoke throws
     * ClassCastException on a mismatch.
     */
    public final Object argument;
    public final DefaultLaunchFlowContainer container;

    public LaunchFlowStepInvoker(Object obj, DefaultLaunchFlowContainer defaultLaunchFlowContainer, int i) {
        this.kind = i;
        this.argument = obj;
        this.container = defaultLaunchFlowContainer;
    }

    @Override
    public final Object invoke(Object obj) {
        Object obj2 = this.argument;
        DefaultLaunchFlowContainer defaultLaunchFlowContainer = this.container;
        SimpleContext simpleContext = (SimpleContext) obj;
        switch (this.kind) {
            case 0:
                // Kind 0 proceeds from the given step; every other kind resumes from the finished
                // list.
                return DefaultLaunchFlowContainer$proceedFrom$1$1.reduce((Step) obj2, defaultLaunchFlowContainer, simpleContext);
            default:
                return DefaultLaunchFlowContainer$resumeFromFinished$1$1.reduce((List) obj2, defaultLaunchFlowContainer, simpleContext);
        }
    }
}

/*
 * Stateless Function1 that casts its argument to SimpleContext and returns the result of the
 * StepCompletionHandler reducer.
 */
package se.synenia.media.reader.launchflow;

import org.orbitmvi.orbit.syntax.simple.SimpleContext;

import kotlin.jvm.functions.Function1;

public final class StepCompletionInvoker implements Function1 {

    @Override
    public final Object invoke(Object obj) {
        return DefaultLaunchFlowContainer$StepCompletionHandler$invoke$1$1.reduce((SimpleContext) obj);
    }
}

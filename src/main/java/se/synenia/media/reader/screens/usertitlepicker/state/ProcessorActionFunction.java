/*
 * Orbit function over a SimpleContext that calls either markSelectInProgress or
 * clearSelectInProgress, chosen by kind, and returns that call's result.
 */
package se.synenia.media.reader.screens.usertitlepicker.state;

import org.orbitmvi.orbit.syntax.simple.SimpleContext;

import kotlin.jvm.functions.Function1;

public final class ProcessorActionFunction implements Function1 {
    public final int kind;

    public ProcessorActionFunction(int i) {
        this.kind = i;
    }

    @Override
    public final Object invoke(Object obj) {
        int i = this.kind;
        SimpleContext simpleContext = (SimpleContext) obj;
        // Only kind 0 marks; any other kind clears, so kinds 1 and 5 behave the same way.
        switch (i) {
            case 0:
                return DefaultUserTitlePickerScreenActionProcessor$process$2.markSelectInProgress(simpleContext);
            default:
                return DefaultUserTitlePickerScreenActionProcessor$process$2.clearSelectInProgress(simpleContext);
        }
    }
}

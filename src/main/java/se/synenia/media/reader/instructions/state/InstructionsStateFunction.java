/*
 * One Function1 covering two one-argument state functions, picked by the constructor's selector: 0
 * expects an InstructionsState.Loaded, any other value a SimpleContext, and passing the other type
 * throws ClassCastException.
 */
package se.synenia.media.reader.instructions.state;

import org.orbitmvi.orbit.syntax.simple.SimpleContext;

import kotlin.jvm.functions.Function1;

public final class InstructionsStateFunction implements Function1 {
    public final int selector;

    public InstructionsStateFunction(int i) {
        this.selector = i;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        switch (this.selector) {
            case 0:
                return DefaultInstructionsActionProcessor$process$1.process$lambda$0((InstructionsState.Loaded) obj);
            default:
                return DefaultInstructionsActionProcessor$process$1$2.process$lambda$2((SimpleContext) obj);
        }
    }
}

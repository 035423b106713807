/*
 * Wraps two no-argument actions in one Function0, picked by the selector given at construction;
 * invoke casts receiver to the type the chosen branch needs, so a mismatched pair throws
 * ClassCastException.
 */
package se.synenia.media.reader.instructions;

import kotlin.jvm.functions.Function0;

public final class InstructionsSupplier implements Function0 {
    public final int selector;
    public final Object receiver;

    public InstructionsSupplier(Object obj, int i) {
        this.selector = i;
        this.receiver = obj;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.selector) {
            case 0:
                return InstructionsFragment$onViewCreated$1$2$1$1.onViewCreated$lambda$2$lambda$1$lambda$0(
                    (InstructionsFragment) this.receiver);
            // Any selector other than 0 lands here.
            default:
                return InstructionsScreenKt$InstructionsScreen$2.closeWelcomeScreen((InstructionsViewModel) this.receiver);
        }
    }
}

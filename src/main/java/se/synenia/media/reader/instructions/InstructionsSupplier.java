package se.synenia.media.reader.instructions;

import unnamed.ZeroArgFunction;

public final class InstructionsSupplier implements ZeroArgFunction {
    public final int selector;
    public final Object receiver;

    public InstructionsSupplier(Object obj, int i) {
        this.selector = i;
        this.receiver = obj;
    }

    @Override // unnamed.ZeroArgFunction
    public final Object invoke() {
        switch (this.selector) {
            case 0:
                return InstructionsFragment$onViewCreated$1$2$1$1.onViewCreated$lambda$2$lambda$1$lambda$0(
                    (InstructionsFragment) this.receiver);
            default:
                return InstructionsScreenKt$InstructionsScreen$2.closeWelcomeScreen((InstructionsViewModel) this.receiver);
        }
    }
}

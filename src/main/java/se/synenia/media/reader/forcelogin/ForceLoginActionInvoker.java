package se.synenia.media.reader.forcelogin;

import unnamed.Handler2;

public final class ForceLoginActionInvoker implements Handler2 {
    @Override
    public final Object invoke(Object it) {
        return ComposableSingletons$ForceLoginScreenKt$1.handleAction((ForceLoginScreenAction) it);
    }
}

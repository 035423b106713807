/*
 * Function adapter that casts its single argument to ForceLoginScreenAction and returns the result
 * of handleAction on it; any other argument type throws ClassCastException.
 */
package se.synenia.media.reader.forcelogin;

import kotlin.jvm.functions.Function1;

public final class ForceLoginActionInvoker implements Function1 {
    @Override
    public final Object invoke(Object it) {
        return ComposableSingletons$ForceLoginScreenKt$1.handleAction((ForceLoginScreenAction) it);
    }
}

/*
 * Adapts one static call to Kotlin's Function1: the argument is cast to SimpleContext and handed
 * to resetTitleStates, whose result is returned.
 */
package se.synenia.media.reader.screens.settings.automaticdownload.state;

import org.orbitmvi.orbit.syntax.simple.SimpleContext;

import kotlin.jvm.functions.Function1;

public final class AutomaticDownloadsSimpleContextFunction implements Function1 {
    @Override
    public final Object invoke(Object obj) {
        return DefaultAutomaticDownloadsActionProcessor$process$3$1.resetTitleStates((SimpleContext) obj);
    }
}

package se.synenia.media.reader.screens.settings.automaticdownload.state;

import org.orbitmvi.orbit.syntax.simple.SimpleContext;

import unnamed.Handler2;

public final class AutomaticDownloadsSimpleContextFunction implements Handler2 {
    @Override
    public final Object invoke(Object obj) {
        return DefaultAutomaticDownloadsActionProcessor$process$3$1.resetTitleStates((SimpleContext) obj);
    }
}

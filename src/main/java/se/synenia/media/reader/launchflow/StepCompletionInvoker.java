package se.synenia.media.reader.launchflow;

import org.orbitmvi.orbit.syntax.simple.SimpleContext;

import unnamed.Handler2;

public final class StepCompletionInvoker implements Handler2 {

    @Override
    public final Object invoke(Object obj) {
        return DefaultLaunchFlowContainer$StepCompletionHandler$invoke$1$1.reduce((SimpleContext) obj);
    }
}

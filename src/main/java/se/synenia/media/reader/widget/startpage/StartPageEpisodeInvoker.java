/*
 * Adapts three start-page view model operations to a one-argument Kotlin function. The operation
 * is picked by kind, and the stored target and the input are cast to the types that operation
 * expects.
 */
package se.synenia.media.reader.widget.startpage;

import org.orbitmvi.orbit.syntax.simple.SimpleContext;

import kotlin.jvm.functions.Function1;

public final class StartPageEpisodeInvoker implements Function1 {
    public final int kind;
    public final Object target;

    public StartPageEpisodeInvoker(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke(Object input) {
        // Kinds 0 and 1 need a PodcastEpisodeItem target; any other kind needs a
        // PodcastStartPageViewModel. A mismatched target or input throws ClassCastException when
        // invoked, not when constructed.
        switch (this.kind) {
            case 0:
                return PodcastStartPageViewModel$pauseEpisode$1.resetEpisodePlayback((PodcastEpisodeItem) this.target, (SimpleContext) input);
            case 1:
                return PodcastStartPageViewModel$queueEpisode$1.addEpisodeToQueue((PodcastEpisodeItem) this.target, (String) input);
            default:
                return PodcastStartPageViewModel$startObservingAudioState$1$3.reducePlayState((PodcastStartPageViewModel) this.target, (SimpleContext) input);
        }
    }
}

/*
 * Applies one of three reducers to a SimpleContext chosen by kind: 0 goes to setLoadingMore, 1 to
 * clearLoadingMore, and any other value to markLatestEpisodePaused, returning that call's result.
 */
package se.synenia.media.reader.screens.podcastdetails;

import org.orbitmvi.orbit.syntax.simple.SimpleContext;

import kotlin.jvm.functions.Function1;

public final class PodcastDetailsContextLambda implements Function1 {
    // Selects which state reducer this instance runs
    public final int kind;

    public PodcastDetailsContextLambda(int i) {
        this.kind = i;
    }

    @Override
    public final Object invoke(Object obj) {
        int i = kind;
        // The cast runs before the switch, so an argument that is not a SimpleContext fails for
        // every kind.
        SimpleContext simpleContext = (SimpleContext) obj;
        switch (i) {
            case 0:
                return PodcastDetailsViewModel$loadMoreEpisodes$1$1.setLoadingMore(simpleContext);
            case 1:
                return PodcastDetailsViewModel$loadMoreEpisodes$1$2.clearLoadingMore(simpleContext);
            default:
                return PodcastDetailsViewModel$pauseLatestEpisode$1.markLatestEpisodePaused(simpleContext);
        }
    }
}

/*
 * Pairs a captured target with a kind and, when invoked with a SimpleContext, hands both to one of
 * four reducers. Kind 0 treats the target as a DataResult, 1 as PodcastDetailsAction.PauseEpisode,
 * 2 as the PodcastDetailsViewModel itself, and any other value as
 * PodcastDetailsAction.ScreenScrolled.
 */
package se.synenia.media.reader.screens.podcastdetails;

import org.orbitmvi.orbit.syntax.simple.SimpleContext;

import se.synenia.prenly.domain.model.net.DataResult;

import kotlin.jvm.functions.Function1;

public final class PodcastDetailsDispatcher implements Function1 {
    // Selects which state reducer this instance runs
    public final int kind;
    public final Object target;

    /**
     * The target's real type must match what the chosen kind casts it to, or invoke throws
     * ClassCastException; the constructor does not check this.
     */
    public PodcastDetailsDispatcher(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (kind) {
            case 0:
                return PodcastDetailsViewModel$loadPodcastDetails$1$1.applyPodcastInfo((DataResult) this.target, (SimpleContext) obj);
            case 1:
                return PodcastDetailsViewModel$pauseEpisode$1.markEpisodePaused((PodcastDetailsAction.PauseEpisode) this.target, (SimpleContext) obj);
            case 2:
                return PodcastDetailsViewModel$startObservingAudioState$1$3.reduceState((PodcastDetailsViewModel) this.target, (SimpleContext) obj);
            default:
                return PodcastDetailsViewModel$updateScrollState$1.reduceScrollState((PodcastDetailsAction.ScreenScrolled) this.target, (SimpleContext) obj);
        }
    }
}

/*
 * Runs one of two onCreate helpers with a captured target. Kind 0 casts it to PodcastDetailsArgs
 * and calls createParametersHolder; any other kind casts it to PodcastDetailsActivity and calls
 * finishActivity.
 */
package se.synenia.media.reader.screens.podcastdetails;

import kotlin.jvm.functions.Function0;

public final class PodcastDetailsLambda implements Function0 {
    // Selects which onCreate callback this instance runs
    public final int kind;
    public final Object target;

    /**
     * kind and target must agree, since target is stored untyped and only cast inside invoke.
     */
    public PodcastDetailsLambda(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                return PodcastDetailsActivity$onCreate$1.createParametersHolder((PodcastDetailsArgs) this.target);
            default:
                return PodcastDetailsActivity$onCreate$1.finishActivity((PodcastDetailsActivity) this.target);
        }
    }
}

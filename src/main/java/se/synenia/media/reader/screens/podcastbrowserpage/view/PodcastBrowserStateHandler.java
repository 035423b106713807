/*
 * Adapts a one-argument call into PodcastBrowserScreenKt$Content$1$2$2.buildGrid, passing the
 * PodcastBrowserState and Function1 fixed at construction together with the argument cast to
 * GridScope.
 */
package se.synenia.media.reader.screens.podcastbrowserpage.view;

import se.synenia.media.reader.screens.podcastbrowserpage.PodcastBrowserState;

import unnamed.GridScope;
import kotlin.jvm.functions.Function1;

public final class PodcastBrowserStateHandler implements Function1 {
    public final PodcastBrowserState state;
    public final Function1 callback;

    public PodcastBrowserStateHandler(PodcastBrowserState podcastBrowserState, Function1 callback) {
        this.state = podcastBrowserState;
        this.callback = callback;
    }

    @Override
    public final Object invoke(Object obj) {
        // The cast throws ClassCastException if invoke receives anything other than a GridScope;
        // null passes the cast.
        GridScope lazyGridScope = (GridScope) obj;
        return PodcastBrowserScreenKt$Content$1$2$2.buildGrid(this.state, this.callback, lazyGridScope);
    }
}

/*
 * Wraps one Function1 handler as a no-argument function. invoke passes the handler to
 * PodcastBrowserScreenKt$Content$1$1.onBackPressed when kind is 0, or to
 * PodcastBrowserScreenKt$Content$1$2.onRefresh otherwise, and returns that call's result.
 */
package se.synenia.media.reader.screens.podcastbrowserpage.view;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function0;

public final class PodcastBrowserContentLambda implements Function0 {
    // Selects which Content callback this instance runs
    public final int kind;
    public final Function1 handler;

    public PodcastBrowserContentLambda(int i, Function1 handler) {
        this.kind = i;
        this.handler = handler;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                return PodcastBrowserScreenKt$Content$1$1.onBackPressed(this.handler);
            // Any kind other than 0, including negative values, takes this branch.
            default:
                return PodcastBrowserScreenKt$Content$1$2.onRefresh(this.handler);
        }
    }
}

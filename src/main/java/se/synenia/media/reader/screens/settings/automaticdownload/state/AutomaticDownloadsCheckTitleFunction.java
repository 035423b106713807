/*
 * Wraps a CheckTitle action as a Kotlin one-argument function whose behavior is set by an integer
 * kind fixed at construction: kind 0 checks a Loaded state for a subscription change, and any
 * other kind reduces a SimpleContext for the title check.
 */
package se.synenia.media.reader.screens.settings.automaticdownload.state;

import org.orbitmvi.orbit.syntax.simple.SimpleContext;

import kotlin.jvm.functions.Function1;

public final class AutomaticDownloadsCheckTitleFunction implements Function1 {
    public final int kind;
    public final AutomaticDownloadsAction.CheckTitle title;

    public AutomaticDownloadsCheckTitleFunction(AutomaticDownloadsAction.CheckTitle title, int i) {
        this.kind = i;
        this.title = title;
    }

    @Override
    public final Object invoke(Object obj) {
        // Any kind other than 0 takes the default branch, so 1 and 7 behave alike. The argument is
        // cast without a check, so it must match the chosen kind.
        switch (this.kind) {
            case 0:
                return DefaultAutomaticDownloadsActionProcessor$process$1.isSubscriptionChanged(this.title,
                        (AutomaticDownloadsState.Loaded) obj);
            default:
                return DefaultAutomaticDownloadsActionProcessor$process$1$2.reduceCheckTitle(this.title,
                        (SimpleContext) obj);
        }
    }
}

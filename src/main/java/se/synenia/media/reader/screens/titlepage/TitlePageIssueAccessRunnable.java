/*
 * Runnable that hands its stored callback to one of two retry helpers, chosen by kind.
 */
package se.synenia.media.reader.screens.titlepage;

import kotlin.jvm.functions.Function0;

public final class TitlePageIssueAccessRunnable implements Runnable {
    public final int kind;
    public final Function0 target;

    public TitlePageIssueAccessRunnable(int kind, Function0 function) {
        this.kind = kind;
        this.target = function;
    }

    @Override
    public final void run() {
        // Only kind 0 goes to the $2 helper; every other value, such as 1, 7 or -1, goes to the $3
        // helper.
        switch (this.kind) {
            case 0:
                TitlePageViewModel$handleIssueAccessDenied$2.invokeRetryCallback(this.target);
                return;
            default:
                TitlePageViewModel$handleIssueAccessDenied$3.invokeRetryCallback(this.target);
                return;
        }
    }
}

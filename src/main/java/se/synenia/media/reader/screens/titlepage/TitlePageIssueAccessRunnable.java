package se.synenia.media.reader.screens.titlepage;

import unnamed.ZeroArgFunction;

public final class TitlePageIssueAccessRunnable implements Runnable {
    public final int kind;
    public final ZeroArgFunction target;

    public TitlePageIssueAccessRunnable(int kind, ZeroArgFunction zeroArgFunction) {
        this.kind = kind;
        this.target = zeroArgFunction;
    }

    @Override
    public final void run() {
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

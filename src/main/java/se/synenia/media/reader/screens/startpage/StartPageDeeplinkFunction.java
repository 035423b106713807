/*
 * Binds a deeplink Destination into a Kotlin one-argument function over an IssueSpecifier. The
 * integer kind picks whether the destination's spread page or its article id is applied to the
 * specifier passed in.
 */
package se.synenia.media.reader.screens.startpage;

import se.synenia.media.reader.service.issuedownloadservice.IssueDownloadService;
import se.synenia.prenly.domain.model.Destination;

import kotlin.jvm.functions.Function1;

public final class StartPageDeeplinkFunction implements Function1 {
    public final int kind;
    public final Destination destination;

    public StartPageDeeplinkFunction(Destination destination, int i) {
        this.kind = i;
        this.destination = destination;
    }

    @Override
    public final Object invoke(Object obj) {
        // Kind 0 applies the spread page; every other value applies the article id. The argument
        // is cast to IssueSpecifier in both branches.
        switch (this.kind) {
            case 0:
                return StartPageViewModel$handleDeeplink$1.applySpreadPage(this.destination,
                        (IssueDownloadService.IssueSpecifier) obj);
            default:
                return StartPageViewModel$handleDeeplink$1.applyArticleId(this.destination,
                        (IssueDownloadService.IssueSpecifier) obj);
        }
    }
}

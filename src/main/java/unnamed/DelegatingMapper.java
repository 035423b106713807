/*
 * A single function object that sends its one argument to one of two static helpers, chosen by
 * selector, and passes the captured target as the first argument; what type the target must have
 * depends on the selector.
 */
package unnamed;

import kotlin.jvm.functions.Function1;

import java.util.Map;
import java.util.Set;

import se.synenia.media.reader.screens.mycontent.downloaded.DownloadedIssueInfoPreprocessor;
import se.synenia.prenly.domain.model.IssueInfo;
import se.synenia.prenlyapi.api.PrenlyRestApi;
import se.synenia.prenlyapi.api.PrenlyRestApiImpl;

public final class DelegatingMapper implements Function1 {
    public final int selector;
    public final Object target;

    public DelegatingMapper(Object target, int selector) {
        this.selector = selector;
        this.target = target;
    }

    @Override
    public final Object invoke(Object p1) {
        // Selector 0 treats the target as a Set and the argument as an IssueInfo; every other
        // value, not only 1, takes the Map and PrenlyRestApi branch, so a mismatched target fails
        // with ClassCastException.
        switch (this.selector) {
            case 0:
                return DownloadedIssueInfoPreprocessor.isExcluded((Set) this.target, (IssueInfo) p1);
            default:
                return PrenlyRestApiImpl.appConfiguration2((Map) this.target, (PrenlyRestApi) p1);
        }
    }
}

/*
 * Wraps an event name and a reporter as a Function1 that, when invoked with an
 * Analytics.AnalyticsReporterWrapper, hands all three to Analytics.sendIfEnabled and returns its
 * result.
 */
package se.synenia.media.reader.reporting;

import kotlin.jvm.functions.Function1;

public final class AnalyticsReportFunction implements Function1 {

    public final String eventName;
    public final Function1 reporter;

    public AnalyticsReportFunction(Function1 reporter, String eventName) {
        this.eventName = eventName;
        this.reporter = reporter;
    }

    @Override
    public final Object invoke(Object reporterWrapper) {
        return Analytics.sendIfEnabled(eventName, reporter, (Analytics.AnalyticsReporterWrapper) reporterWrapper);
    }
}

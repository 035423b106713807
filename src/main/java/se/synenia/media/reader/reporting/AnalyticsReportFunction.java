package se.synenia.media.reader.reporting;

import unnamed.Handler2;

public final class AnalyticsReportFunction implements Handler2 {

    public final String eventName;
    public final Handler2 reporter;

    public AnalyticsReportFunction(Handler2 reporter, String eventName) {
        this.eventName = eventName;
        this.reporter = reporter;
    }

    @Override
    public final Object invoke(Object reporterWrapper) {
        return Analytics.sendIfEnabled(eventName, reporter, (Analytics.AnalyticsReporterWrapper) reporterWrapper);
    }
}

/*
 * Routes a fetch request to one of eight static fetch methods on SingleIssueStringBuilder. The
 * method is chosen by the kind fixed at construction, and the stored builder and the caller's
 * callback are passed along unchanged.
 */
package se.synenia.media.reader.widget.startpage;

public final class IssueFetchDispatcher implements CustomStringBuilder.Fetcher {

    /**
     * Chosen once at construction and read on every fetch call; it selects which fetcher runs.
     */
    public final int kind;
    public final SingleIssueStringBuilder builder;

    public IssueFetchDispatcher(SingleIssueStringBuilder builder, int kind) {
        this.kind = kind;
        this.builder = builder;
    }

    @Override
    public final void fetch(CustomStringBuilder.FetchCallback callback) {
        // Kinds 0 to 6 map to their own fetchers. Any other value, such as 7 or -1, falls to
        // fetchShortDate rather than failing. Each case returns right after dispatch, so exactly
        // one fetcher runs per call.
        switch (this.kind) {
            case 0:
                SingleIssueStringBuilder.fetchTitleName(this.builder, callback);
                return;
            case 1:
                SingleIssueStringBuilder.fetchPublicationDate(this.builder, callback);
                return;
            case 2:
                SingleIssueStringBuilder.fetchIssueName(this.builder, callback);
                return;
            case 3:
                SingleIssueStringBuilder.fetchFormattedDate(this.builder, callback);
                return;
            case 4:
                SingleIssueStringBuilder.fetchWeekdayName(this.builder, callback);
                return;
            case 5:
                SingleIssueStringBuilder.fetchIssueLabel(this.builder, callback);
                return;
            case 6:
                SingleIssueStringBuilder.fetchArticleCount(this.builder, callback);
                return;
            default:
                SingleIssueStringBuilder.fetchShortDate(this.builder, callback);
                return;
        }
    }
}

/*
 * Fills the named fields of a CustomStringBuilder template with values taken from one issue and
 * its metadata. createBuilder registers a provider method for each key. Each provider passes its
 * string to the callback, or returns without calling it when the issue info, the metadata or the
 * context it needs is null, and that key then gets no value from this builder.
 */
package se.synenia.media.reader.widget.startpage;

import android.content.Context;

import org.joda.time.LocalDate;

import se.synenia.media.reader.base.R;
import se.synenia.media.reader.database.TitleCache;
import se.synenia.media.reader.utils.DateUtils;
import se.synenia.prenly.domain.model.IssueInfo;
import se.synenia.prenly.domain.model.IssueMetaData;
import se.synenia.prenly.domain.model.Title;

class SingleIssueStringBuilder {

    private Context context;
    private IssueInfo issueInfo;
    private IssueMetaData issueMetaData;

    public SingleIssueStringBuilder(Context context, IssueInfo issueInfo, IssueMetaData issueMetaData) {
        this.context = context;
        this.issueInfo = issueInfo;
        this.issueMetaData = issueMetaData;
    }

    private void providePublicationDate(CustomStringBuilder.FetchCallback callback) {
        if (issueInfo == null) return;
        // Produces the same short date stamp as provideShortDate, so the "issue_date" and
        // "publish_date" keys give identical text.
        String dateStamp = DateUtils.toShortDateStamp(issueInfo.getPublicationDate(), java.util.Locale.getDefault());
        callback.onFetched(dateStamp);
    }

    private void provideIssueLabel(CustomStringBuilder.FetchCallback callback) {
        if (issueMetaData == null) return;
        String label = issueMetaData.getIssueLabel();
        callback.onFetched(label);
    }

    private void provideTitleName(CustomStringBuilder.FetchCallback callback) {
        if (issueInfo == null) return;
        Title title = TitleCache.getTitle(issueInfo.getTitleId());
        String titleName = "";
        // A title missing from TitleCache still produces a callback, with an empty name.
        if (title != null) titleName = title.getName();
        callback.onFetched(titleName);
    }

    private void provideIssueName(CustomStringBuilder.FetchCallback callback) {
        if (issueInfo == null) return;

        callback.onFetched(issueInfo.name);
    }

    private void provideFormattedDate(CustomStringBuilder.FetchCallback callback) {
        if (issueInfo == null) return;

        LocalDate now = LocalDate.now();
        LocalDate issueDate = issueInfo.getPublicationDate();

        String dateStamp;
        // The year is dropped for issues from the current calendar year. A date this year comes
        // out as day and full month name, and a date from any other year adds the four-digit year.
        // Both patterns use Joda's default locale.
        if (issueDate.year().equals(now.year())) {
            dateStamp = "d MMMMM";
        } else {
            dateStamp = "d MMMMM yyyy";
        }

        String formatted = issueInfo.getPublicationDate().toString(dateStamp);
        formatted = formatted.substring(0, 1).toUpperCase() + formatted.substring(1);
        callback.onFetched(formatted);
    }

    private void provideWeekdayName(CustomStringBuilder.FetchCallback callback) {
        if (issueInfo == null) return;

        String weekday = issueInfo.getPublicationDate().dayOfWeek().getAsText();
        // Uppercases only the first letter of the locale's weekday name, so a lowercase name such
        // as "monday" becomes "Monday".
        weekday = weekday.substring(0, 1).toUpperCase() + weekday.substring(1);
        callback.onFetched(weekday);
    }

    private void provideArticleCount(CustomStringBuilder.FetchCallback callback) {
        if (issueMetaData == null || context == null) return;

        // The resource string is a format pattern that receives the article count as its only
        // argument.
        String text = String.format(context.getString(R.string.latest_issue_item_article_count_format),
                issueMetaData.getArticleCount());
        callback.onFetched(text);
    }

    private void provideShortDate(CustomStringBuilder.FetchCallback callback) {
        if (issueInfo == null) return;
        String dateStamp = DateUtils.toShortDateStamp(issueInfo.getPublicationDate(), java.util.Locale.getDefault());
        callback.onFetched(dateStamp);
    }

    /**
     * A new builder is made on every call, so each issue's providers capture that issue's data.
     */
    public CustomStringBuilder createBuilder() {
        CustomStringBuilder stringBuilder = new CustomStringBuilder();
        stringBuilder.addFetcher("title", this::provideTitleName);
        stringBuilder.addFetcher("issue_date", this::providePublicationDate);
        stringBuilder.addFetcher("issue_name", this::provideIssueName);
        stringBuilder.addFetcher("issue_date_formatted", this::provideFormattedDate);
        stringBuilder.addFetcher("issue_date_weekday", this::provideWeekdayName);
        stringBuilder.addFetcher("label", this::provideIssueLabel);
        stringBuilder.addFetcher("article_count", this::provideArticleCount);
        stringBuilder.addFetcher("publish_date", this::provideShortDate);
        return stringBuilder;
    }
}

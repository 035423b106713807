/*
 * Builds the display data for one issue cell. It copies the issue id, title id, thumbnail,
 * optional part and publication date, then fills the header and subheader templates with values
 * taken from the issue and renders them as styled text. A Factory carries the shared context,
 * colours and templates, and each of its create methods picks a private constructor. Every
 * constructor ends by registering named value fetchers on a CustomStringBuilder and passing it to
 * initHeaderStrings, which stores the styled result in cellHeader. equals compares identity only,
 * while isContentTheSame also compares what the cell displays.
 */
package se.synenia.media.reader.widget.startpage;

import android.content.Context;
import android.content.res.Resources;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import j$.util.Objects;

import java.util.Calendar;

import org.joda.time.LocalDate;

import se.synenia.media.reader.base.R;
import se.synenia.media.reader.database.TitleCache;
import se.synenia.media.reader.utils.DateUtils;
import se.synenia.prenly.domain.model.InsertIssue;
import se.synenia.prenly.domain.model.IssueInfo;
import se.synenia.prenly.domain.model.IssuePart;
import se.synenia.prenly.domain.model.Media;
import se.synenia.prenly.domain.model.Title;
import se.synenia.prenly.domain.model.startpage.IssueFilter;

import unnamed.FontStyle;
import unnamed.TypefaceSpans;
import unnamed.TypefaceLoader;

public class IssueViewData {
    private String issueId;
    private int titleId;
    /**
     * Stays null unless the part-based constructor or setPart sets it; getPartId turns null into
     * -1, and equals compares it.
     */
    private IssuePart part = null;
    /**
     * Styled header text built during construction; stays null when the factory has neither a
     * header nor a subheader template.
     */
    private CharSequence cellHeader = null;
    private IssueInfo contextIssue = null;
    private Media thumbnail = null;
    private LocalDate publicationDate;

    public IssueViewData(Factory factory, InsertIssue issue, IssueInfo contextIssue) {
        this(factory, issue, contextIssue, null);
    }

    /**
     * Leaves every field at its default, so titleId is 0 and cellHeader is null, and no header
     * text is ever built for this instance.
     */
    public IssueViewData() {

    }

    /**
     * Used for an inserted issue shown in the context of another issue; the public constructor
     * always passes a null filter here, so time_from_today resolves to an empty string.
     */
    private IssueViewData(Factory factory, InsertIssue issue, IssueInfo contextIssue, IssueFilter filter) {
        this.issueId = issue.getIssueUid();
        this.titleId = issue.getTitleId();
        this.thumbnail = issue.getThumbnail();
        // Falls back to the context issue's date, so contextIssue must be non-null whenever the
        // inserted issue has no publication date.
        if (issue.getPublicationDate() != null) {
            this.publicationDate = issue.getPublicationDate();
        } else {
            this.publicationDate = contextIssue.getPublicationDate();
        }

        this.contextIssue = contextIssue;

        Title title = TitleCache.getTitle(titleId);
        // A title missing from the cache gives an empty name instead of null.
        final String titleName = title != null ? title.getName() : "";
        final LocalDate publicationDate = this.publicationDate;
        final String issueName = issue.getIssueName();
        initHeaderStrings(factory, createStringBuilder(factory.context, publicationDate, titleName, issueName, filter));
    }

    private IssueViewData(Factory factory, IssueFilter filter, IssueInfo issue) {
        this.issueId = issue.getId();
        this.titleId = issue.getTitleId();
        this.thumbnail = issue.thumbnail;
        this.publicationDate = issue.getPublicationDate();

        initHeaderStrings(factory, createStringBuilder(factory.context, issue, filter));
    }

    /**
     * The thumbnail comes from the part, so the cell shows the part's own image while the id and
     * date still come from the parent issue.
     */
    private IssueViewData(Factory factory, IssueFilter filter, IssueInfo issue, IssuePart part) {
        this.issueId = issue.getId();
        this.titleId = issue.getTitleId();
        this.part = part;
        this.thumbnail = part.getThumbnail();
        this.publicationDate = issue.getPublicationDate();

        initHeaderStrings(factory, createStringBuilder(factory.context, issue, filter));
    }

    /**
     * Keeps a context issue for getContextIssue, but the header text is built from issue alone,
     * not from contextIssue.
     */
    private IssueViewData(Factory factory, IssueFilter filter, IssueInfo issue, IssueInfo contextIssue) {
        this.issueId = issue.getId();
        this.titleId = issue.getTitleId();
        this.contextIssue = contextIssue;
        this.thumbnail = issue.thumbnail;
        this.publicationDate = issue.getPublicationDate();

        initHeaderStrings(factory, createStringBuilder(factory.context, issue, filter));
    }

    /**
     * Calls back only for a non-null string; with null the callback is never invoked for that key.
     */
    private static void fetchNonNullString(String string, CustomStringBuilder.FetchCallback callback) {
        if (string != null) {
            callback.onFetched(string);
        }
    }

    /**
     * Passes the value on even when it is null.
     */
    private static void fetchString(String string, CustomStringBuilder.FetchCallback callback) {
        callback.onFetched(string);
    }

    /**
     * Joda's getAsText gives the weekday name in the default locale; only its first character is
     * upper-cased, so a name such as "monday" becomes "Monday".
     */
    private static void fetchWeekdayName(LocalDate date, CustomStringBuilder.FetchCallback callback) {
        final String weekday = date.dayOfWeek().getAsText();
        final String weekdayCapitalized = weekday.substring(0, 1).toUpperCase() + weekday.substring(1);

        callback.onFetched(weekdayCapitalized);
    }

    private static void fetchIsoDate(LocalDate date, CustomStringBuilder.FetchCallback callback) {
        final String isoDate = DateUtils.toIsoDateStamp(date);

        callback.onFetched(isoDate);
    }

    /**
     * Formats in the default locale, then upper-cases the first character the same way as
     * fetchWeekdayName.
     */
    private static void fetchCarouselDate(LocalDate date, CustomStringBuilder.FetchCallback callback) {
        final String carouselDate = DateUtils.toCarouselDateStamp(date, java.util.Locale.getDefault());
        final String carouselDateCapitalized = carouselDate.substring(0, 1).toUpperCase() + carouselDate.substring(1);

        callback.onFetched(carouselDateCapitalized);
    }

    /**
     * Registers one fetcher per named key; each fetcher hands its value to the callback it
     * receives, so a value is computed only when its fetcher is invoked.
     */
    private static CustomStringBuilder createStringBuilder(final Context context, final LocalDate publicationDate, final String titleName, final String issueName, final IssueFilter filter) {
        return new CustomStringBuilder()
                .addFetcher("issue_date", callback -> fetchIsoDate(publicationDate, callback))
                .addFetcher("issue_name", callback -> fetchString(issueName, callback))
                .addFetcher("issue_title", callback -> fetchNonNullString(titleName, callback))
                .addFetcher("issue_date_formatted", callback -> fetchCarouselDate(publicationDate, callback))
                .addFetcher("issue_date_weekday", callback -> fetchWeekdayName(publicationDate, callback))
                .addFetcher("time_from_today", callback -> {
                    // Without a filter the relative-time key resolves to an empty string.
                    if (filter == null) {
                        callback.onFetched("");
                        return;
                    }

                    final Resources resources = context.getResources();
                    final int amount = filter.getAmount();
                    // An interval other than these four matches no case, and the callback is not
                    // called for this key.
                    switch (filter.getInterval()) {
                        // amount both selects the plural form and fills in the number, e.g. amount
                        // 3 with interval week gives the plural form for 3 weeks with 3 in it.
                        case "day":
                            callback.onFetched(resources.getQuantityString(R.plurals.days, amount, amount));
                            break;

                        case "week":
                            callback.onFetched(resources.getQuantityString(R.plurals.weeks, amount, amount));
                            break;

                        case "month":
                            callback.onFetched(resources.getQuantityString(R.plurals.months, amount, amount));
                            break;

                        case "year":
                            // With a date, the number shown is the current calendar year minus the
                            // publication year, e.g. a publication three years back shows 3, while
                            // amount still selects the plural form; without a date, amount is used
                            // for both.
                            if (publicationDate != null) {
                                final int nowYear = Calendar.getInstance().get(Calendar.YEAR);
                                final int publishYear = publicationDate.getYear();
                                final int numberOfYears = nowYear - publishYear;
                                callback.onFetched(resources.getQuantityString(R.plurals.years, amount, numberOfYears));
                            } else {
                                callback.onFetched(resources.getQuantityString(R.plurals.years, amount, amount));
                            }
                            break;
                    }
                });
    }

    /**
     * Looks up the title name the same way as the inserted-issue constructor, using the issue's
     * public name field as issue_name.
     */
    private static CustomStringBuilder createStringBuilder(final Context context, final IssueInfo issue, final IssueFilter filter) {
        final Title title = TitleCache.getTitle(issue.getTitleId());
        final String titleName = title != null ? title.getName() : "";
        return createStringBuilder(context, issue.getPublicationDate(), titleName, issue.name, filter);
    }

    /**
     * The header is filled first and the subheader inside its callback through setHeader, so both
     * strings are at hand when they are combined. With no header template only the subheader is
     * filled, and with neither template cellHeader is left untouched.
     */
    private void initHeaderStrings(final Factory factory, final CustomStringBuilder builder) {
        if (factory.header != null) {
            builder.make(factory.header, true, replacedString -> setHeader(factory, builder, replacedString));
        } else if (factory.subHeader != null) {
            builder.make(factory.subHeader, true, replacedSubheader -> setSubHeader(factory, replacedSubheader));
        }
    }

    /**
     * Runs as the header callback: with a subheader template it fills that next and combines the
     * two, otherwise the header alone becomes cellHeader.
     */
    private void setHeader(final Factory factory, final CustomStringBuilder builder, final String header) {
        if (factory.subHeader != null) {
            builder.make(factory.subHeader, true, replacedSubheader -> setHeaderAndSubHeader(factory, header, replacedSubheader));
        } else {
            cellHeader = makeHeaderSpannable(factory.context, factory.textColor, header);
        }
    }

    /**
     * The header is bold and the subheader regular on a second line; an empty subheader adds
     * neither the newline nor its span, so the cell shows the header alone.
     */
    private void setHeaderAndSubHeader(final Factory factory, final String header, final String subheader) {
        final SpannableStringBuilder cellHeaderBuilder = new SpannableStringBuilder();
        cellHeaderBuilder.append(makeHeaderSpannable(factory.context, factory.textColor, header));
        if (!subheader.isEmpty()) {
            cellHeaderBuilder.append('\n');
            cellHeaderBuilder.append(makeSubHeaderSpannable(factory.context, factory.subheaderTextColor, subheader));
        }
        cellHeader = cellHeaderBuilder;
    }

    private void setSubHeader(final Factory factory, final String subheader) {
        cellHeader = makeSubHeaderSpannable(factory.context, factory.subheaderTextColor, subheader);
    }

    private CharSequence makeHeaderSpannable(final Context context, final int textColor, final String text) {
        return makeHeaderTextSpannable(context, textColor, FontStyle.BOLD, text);
    }

    private CharSequence makeSubHeaderSpannable(final Context context, final int textColor,  final String text) {
        return makeHeaderTextSpannable(context, textColor, FontStyle.REGULAR, text);
    }

    /**
     * Null or empty text is returned unchanged with no spans; otherwise a typeface span for the
     * requested style and a colour span both cover the whole text.
     */
    private CharSequence makeHeaderTextSpannable(final Context context, final int textColor, final FontStyle fontStyle, final String text) {
        if (TextUtils.isEmpty(text)) {
            return text;
        }
        final Spannable textSpannable = new SpannableString(text);
        textSpannable.setSpan(TypefaceSpans.create(TypefaceLoader.getTypeface(context, fontStyle)), 0, text.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        textSpannable.setSpan(new ForegroundColorSpan(textColor), 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return textSpannable;
    }

    /**
     * Compares what the cell displays: issue id, title id, header text and thumbnail id. Headers
     * are compared as plain strings, so span styling is ignored and a null header counts as empty.
     * Unlike equals, part is not compared.
     */
    public synchronized boolean isContentTheSame(final Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;
        final IssueViewData that = (IssueViewData) obj;
        final String thisCellHeader = this.cellHeader != null ? this.cellHeader.toString() : "";
        final String thatCellHeader = that.getCellHeader() != null ? that.getCellHeader().toString() : "";

        return Objects.equals(this.issueId, that.getIssueId())
                && this.titleId == that.getTitleId()
                && thisCellHeader.equals(thatCellHeader)
                && Objects.equals(this.thumbnail != null ? this.thumbnail.getId() : null,
                        that.getThumbnail() != null ? that.getThumbnail().getId() : null);
    }

    /**
     * Identity check that matches the same cell by title id, issue id and part; header text and
     * thumbnail are not considered.
     */
    @Override
    public synchronized boolean equals(final Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;

        final IssueViewData that = (IssueViewData) obj;

        return this.titleId == that.getTitleId()
                && Objects.equals(this.issueId, that.getIssueId())
                && Objects.equals(this.part, that.part);
    }

    public CharSequence getCellHeader() {
        return cellHeader;
    }

    public IssueInfo getContextIssue() {
        return contextIssue;
    }

    public String getIssueId() {
        return issueId;
    }

    public IssuePart getPart() {
        return part;
    }

    public int getPartId() {
        return part == null ? -1 : part.getPartId();
    }

    public LocalDate getPublicationDate() {
        return publicationDate;
    }

    public Media getThumbnail() {
        return thumbnail;
    }

    public int getTitleId() {
        return titleId;
    }

    public void setIssueId(String issueId) {
        this.issueId = issueId;
    }

    public void setPart(IssuePart part) {
        this.part = part;
    }

    public void setThumbnail(Media thumbnail) {
        this.thumbnail = thumbnail;
    }

    public void setTitleId(int titleId) {
        this.titleId = titleId;
    }

    /**
     * Holds the rendering settings shared by every instance built from it; the header and
     * subheader templates may each be null.
     */
    public static class Factory {
        private final Context context;
        private final int textColor;
        private final int subheaderTextColor;
        private final String header;
        private final String subHeader;

        public Factory(final Context context, final int textColor, final int subheaderTextColor, final String header, final String subHeader) {
            this.context = context;
            this.textColor = textColor;
            this.subheaderTextColor = subheaderTextColor;
            this.header = header;
            this.subHeader = subHeader;
        }

        /**
         * Each create method forwards to the matching private constructor, whose parameter order
         * puts the filter before the issue.
         */
        public IssueViewData create(final IssueInfo issue, final IssueFilter filter) {
            return new IssueViewData(this, filter, issue);
        }

        public IssueViewData create(final InsertIssue issue, final IssueInfo contextIssue) {
            return new IssueViewData(this, issue, contextIssue);
        }

        public IssueViewData create(final IssueInfo issue, final IssueFilter filter, final IssueInfo contextIssue) {
            return new IssueViewData(this, filter, issue, contextIssue);
        }

        public IssueViewData create(final IssueInfo issue, final IssueFilter filter, final IssuePart part) {
            return new IssueViewData(this, filter, issue, part);
        }
    }
}

/*
 * Shows one issue from the configured titles as a start-page card, with a cover thumbnail, header,
 * subheader, body text and download controls, on top of an orientation-specific placeholder image.
 * create inflates the placeholder container and calls setupContent, which adds the issue card and
 * calls updateIssue. If the data source has no current issue yet, fetchIssue requests the
 * collection and writes it into IssueInfoCache, then retries updateIssue. Once an issue is known,
 * its thumbnail and download state are applied on the main thread, and metadata loads
 * asynchronously to fill the text fields. Event-bus callbacks refresh the card when the data
 * source, the download state of this issue or the orientation changes.
 */
package se.synenia.media.reader.widget.startpage;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import j$.util.Objects;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.joda.time.LocalDate;

import se.synenia.media.reader.R;
import se.synenia.media.reader.base.generic.extension.HtmlKt;
import se.synenia.media.reader.database.IssueComponentDataSource;
import se.synenia.media.reader.database.IssueInfoCache;
import se.synenia.media.reader.databinding.StartPageComponentPlaceholderViewBinding;
import se.synenia.media.reader.databinding.StartPageComponentSingleIssueBinding;
import se.synenia.media.reader.drawable.CustomBitmapDrawable;
import se.synenia.media.reader.event.IssueUpdatedEvent;
import se.synenia.media.reader.event.IssuesUpdatedEvent;
import se.synenia.media.reader.event.OrientationChangedEvent;
import se.synenia.media.reader.service.ThumbnailFetchService;
import se.synenia.media.reader.service.issuedownloadservice.IssueDownloadService;
import se.synenia.media.reader.talkbackmanager.TalkbackManagerKt;
import se.synenia.media.reader.thread.Dispatch;
import se.synenia.media.reader.thread.EventBus;
import se.synenia.media.reader.utils.ColorMapperKt;
import se.synenia.media.reader.utils.RepositoryFactory;
import se.synenia.prenly.domain.model.Issue;
import se.synenia.prenly.domain.model.IssueCollectionResult;
import se.synenia.prenly.domain.model.IssueIdentifier;
import se.synenia.prenly.domain.model.IssueInfo;
import se.synenia.prenly.domain.model.IssueMetaData;
import se.synenia.prenly.domain.model.Teaser;
import se.synenia.prenly.domain.model.net.DataResult;
import se.synenia.prenly.domain.model.startpage.SingleIssueStartPageComponentParams;

import autodispose2.AutoDispose;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewTreeLifecycleOwner;
import unnamed.BoolResources;
import unnamed.CloseableUtils;
import unnamed.DebugLog;
import androidx.appcompat.content.res.AppCompatResources;
import unnamed.LifecycleScopeProvider;
import io.reactivex.rxjava3.schedulers.Schedulers;

public class SingleIssueStartPageComponent extends StartPageIssueComponent implements StartPageComponentWithHeader,
        ThumbnailFetchService.BitmapListener {

    /**
     * Four placeholders, one per device class and orientation; getPlaceholder picks between them.
     */
    private static final int PLACEHOLDER_DRAWABLE_RES_PHONE_PORTRAIT = R.drawable.single_issue_component_phone_portrait;
    private static final int PLACEHOLDER_DRAWABLE_RES_PHONE_LANDSCAPE = R.drawable.single_issue_component_phone_landscape;
    private static final int PLACEHOLDER_DRAWABLE_RES_TABLET_PORTRAIT = R.drawable.single_issue_component_tablet_portrait;
    private static final int PLACEHOLDER_DRAWABLE_RES_TABLET_LANDSCAPE = R.drawable.single_issue_component_tablet_landscape;

    private Context context = null;

    /**
     * Root container from create; the issue card is added into it, and it is the view handed back
     * to the page.
     */
    private StartPageComponentPlaceholderViewBinding vewBinding = null;

    private StartPageComponentSingleIssueBinding singleIssueBinding = null;

    /**
     * Stays null when the content view has no lifecycle owner, and fetchIssue then does nothing.
     */
    private LifecycleScopeProvider scopeProvider = null;

    /**
     * Kept so that a new fetch can dispose the previous one, leaving at most one request per
     * component.
     */
    private Disposable fetchIssueDisposable = null;

    /**
     * Last bitmap passed to setThumbnail, together with its media id, so the same thumbnail can be
     * shown again without fetching it.
     */
    private Bitmap thumbnailBitmap = null;
    private String thumbnailMediaId = "";

    private IssueIdentifier issueIdentifier;
    private final SingleIssueStartPageComponentParams params;
    private final boolean showDownloadButton;

    private IssueComponentDataSource dataSource;
    private DownloadViewHelper downloadHelper;

    /**
     * Builds a default data source from the params' titles and issue id, which setDataSource can
     * replace. It registers on the bus right away, before any view exists.
     */
    public SingleIssueStartPageComponent(SingleIssueStartPageComponentParams params) {
        this.params = params;
        this.showDownloadButton = params.getShowIssueDownloadButton();
        this.dataSource = new IssueComponentDataSource(params.getTitles(), params.getIssueId());
        registerOnEventBus();
    }

    private void fetchIssue() {
        if (fetchIssueDisposable != null) {
            fetchIssueDisposable.dispose();
            fetchIssueDisposable = null;
        }
        if (scopeProvider != null) {
            List<Integer> titles = params.getTitles();
            Observable<DataResult<IssueCollectionResult>> single =
                    RepositoryFactory.INSTANCE.obtainRepo()
                            .requestIssueCollection(titles, 1, 0, null,
                                    null).observeOn(Schedulers.io());
            // The subscription is tied to the lifecycle scope, which ends at ON_STOP. Because of
            // observeOn(Schedulers.io()), handleFetchedIssues runs on an IO thread rather than the
            // main thread.
            fetchIssueDisposable = single.to(AutoDispose.autoDisposable(scopeProvider)).subscribe(
                    dataResult -> handleFetchedIssues(titles, dataResult),
                    CloseableUtils.ERROR_CONSUMER);
        }
    }

    private Drawable getPlaceholder() {
        Resources resources = context.getResources();
        boolean isLandscape = resources.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        boolean isTablet = resources.getBoolean(BoolResources.isTablet);

        int resId;
        // The two flags form an index: landscape adds 2 and tablet adds 1. A tablet in portrait
        // gives 1, a phone in landscape 2, a tablet in landscape 3, and a phone in portrait falls
        // to default with 0.
        switch ((isLandscape ? 2:0) + (isTablet ? 1:0)) {
            case 1:
                resId = PLACEHOLDER_DRAWABLE_RES_TABLET_PORTRAIT;
                break;
            case 2:
                resId = PLACEHOLDER_DRAWABLE_RES_PHONE_LANDSCAPE;
                break;
            case 3:
                resId = PLACEHOLDER_DRAWABLE_RES_TABLET_LANDSCAPE;
                break;
            default:
                resId = PLACEHOLDER_DRAWABLE_RES_PHONE_PORTRAIT;
        }

        return AppCompatResources.getDrawable(context, resId);
    }

    /**
     * A result that does not indicate success is dropped without a retry.
     */
    private void handleFetchedIssues(List<Integer> titles, DataResult<IssueCollectionResult> dataResult) {
        if (dataResult.indicatesSuccess()) {
            List<IssueInfo> result = dataResult.getData().getIssues();
            // Returned issues are grouped by title id, and each title's list is written to the
            // cache, even an empty one. A title with no matching issue therefore has its cache
            // entry replaced by an empty list.
            for (int titleId : titles) {
                ArrayList<IssueInfo> issues = new ArrayList<>();
                for(IssueInfo issue : result) {
                    if (issue.getTitleId() == titleId) {
                        issues.add(issue);
                    }
                }
                IssueInfoCache.update(titleId, issues);
            }
            // updateIssue is called again only when the data source now has a current issue, so a
            // fetch that yields nothing does not set off another fetch.
            if (dataSource.getCurrentIssue() != null) {
                updateIssue();
            }
        }
    }

    private void setIssueRead(IssueIdentifier issueIdentifier, Issue issue, int publishedFromDate, int publishedToDate, int id) {
        // Marks the stored issueIdentifier as read in the cache; the callback's arguments are not
        // used.
        IssueInfoCache.getWriter(this.issueIdentifier).setRead(true).commit();
    }

    /**
     * The whole card is the click target. Before an issue is known there is no identifier, so the
     * click only logs the params.
     */
    private void onDownloadClicked(View view) {
        if (issueIdentifier != null) {
            IssueDownloadService.forIssue(issueIdentifier)
                    .with(this::setIssueRead)
                    .open();
        } else {
            DebugLog.logParams(params);
        }
    }

    private void applyIssueThumbnailAndViews(IssueInfo issue) {
        // The cached bitmap is reused only when the issue's thumbnail id matches the cached media
        // id. Otherwise the thumbnail is fetched, and the service reports back through
        // onThumbnailFetched or onThumbnailFetchFailed.
        if (thumbnailBitmap != null && issue.thumbnail.getId().equals(thumbnailMediaId)) {
            setThumbnail(thumbnailMediaId, thumbnailBitmap);
        } else {
            ThumbnailFetchService.fetchThumbnail(issueIdentifier, issue.thumbnail, this);
        }
        // downloadHelper is assigned at the end of setupContent, after setupContent has already
        // called updateIssue, so this method must not run before that assignment.
        downloadHelper.updateViews(issueIdentifier);
    }

    private void applyHeaderText(IssueInfo issue, IssueIdentifier issueIdentifier, String formatted) {
        // An empty template result falls back to the publication date, written as the full weekday
        // name, the day number, the standalone month name and a four-digit year, in the default
        // locale. With no date, the header is left as it was and only the identifiers are logged.
        if (formatted.isEmpty()) {
            // fall back to the publication date
            LocalDate date = issue.getPublicationDate();
            if (date == null) {
                DebugLog.logIdentifiers(issueIdentifier);
                return;
            }
            SimpleDateFormat dateFormatter = new SimpleDateFormat("EEEE d LLLL yyyy", Locale.getDefault());

            formatted = dateFormatter.format(date.toDate());

            singleIssueBinding.headerTextView.setText(formatted);
        } else {
            singleIssueBinding.headerTextView.setText(formatted);
        }
    }

    private void applySubheaderText(String formatted) {
        singleIssueBinding.subheaderTextView.setText(formatted);
    }

    private void applyMetaBodyText(IssueMetaData issueMetaData, IssueInfo issue, IssueIdentifier issueIdentifier) {
        String body = issueMetaData.getIssueDescription();

        // With no description, the body is built from the teaser headlines, converted from HTML.
        // At most the first three are used, one per line, and each gets a bullet only when there
        // is more than one teaser.
        if (body == null) {
            // no description exists
            final StringBuilder builder = new StringBuilder();
            boolean hasMultiple = issueMetaData.getTeasers().size() > 1;
            for (int i = 0; i < issueMetaData.getTeasers().size(); i++) {
                Teaser teaser = issueMetaData.getTeasers().get(i);

                if (i > 0) builder.append("\n");

                if (i >= 3) break;
                if (hasMultiple) {
                    builder.append("• ");
                }
                builder.append(HtmlKt.fromHtml(teaser.getHeadline()));
            }

            body = builder.toString();
            singleIssueBinding.bodyTextView.setText(body);
        } else {
            singleIssueBinding.bodyTextView.setText(body);
        }

        // Header and subheader come from the templates in params, filled by the fields of
        // SingleIssueStringBuilder. The results go through applyHeaderText and applySubheaderText,
        // in that order.
        CustomStringBuilder stringBuilder = new SingleIssueStringBuilder(context, issue, issueMetaData)
                .createBuilder();

        stringBuilder.make(params.getHeader(), false, formatted -> applyHeaderText(issue, issueIdentifier, formatted));
        stringBuilder.make(params.getSubHeader(), false, this::applySubheaderText);
    }

    /**
     * Moves the metadata callback onto the main thread, because applyMetaBodyText writes to views.
     */
    private void postMetaToMain(final IssueInfo issue, final IssueIdentifier issueIdentifier, final IssueMetaData data) {
        Dispatch.async.main(new Runnable() {
            @Override
            public void run() {
                applyMetaBodyText(data, issue, issueIdentifier);
            }
        });
    }

    private void setupDownloadComponents(StartPageComponentSingleIssueBinding singleIssueBinding) {
        downloadHelper = new DownloadViewHelper(singleIssueBinding.downloadIssueButton,
                singleIssueBinding.issueRemoveDownload, singleIssueBinding.downloadProgressBar,
                singleIssueBinding.cornerDownloadBackground,
                showDownloadButton);
    }

    /**
     * Records the identifier before posting the thumbnail work, because
     * applyIssueThumbnailAndViews, onDownloadClicked and the event handlers all compare against
     * it.
     */
    private void updateIssue() {
        if (dataSource.getCurrentIssue() == null) {
            fetchIssue();
        } else {
            IssueInfo issue = dataSource.getCurrentIssue();
            this.issueIdentifier = issue.getIdentifier();

            Dispatch.async.main(() -> applyIssueThumbnailAndViews(issue));
            updateMetaData(issue);
        }
    }

    private void updateMetaData(final IssueInfo issue) {
        // The identifier passed to the callback, not the field, is used when the header falls back
        // to the date.
        dataSource.loadMetadata(issue, (identifier, data) -> postMetaToMain(issue, identifier, data));
    }

    @Override
    public View create(Context context, ViewGroup parent, StartPageView contentParam, Bundle examples, String reloadTime) {
        this.context = context;

        LifecycleOwner owner;
        // The lifecycle owner is looked up from contentParam, and the scope ends at ON_STOP.
        // Without an owner, scopeProvider is null and no network fetch happens.
        if ((owner = ViewTreeLifecycleOwner.get(contentParam)) != null) {
            scopeProvider = LifecycleScopeProvider.from(owner, Lifecycle.Event.ON_STOP);
        } else {
            scopeProvider = null;
        }

        this.vewBinding = StartPageComponentPlaceholderViewBinding.inflate(LayoutInflater.from(context), parent, false);
        // The placeholder is shown at once and stays until hidePlaceholder runs after a thumbnail
        // arrives.
        vewBinding.placeholderImageview.setImageDrawable(getPlaceholder());

        // setupContent returns early while context is null, which is why context is stored first.
        setupContent();

        return vewBinding.getRoot();
    }

    @Override
    public boolean shouldAddToScrollView() {
        return true;
    }

    @Override
    public View getContentView() {
        return vewBinding.getRoot();
    }

    @Override
    public void hidePlaceholder() {
        // It can be called before create, when there is no binding yet. Clearing the drawable as
        // well as hiding it drops the view's reference to the image, and the visibility check
        // keeps repeat calls from doing the work twice.
        if (vewBinding == null) return;
        ImageView imageView = vewBinding.placeholderImageview;
        if (imageView.getVisibility() != View.GONE) {
            imageView.setImageDrawable(null);
            imageView.setVisibility(View.GONE);
        }
    }

    @Override
    public void invalidate() {

    }

    @Override
    public void onDestroyEntry() {
        // Both the data source and this component leave the bus. The cached bitmap reference is
        // dropped, so a later apply fetches it again.
        dataSource.unregisterOnEventBus();
        unRegisterOnEventBus();
        thumbnailBitmap = null;
    }

    @Override
    public void onDestroyView() {

    }

    @Override
    public void onSaveInstanceState(Bundle outState, String key) {

    }

    public synchronized void onEventMainThread(IssuesUpdatedEvent event) {
        // This is an identity comparison, so only events raised by this component's own data
        // source instance trigger an update.
        if(event.dataSource == dataSource) {
            updateIssue();
        }
    }

    public void onEventMainThread(IssueUpdatedEvent event) {
        // downloadHelper is null until setupContent has run, and events for other issues are
        // ignored.
        if (downloadHelper != null && event.mIssueIdentifier.equals(issueIdentifier)) {
            downloadHelper.updateViews(issueIdentifier);
        }
    }

    public void onEventMainThread(OrientationChangedEvent event) {
        // Re-picks the placeholder for the new orientation; the index worked out in getPlaceholder
        // changes.
        vewBinding.placeholderImageview.setImageDrawable(getPlaceholder());
    }

    @Override
    public void onThumbnailFetchFailed(IssueIdentifier issueIdentifier) {
        DebugLog.logIdentifiers(issueIdentifier);
    }

    @Override
    public void onThumbnailFetched(IssueIdentifier issueIdentifier, String mediaId, Bitmap image) {
        IssueIdentifier mId = issueIdentifier;
        // When no identifier has been recorded yet, the data source's current issue supplies the
        // one to compare against.
        if(this.issueIdentifier == null) {
            mId = dataSource.getCurrentIssue().getIdentifier();
        }
        if(this.issueIdentifier.equals(mId)) {
            setThumbnail(mediaId, image);
        } else {
            Objects.toString(mId);
            Objects.toString(this.issueIdentifier);
            DebugLog.logIdentifiers();
        }
        // Whether or not the ids match, a delivered thumbnail marks the component finished and
        // removes the placeholder.
        setFinished(true);
        hidePlaceholder();
    }

    @Override
    public void registerOnEventBus() {
        try {
            // Both the constructor and setupContent call this. The isRegistered check keeps the
            // component from registering twice, and any exception from the bus is ignored.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void setDataSource(IssueComponentDataSource dataSource) {
        // Replaces the source that updateIssue reads and that onEventMainThread matches by
        // identity. Afterwards, update events from the default source built in the constructor are
        // no longer acted on.
        this.dataSource = dataSource;
    }

    @Override
    public void setHeaderText(String text) {
        // singleIssueBinding exists only after setupContent has run with a context.
        singleIssueBinding.headerTextView.setText(text);
    }

    public synchronized void setThumbnail(String mediaId, Bitmap image) {
        // A recycled bitmap is treated as missing, so it is neither cached for reuse nor drawn.
        if (image != null && image.isRecycled()) {
            image = null;
        }
        thumbnailMediaId = mediaId;
        thumbnailBitmap = image;

        Drawable currentDrawable = singleIssueBinding.thumbnailImage.getDrawable();

        // If the thumbnail is already set, just return
        if (currentDrawable instanceof BitmapDrawable
                && ((BitmapDrawable) currentDrawable).getBitmap() != null
                && ((BitmapDrawable) currentDrawable).getBitmap() == image) {
            return;
        }

        singleIssueBinding.thumbnailImage.setImageDrawable(CustomBitmapDrawable.create(image));
    }

    @Override
    public void setupContent() {
        // Without the context from create, nothing is inflated, and the bindings and
        // downloadHelper stay null.
        if (context == null) return;

        singleIssueBinding = StartPageComponentSingleIssueBinding.inflate(LayoutInflater.from(context),
                vewBinding.getRoot(), false);

        singleIssueBinding.getRoot().setBackground(new ColorDrawable(ColorMapperKt.getParsedBackgroundColor(params,
                context)));;
        // Header and subheader start empty and are filled once metadata arrives through
        // applyMetaBodyText.
        singleIssueBinding.headerTextView.setText("");
        singleIssueBinding.headerTextView.setTextColor(ColorMapperKt.getParsedTextColorHeader(params,
                context));
        singleIssueBinding.subheaderTextView.setText("");
        singleIssueBinding.subheaderTextView.setTextColor(ColorMapperKt.getParsedTextColorSubheader(params, context));
        singleIssueBinding.bodyTextView.setTextColor(ColorMapperKt.getParsedTextColorBody(params, context));

        TalkbackManagerKt.applyButtonRole(singleIssueBinding.getRoot());
        singleIssueBinding.getRoot().setOnClickListener(this::onDownloadClicked);

        registerOnEventBus();
        // The card is inserted at index 0, ahead of the placeholder image in child order, so the
        // placeholder stays on top until it is hidden.
        this.vewBinding.getRoot().addView(singleIssueBinding.getRoot(), 0);

        // issue info cached? apply
        updateIssue();

        setupDownloadComponents(singleIssueBinding);
    }
}

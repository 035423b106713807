/*
 * Shows one issue as a start-page card with a thumbnail, a title, a description, an info line, a
 * read button and download controls, behind a placeholder image until the card is ready. create
 * inflates the placeholder, and setupContent then inflates the card, builds the download helper
 * and calls init, which binds the views and starts doInitContent on the main thread. doInitContent
 * picks the issue, either a fixed issue id or the newest cached issue for the titles, and starts a
 * background meta fetch and a thumbnail fetch. The results come back through
 * FetchMetaJob.onFetched and onThumbnailFetched, which drop results for any identifier other than
 * the current issueIdentifier. updateProgress removes the placeholder once both a thumbnail and
 * the meta data are held. Event-bus handlers re-run the content pass, swap the placeholder on
 * rotation and refresh the download views.
 */
package se.synenia.media.reader.widget.startpage;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.joda.time.LocalDate;

import se.synenia.media.reader.R;
import se.synenia.media.reader.base.generic.extension.HtmlKt;
import se.synenia.media.reader.database.IssueComponentDataSource;
import se.synenia.media.reader.database.IssueInfoCache;
import se.synenia.media.reader.drawable.CustomBitmapDrawable;
import se.synenia.media.reader.event.IssueUpdatedEvent;
import se.synenia.media.reader.event.IssuesUpdatedEvent;
import se.synenia.media.reader.event.OrientationChangedEvent;
import se.synenia.media.reader.job.FetchIssueListsJob;
import se.synenia.media.reader.job.FetchIssueMetaJob;
import se.synenia.media.reader.net.apiRequestHandle.ApiRequestHandler;
import se.synenia.media.reader.service.ThumbnailFetchService;
import se.synenia.media.reader.service.issuedownloadservice.IssueDownloadService;
import se.synenia.media.reader.talkbackmanager.TalkbackManagerKt;
import se.synenia.media.reader.thread.Dispatch;
import se.synenia.media.reader.thread.EventBus;
import se.synenia.media.reader.utils.ColorMapperKt;
import se.synenia.media.reader.utils.DeviceUtils;
import se.synenia.prenly.domain.model.IssueIdentifier;
import se.synenia.prenly.domain.model.IssueInfo;
import se.synenia.prenly.domain.model.IssueMetaData;
import se.synenia.prenly.domain.model.LatestIssueParams;
import se.synenia.prenly.domain.model.Teaser;

import unnamed.BoolResources;
import unnamed.DebugLog;
import androidx.appcompat.content.res.AppCompatResources;
import unnamed.FontStyle;
import unnamed.TypefaceLoader;

/**
 * Implements BitmapListener so that ThumbnailFetchService can deliver its results straight to
 * onThumbnailFetched or onThumbnailFetchFailed.
 */
public class LatestIssueItemStartPageComponent extends StartPageIssueComponent implements ThumbnailFetchService.BitmapListener {
    private static final String TAG = LatestIssueItemStartPageComponent.class.getSimpleName();

    protected ViewGroup contentLayout;
    private Context context;
    private ViewGroup rootLayout;
    private Bitmap thumbnailBitmap = null;
    /**
     * Checksum of the thumbnail currently held, compared in doInitContent against the issue's
     * thumbnail id to decide whether the held bitmap can be reused.
     */
    private String mThumbnailChecksum = "";
    /**
     * Component configuration, read for the title ids, the fixed issue id, colours, the header and
     * subheader templates, the button label and the download-button flag.
     */
    final LatestIssueParams params;
    private IssueComponentDataSource dataSource;
    /**
     * The issue currently shown; set by doInitContent, and used to filter late fetch callbacks and
     * to open the issue on click.
     */
    private IssueIdentifier issueIdentifier = null;
    /**
     * Stays null until the first meta result arrives; together with thumbnailBitmap it decides
     * when loading counts as finished.
     */
    private IssueMetaData issueMetaData = null;
    private ImageView thumbnailImage;
    private TextView titleText;
    private TextView descriptionText;
    private TextView infoText;
    private TextView readButton;
    private DownloadViewHelper mDownloadHelper;
    private boolean mShowDownloadButton;
    private Typeface regularFont;
    private Typeface semiboldFont;


    /**
     * The data source takes the same titles and issue id as params. Registering here and again in
     * init is harmless because registerOnEventBus checks isRegistered first.
     */
    public LatestIssueItemStartPageComponent(LatestIssueParams params) {
        this.params = params;
        mShowDownloadButton = params.getShowIssueDownloadButton();
        setDataSource(new IssueComponentDataSource(params.getTitles(), params.getIssueId()));
        registerOnEventBus();
    }

    @Override
    public View create(Context context, ViewGroup infiniteScrollView, StartPageView parent,
                       Bundle savedInstanceState, String componentKey) {
        // context must be stored before setupContent and getPlaceholder, because both read it.
        this.context = context;
        this.rootLayout = (ViewGroup) LayoutInflater.from(context)
                .inflate(R.layout.start_page_component_placeholder_view, null, false);
        ImageView imageView = rootLayout.findViewById(R.id.placeholder_imageview);
        imageView.setImageDrawable(getPlaceholder());

        setupContent();

        return this.rootLayout;
    }

    @Override
    public View getContentView() {
        return contentLayout;
    }

    @Override
    public IssueComponentDataSource getDataSource() {
        return dataSource;
    }

    /**
     * Takes the first element, which is the newest issue because doInitContent passes a list
     * sorted by publication date, newest first. It throws on an empty list, so doInitContent
     * checks for empty before calling it.
     */
    public IssueInfo getIssueToShow(List<IssueInfo> infos) {
        return infos.get(0);
    }

    /**
     * Pixel size requested from ThumbnailFetchService for the cover image.
     */
    public int getThumbnailSize(Context context) {
        return context.getResources().getDimensionPixelSize(R.dimen.latest_issue_item_image_width);
    }

    /**
     * Detaches the placeholder image from its parent. A later call finds no view with that id and
     * does nothing.
     */
    @Override
    public void hidePlaceholder() {
        if (rootLayout != null) {
            ImageView imageView = rootLayout.findViewById(R.id.placeholder_imageview);
            if (imageView != null) {
                imageView.setImageDrawable(null);
                ViewGroup parent = (ViewGroup) imageView.getParent();
                parent.removeView(imageView);
            }
        }
    }

    /**
     * Binds the card views, applies the colours and the button label from params, and ends with
     * initContent(true), which forces the meta data to be fetched again.
     */
    public void init(Context context, ViewGroup contentLayout) {
        this.context = context;
        this.contentLayout = contentLayout;
        TalkbackManagerKt.applyButtonRole(this.contentLayout);
        this.contentLayout.setOnClickListener(v -> onLayoutClick(v));

        regularFont = TypefaceLoader.getRegularTypeface(context);
        semiboldFont = TypefaceLoader.loadTypeface(context, FontStyle.SEMIBOLD);

        thumbnailImage = this.contentLayout.findViewById(R.id.thumbnail_image);
        titleText = this.contentLayout.findViewById(R.id.title_text);
        descriptionText = this.contentLayout.findViewById(R.id.description_text);
        infoText = this.contentLayout.findViewById(R.id.info_text);
        readButton = this.contentLayout.findViewById(R.id.read_button);

        titleText.setTypeface(regularFont);
        infoText.setTypeface(regularFont);

        titleText.setTextColor(ColorMapperKt.parsedTitleTextColor(params, this.context));
        descriptionText.setTextColor(ColorMapperKt.parsedDescriptionTextColor(params, this.context));
        infoText.setTextColor(ColorMapperKt.parsedInfoTextColor(params, this.context));
        this.contentLayout.setBackgroundColor(ColorMapperKt.parsedBackgroundColor(params, this.context));
        readButton.setBackgroundColor(ColorMapperKt.parsedButtonBackgroundColor(params, this.context));
        readButton.setTextColor(ColorMapperKt.parsedButtonTextColor(params, this.context));

        // A null or empty configured label falls back to the default string resource.
        String buttonLabel = this.params.getButtonText();
        if (buttonLabel == null || buttonLabel.isEmpty()) {
            readButton.setText(se.synenia.media.reader.base.R.string.latest_issue_header_read_text);
        } else {
            readButton.setText(buttonLabel);
        }

        // The info line is hidden on small screens, so the subheader text set in onIssueMeta is
        // then not visible.
        infoText.setVisibility(DeviceUtils.deviceHasSmallScreen(context) ? View.GONE : View.VISIBLE);

        registerOnEventBus();

        initContent(true);
    }

    /**
     * Re-runs the content pass without forcing a refetch, so meta is fetched again only when none
     * is loaded or the chosen issue changed.
     */
    @Override
    public void invalidate() {
        initContent(false);
    }

    /**
     * Unregisters both the data source and this component from the bus. It clears the image, then
     * drops the bitmap reference without recycling it.
     */
    @Override
    public void onDestroyEntry() {
        dataSource.unregisterOnEventBus();
        unRegisterOnEventBus();

        thumbnailImage.setImageBitmap(null);
        if (thumbnailBitmap != null && !thumbnailBitmap.isRecycled()) {
            thumbnailBitmap = null;
        }
    }

    /**
     * Reacts only to updates from this component's own data source and re-runs the content pass
     * with a forced meta fetch.
     */
    public void onEventMainThread(IssuesUpdatedEvent event) {
        if (event.dataSource == dataSource) {
            Dispatch.async.main(() -> doInitContent(true));
        }
    }

    @Override
    public void onThumbnailFetchFailed(IssueIdentifier issueIdentifier) {
        DebugLog.warn(new Object[]{issueIdentifier});
    }

    /**
     * A thumbnail for an identifier other than the current one, for example after the shown issue
     * changed during the fetch, is ignored.
     */
    @Override
    public void onThumbnailFetched(IssueIdentifier issueIdentifier, String checksum, Bitmap bitmap) {
        if (this.issueIdentifier != null && this.issueIdentifier.equals(issueIdentifier)) {
            setThumbnail(checksum, bitmap);
        } else {
            DebugLog.warn(new Object[0]);
        }
    }

    @Override
    public void onDestroyView() { }

    @Override
    public void onSaveInstanceState(Bundle outState, String componentKey) { }

    /**
     * Any exception from the bus is swallowed. The isRegistered check keeps the constructor and
     * init from registering twice.
     */
    @Override
    public void registerOnEventBus() {
        try {
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        } catch (Exception ignored) { }
    }

    @Override
    public void setDataSource(IssueComponentDataSource dataSource) {
        this.dataSource = dataSource;
    }

    @Override
    public boolean shouldAddToScrollView() {
        return true;
    }

    public void setPlaceholderAndContentVisibility(boolean visible) {
        if (rootLayout != null) {
            rootLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * The label change is posted to the main thread, so callers may be on any thread.
     */
    public void setReadButtonText(boolean isRead) {
        Dispatch.async.main(() -> setReadButtonTextOnMain(isRead));
    }

    /**
     * A recycled bitmap is replaced by null before use. The checksum and bitmap are stored first;
     * if the ImageView already shows an equal bitmap the method returns before redrawing and
     * before updateProgress.
     */
    public void setThumbnail(String checksum, Bitmap bitmap) {
        if (bitmap != null && bitmap.isRecycled()) {
            bitmap = null;
        }

        mThumbnailChecksum = checksum;
        thumbnailBitmap = bitmap;
        Drawable drawable = thumbnailImage.getDrawable();
        if (drawable instanceof BitmapDrawable) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
            Bitmap previousBitmap = bitmapDrawable.getBitmap();
            if (null != previousBitmap && previousBitmap.equals(bitmap)) {
                return;
            }
        }
        thumbnailImage.setImageDrawable(CustomBitmapDrawable.create(bitmap));

        updateProgress();
    }

    /**
     * setupDownloadComponents runs before init, so mDownloadHelper exists when doInitContent
     * reaches updateViews.
     */
    @Override
    public void setupContent() {
        ViewGroup content = (ConstraintLayout)LayoutInflater.from(context)
                .inflate(R.layout.start_page_component_latest_issue_item, rootLayout, false);

        setupDownloadComponents(content);
        init(context, content);

        // The card is inserted at index 0, ahead of the placeholder views already in rootLayout.
        rootLayout.addView(content, 0);
    }

    public void setupDownloadComponents(View view) {
        View downloadIssueBtn = view.findViewById(R.id.download_issue_button);
        View removeDownloadView = view.findViewById(R.id.issue_remove_download);
        View downloadProgressBar = view.findViewById(R.id.download_progress_bar);
        View downloadBackground = view.findViewById(R.id.corner_download_background);

        mDownloadHelper = new DownloadViewHelper(downloadIssueBtn, removeDownloadView,
                downloadProgressBar, downloadBackground, mShowDownloadButton);
    }

    /**
     * Posts the pass to the main thread, because doInitContent touches views.
     */
    private void initContent(boolean checkMeta) {
        Dispatch.async.main(() -> doInitContent(checkMeta));
    }

    /**
     * Requests up to 10 issue lists for the issue's title. Any failed job hides the whole
     * component; on success nothing is done here.
     */
    private void loadIssueInfo(IssueIdentifier issueIdentifier) {

        ApiRequestHandler.postRequest(new FetchIssueListsJob(Collections.singletonList(issueIdentifier.getTitleId()), 10, null) {
            @Override
            public void onDone(List<Integer> titleIdList, List<Integer> issueIdList, Map<List<Integer>, Throwable> failedFetchJobs) {
                if (!failedFetchJobs.isEmpty()) {
                    setPlaceholderAndContentVisibility(false);
                }
            }
        });
    }

    /**
     * Chooses the issue in one of two modes, decides whether the meta data must be refetched,
     * updates the read state and download views, and then reuses or fetches the thumbnail.
     */
    private void doInitContent(boolean checkMeta) {

        try {
            // An empty configured title list falls back to the data source's title ids.
            List<Integer> titleList = params.getTitles();
            if (titleList.isEmpty()) {
                titleList = dataSource.getTitleIds();
            }

            IssueInfo issueToShow = null;

            boolean metaChanged = false;
            // Fixed-issue mode builds the identifier once from the first title, so metaChanged is
            // true only on the first pass. The issue may not be in the cache yet, leaving
            // issueToShow null.
            if (params.getIssueId() != null) {
                if (issueIdentifier == null) {
                    issueIdentifier = new IssueIdentifier(titleList.get(0), params.getIssueId());
                    metaChanged = true;
                }

                issueToShow = IssueInfoCache.get(issueIdentifier);

            } else {
                // Get issue to show.
                List<IssueInfo> issueInfoList = IssueInfoCache.getCollectionIssuesSortedDescendingByPublicationDate(titleList);
                // Nothing cached yet: a fetch is started, the component is marked finished so it
                // does not hold up the page, and it stays hidden until a later update fills it.
                if (issueInfoList.isEmpty()) {
                    // Make sure content is fetched.
                    fetchIssuesForComponent(titleList);
                    setFinished(true);
                    setPlaceholderAndContentVisibility(false);
                    return;
                }
                issueToShow = getIssueToShow(issueInfoList);
                if (issueToShow == null) {
                    fetchIssuesForComponent(titleList);
                    setFinished(true);
                    setPlaceholderAndContentVisibility(false);
                    return;
                }

                // For example, invalidate() with meta already loaded and the same newest issue
                // gives false, so no meta fetch is started; a different newest issue gives true.
                metaChanged = checkMeta || issueMetaData == null || (issueIdentifier == null ||
                        !issueIdentifier.equals(issueToShow.getIdentifier()));
                issueIdentifier = issueToShow.getIdentifier();
            }

            if (metaChanged) {
                // Fetch issue meta data; the result is passed to onIssueMeta.
                Dispatch.async.bg(new FetchMetaJob(issueIdentifier, false));
            }

            // Already-held meta is shown at once, without waiting for the background fetch.
            if (issueMetaData != null) {
                // Show the meta data that is already loaded.
                onIssueMeta(issueIdentifier, issueMetaData);
            }

            // Unread issues get the semibold font on the description and button; read issues get
            // the regular font.
            if (issueToShow != null) {
                if (descriptionText != null) {
                    descriptionText.setTypeface(issueToShow.isRead() ? regularFont : semiboldFont);
                }
                readButton.setTypeface(issueToShow.isRead() ? regularFont : semiboldFont);
                setReadButtonText(issueToShow.isRead());
                issueIdentifier = issueToShow.getIdentifier();
                if(mDownloadHelper != null ) {
                    mDownloadHelper.updateViews(issueToShow.getIdentifier());
                }
                setPlaceholderAndContentVisibility(true);
            } else {
                DebugLog.debug(new Object[0]);

                // The issue is not cached, so its title's issue lists are fetched.
                loadIssueInfo(issueIdentifier);
            }

            // Thumbnail
            boolean isUnchanged = issueToShow != null
                    && issueToShow.thumbnail != null
                    && issueToShow.thumbnail.getId().equals(mThumbnailChecksum);
            // The held bitmap is reused only when the issue's thumbnail id equals the stored
            // checksum; otherwise a fresh fetch reports back through onThumbnailFetched.
            if (thumbnailBitmap != null && isUnchanged) {
                setThumbnail(mThumbnailChecksum, thumbnailBitmap);
            } else {
                int size = getThumbnailSize(context);
                ThumbnailFetchService.fetchThumbnail(issueIdentifier, size, issueToShow.thumbnail, this);
            }
        } catch (Exception e) {
            // Any exception during the pass is logged and the rest of the pass is skipped.
            DebugLog.warn(new Object[0]);
        }
    }

    /**
     * Same as loadIssueInfo but for all component titles, with the extra constructor arguments;
     * any failure hides the component.
     */
    private void fetchIssuesForComponent(List<Integer> titleList) {
        ApiRequestHandler.postRequest(new FetchIssueListsJob(titleList, 10, new ArrayList<>(), true) {
            @Override
            public void onDone(List<Integer> titleIdList, List<Integer> issueIdList, Map<List<Integer>, Throwable> failedFetchJobs) {
                if (!failedFetchJobs.isEmpty()) {
                    setPlaceholderAndContentVisibility(false);
                }
            }
        });
    }

    /**
     * Picks one of four placeholder drawables by the isTablet resource flag and the current
     * orientation.
     */
    private Drawable getPlaceholder() {
        Resources resources = context.getResources();

        int drawableResId;
        boolean isTablet = resources.getBoolean(BoolResources.isTablet);

        if (isTablet) {
            drawableResId = resources.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ?
                    R.drawable.latest_issue_item_component_tablet_landscape : R.drawable.latest_issue_item_component_tablet_portrait;
        } else {
            drawableResId = resources.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ?
                    R.drawable.latest_issue_item_component_phone_landscape : R.drawable.latest_issue_item_component_phone_portrait;
        }

        return AppCompatResources.getDrawable(context, drawableResId);
    }

    /**
     * Posted to a background thread by doInitContent. Results are applied only if they match the
     * current issueIdentifier. A failure is ignored, so progress never reaches 1.0 and the
     * placeholder stays.
     */
    public class FetchMetaJob extends FetchIssueMetaJob {
        public FetchMetaJob(IssueIdentifier issueIdentifier, boolean forOffline) {
            super(issueIdentifier, forOffline);
        }

        @Override
        public void onFetched(IssueIdentifier issueIdentifier, IssueMetaData issueMetaData, boolean fromCache) {
            if (LatestIssueItemStartPageComponent.this.issueIdentifier != null &&
                    LatestIssueItemStartPageComponent.this.issueIdentifier.equals(issueIdentifier)) {
                onIssueMeta(issueIdentifier, issueMetaData);
            }
        }

        @Override
        public void onFailed(IssueIdentifier issueIdentifier, Throwable cause) {
        }
    }

    /**
     * An explicit description wins; otherwise up to three teaser headlines are shown, each with a
     * bullet when there is more than one teaser. For teasers A, B, C and D the loop appends "• A",
     * a newline, "• B", a newline and "• C". At D it appends one more newline before count-1
     * reaches 3 and the loop breaks.
     */
    private void onIssueMeta(IssueIdentifier issueIdentifier, IssueMetaData issueMetaData) {
        this.issueMetaData = issueMetaData;
        String issueDescription = issueMetaData.getIssueDescription();
        if (issueDescription == null) {
            StringBuilder builder = new StringBuilder();
            boolean multipleTeasers = issueMetaData.getTeasers().size() > 1;
            int count = 0;
            for (Teaser teaser : issueMetaData.getTeasers()) {
                if (count++ > 0) {
                    builder.append("\n");
                }
                if (count - 1 == 3) {
                    break;
                }
                if (multipleTeasers) {
                    builder.append("\u2022 ");
                }

                builder.append(HtmlKt.fromHtml(teaser.getHeadline()));
            }
            descriptionText.setText(builder.toString());
        } else {
            descriptionText.setText(issueDescription);
        }

        // Combines the cached issue info with the meta data. Each make call renders one params
        // template and passes the text to its lambda.
        CustomStringBuilder builder = new SingleIssueStringBuilder(context,
                IssueInfoCache.get(issueIdentifier), issueMetaData).createBuilder();

        String header = params.getHeader();
        String subHeader = params.getSubheader();

        // An empty rendered header falls back to the publication date, formatted with full
        // weekday, day, stand-alone month name and year in the default locale.
        builder.make(header, false, text -> {
            if (text.isEmpty()) {
                // Fall back to the publication date as title.
                IssueInfo info = IssueInfoCache.get(issueIdentifier);
                if (info == null) {
                    Log.e(TAG, "No issue info for: " + issueIdentifier);
                } else {
                    LocalDate publicationDate = info.getPublicationDate();
                    if (publicationDate == null) {
                        Log.e(TAG, "No publication date for issue: " + issueIdentifier);
                    } else {
                        String dateText = new SimpleDateFormat("EEEE d LLLL yyyy", Locale.getDefault())
                                .format(publicationDate.toDate());
                        titleText.setText(dateText);
                    }
                }
            } else {
                titleText.setText(text);
            }
        });
        builder.make(subHeader, false, text -> infoText.setText(text));
        // The meta data now counts toward progress, which may finish loading if a thumbnail is
        // already held.
        updateProgress();
    }

    /**
     * Each of the thumbnail and the meta data adds 0.5. Only both together reach exactly 1.0,
     * which marks the component finished and removes the placeholder.
     */
    private void updateProgress() {
        double progress = 0;

        if (thumbnailBitmap != null) {
            progress += 0.5;
        }
        if (issueMetaData != null) {
            progress += 0.5;
        }
        if (progress == 1.0) {
            setFinished(true);
            hidePlaceholder();

        }
    }

    /**
     * If the placeholder is still attached, it is swapped for the drawable that matches the new
     * orientation.
     */
    public void onEventMainThread(OrientationChangedEvent event) {
        ImageView imageView = rootLayout.findViewById(R.id.placeholder_imageview);
        if (imageView != null) {
            imageView.setImageDrawable(getPlaceholder());
        }
    }

    /**
     * Refreshes the download button and progress views when the event is about the issue shown.
     */
    public void onEventMainThread(IssueUpdatedEvent event) {
        if (event.mIssueIdentifier.equals(issueIdentifier)) {
            if (mDownloadHelper != null) {
                mDownloadHelper.updateViews(issueIdentifier);
            }
        }
    }

    /**
     * Opens the shown issue through IssueDownloadService, whose callback marks it read in the
     * cache. The fonts and button label switch to the read state at once, without waiting for that
     * callback.
     */
    private void onLayoutClick(View v) {
        if (issueIdentifier != null) {
            String[] message = new String[1];
            new SingleIssueStringBuilder(context, IssueInfoCache.get(issueIdentifier), issueMetaData)
                    .createBuilder().make(params.getHeader(), false, text -> message[0] = text.isEmpty() ? "" : text);

            IssueDownloadService.forIssue(issueIdentifier)
                    .with((identifier, issue, first, second, third) ->
                            IssueInfoCache.getWriter(issueIdentifier).setRead(true).commit())
                    .open();

            descriptionText.setTypeface(regularFont);
            readButton.setTypeface(regularFont);

            setReadButtonText(true);
        }
    }

    /**
     * Must run on the main thread; it chooses the "read again" label for read issues and the
     * "read" label otherwise.
     */
    private void setReadButtonTextOnMain(boolean isRead) {
        readButton.setText(isRead ? se.synenia.media.reader.base.R.string.latest_issue_item_read_again
                : se.synenia.media.reader.base.R.string.latest_issue_item_read);
    }
}

/*
 * Turns a collection of IssueInfo into carousel cells and handles taps on them. updateList expands
 * each issue into view data (one entry, or one per part, plus one per insert) and swaps it into a
 * SortedList in a single batch. SortIssueCallback keeps that list ordered and tells the adapter
 * what changed. Binding uses the set of inserts rebuilt on each update to decide whether a cell
 * shows a download button. Tapping a cell opens the issue through IssueDownloadService and marks
 * it read. setContext must be called before any view is created or any list update runs, because
 * both read resources through the stored context.
 */
package se.synenia.media.reader.widget.startpage;

import android.content.Context;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import j$.util.Objects;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.joda.time.LocalDate;

import se.synenia.media.reader.R;
import se.synenia.media.reader.database.IssueInfoCache;
import se.synenia.media.reader.database.TitleCache;
import se.synenia.media.reader.databinding.CarouselCellBinding;
import se.synenia.media.reader.service.issuedownloadservice.IssueDownloadService;
import se.synenia.media.reader.talkbackmanager.TalkbackManagerKt;
import se.synenia.media.reader.utils.ColorMapperKt;
import se.synenia.media.reader.utils.ViewUtils;
import se.synenia.prenly.domain.model.InsertIssue;
import se.synenia.prenly.domain.model.Issue;
import se.synenia.prenly.domain.model.IssueIdentifier;
import se.synenia.prenly.domain.model.IssueInfo;
import se.synenia.prenly.domain.model.IssuePart;
import se.synenia.prenly.domain.model.Title;
import se.synenia.prenly.domain.model.startpage.CarouselStartPageComponentParams;
import se.synenia.prenly.domain.model.startpage.IssueFilter;

import androidx.recyclerview.widget.SortedList;
import androidx.recyclerview.widget.SortedListAdapterCallback;
import unnamed.DebugLog;

/**
 * Raw RecyclerView.Adapter, so the framework overrides cast each holder to IssueViewHolder and
 * hand it to the typed overloads below.
 */
public class CarouselAdapter extends RecyclerView.Adapter {
    /**
     * Elevations are in dp and converted to pixels when a cell is built; the progress bar holder
     * sits higher than the card so it is drawn above it.
     */
    private static final float CARD_ELEVATION = 2.0f;
    private static final float OPEN_PROGRESS_BAR_ELEVATION = 3.0f;

    private final CarouselStartPageComponentParams params;
    private final IssueViewHolder.OnThumbnailSetListener onThumbnailSetListener;
    /**
     * Kept ordered by SortIssueCallback, which also sends this adapter its insert, remove and
     * change notifications.
     */
    private final SortedList<IssueViewData> issues;

    /**
     * Null until setContext is called; getThumbnailHeight and createIssueViewData dereference it.
     */
    private Context context = null;
    /**
     * Matched to issues by their position in the collection passed to updateList, not by id.
     */
    private List<IssueFilter> issueFilters = null;
    /**
     * Replaced as a whole on every updateList; read when binding to tell insert entries apart.
     */
    private Set<InsertItem> issueInserts = new HashSet<>();

    /**
     * Set in onAttachedToRecyclerView; while null, updateList does not scroll back to the start.
     */
    private RecyclerView parentRecyclerview;

    public CarouselAdapter(CarouselStartPageComponentParams params,
                           IssueViewHolder.OnThumbnailSetListener onThumbnailSetListener
    ) {
        super();
        this.params = params;
        this.onThumbnailSetListener = onThumbnailSetListener;
        // Maps each configured title id to its position in params.getTitles(), e.g. titles [42, 7]
        // give 42→0 and 7→1; if an id appears twice, the later put overwrites, so the last
        // position wins.
        SparseIntArray titleIndices = new SparseIntArray();
        for (int i = 0; i < params.getTitles().size(); i++) {
            titleIndices.put(params.getTitles().get(i), i);
        }
        // The callback takes the adapter so SortedList changes are dispatched as adapter
        // notifications.
        SortIssueCallback issueSortCallback = new SortIssueCallback(this, titleIndices);
        issues = new SortedList<>(IssueViewData.class, issueSortCallback);
    }

    private void openIssue(IssueViewHolder issueViewHolder) {
        // The progress bar is shown before the identifier check, so it is already visible if the
        // method returns early.
        issueViewHolder.showProgressBar();

        IssueIdentifier issueIdentifier = issueViewHolder.getIssueIdentifier();
        if (issueIdentifier == null) {
            return;
        }
        IssueViewData viewData = issueViewHolder.getViewData();
        // An entry that belongs to another issue passes that issue's identifier as context; a
        // plain entry passes null. The part id selects a single part when the cell stands for one.
        IssueDownloadService.forIssue(viewData.getContextIssue() != null ? viewData.getContextIssue().getIdentifier() : null,
                        issueIdentifier,
                        viewData.getPartId()
                )
                .with(
                        new IssueDownloadService.BasicCallback() {
                            @Override
                            public void onAccessDenied() {
                            }

                            @Override
                            public void onDownloadStarted() {
                            }

                            @Override
                            public void onDownloadProgress(long downloadedBytes, long totalBytes) {
                            }

                            // Only the two callbacks below act; each hides the bar, so it goes
                            // away on an explicit request or once the issue is ready.
                            @Override
                            public void hideProgressBar() {
                                issueViewHolder.hideProgressBar();
                            }

                            @Override
                            public void onIssueReady(IssueIdentifier issueIdentifier, Issue issue, int flags, int titleId, int pageNo) {
                                issueViewHolder.hideProgressBar();
                            }
                        }
                )
                .open();

        // The issue is marked read as soon as opening is requested, without waiting for any
        // download callback.
        IssueInfoCache.getWriter(issueIdentifier)
                .setRead(true)
                .commit();
    }

    private int getThumbnailHeight() {
        int dimenRes;
        // Any size other than small, medium or large falls through to the extra-large dimension.
        switch (params.getSizeEnum()) {
            case small:
                dimenRes = R.dimen.start_page_component_carousel_cell_height_small;
                break;
            case medium:
                dimenRes = R.dimen.start_page_component_carousel_cell_height_medium;
                break;
            case large:
                dimenRes = R.dimen.start_page_component_carousel_cell_height_large;
                break;
            default:
                dimenRes = R.dimen.start_page_component_carousel_cell_height_extra_large;
                break;
        }
        // getDimension returns pixels as a float; the cast truncates, e.g. 180.75 becomes 180.
        return (int) context.getResources().getDimension(dimenRes);
    }

    private void updateThumbnailViewHeight(@NonNull ImageView issueCellThumbnailImage) {
        int thumbnailHeight = getThumbnailHeight();

        ViewGroup.LayoutParams imageLayoutParams = issueCellThumbnailImage.getLayoutParams();
        // Height is applied only when the image sits in a ConstraintLayout; otherwise only a log
        // call runs and the image keeps its inflated size.
        if (!(imageLayoutParams instanceof ConstraintLayout.LayoutParams thumbnailConstraintLayout)) {
            DebugLog.e();
        } else {
            thumbnailConstraintLayout.height = thumbnailHeight;
            // The height is fixed per carousel size, and the width is left to the image content.
            thumbnailConstraintLayout.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            issueCellThumbnailImage.setLayoutParams(thumbnailConstraintLayout);
        }
    }

    private CarouselCellBinding createView(ViewGroup parent) {
        CarouselCellBinding binding = CarouselCellBinding.inflate(LayoutInflater.from(context), parent, false);
        ImageView issueCellThumbnailImage = binding.issueCellThumbnailImage;
        View elevatedView = binding.carouselCellHolder;
        View progressBarHolder = binding.issueCellProgressBarHolder;
        View backgroundView;
        // With a transparent cell background, the shadow and outline go on the thumbnail itself;
        // otherwise the card holder gets the configured color and casts the shadow.
        if (ColorMapperKt.isCellBackgroundTransparent(params)) {
            backgroundView = issueCellThumbnailImage;
        } else {
            backgroundView = elevatedView;
            elevatedView.setBackgroundColor(ColorMapperKt.getParsedBackgroundColorCell(params, context));
        }
        backgroundView.setElevation((float) ViewUtils.dpToPx(CARD_ELEVATION));
        // BOUNDS makes the shadow follow the view's rectangular bounds.
        backgroundView.setOutlineProvider(ViewOutlineProvider.BOUNDS);
        progressBarHolder.setElevation((float) ViewUtils.dpToPx(OPEN_PROGRESS_BAR_ELEVATION));
        updateThumbnailViewHeight(issueCellThumbnailImage);
        return binding;
    }

    /**
     * Example: an issue with 3 parts whose title shows parts and 2 inserts whose title shows
     * inserts yields 5 entries, while an issue with no parts yields 1 plus its inserts. Output
     * order does not matter, because the SortedList reorders it.
     */
    private List<IssueViewData> createIssueViewData(Collection<IssueInfo> issues) {
        String headerText = params.getCellHeader();
        String subheaderText = params.getCellSubheader();
        int parsedTextColorHeader = ColorMapperKt.getParsedTextColorCellHeader(params, context);
        int parsedTextColorSubheader = ColorMapperKt.getParsedTextColorCellSubheader(params, context);
        IssueViewData.Factory viewDataFactory = new IssueViewData.Factory(context, parsedTextColorHeader, parsedTextColorSubheader, headerText, subheaderText);
        ArrayList<IssueViewData> result = new ArrayList<>();
        int index = 0;
        for (IssueInfo issue : issues) {
            IssueFilter filter = null;
            // The index counts source issues, not produced entries; an issue past the end of
            // issueFilters gets a null filter.
            if (issueFilters != null && issueFilters.size() > index) {
                filter = issueFilters.get(index);
            }
            index++;
            List<IssuePart> part = issue.getParts();
            // A null or empty parts list, or a title configured without parts, produces one
            // whole-issue entry.
            if (part == null || part.isEmpty() || !params.showPartsForTitle(issue.getTitleId())) {
                result.add(viewDataFactory.create(issue, filter));
            } else {
                for (IssuePart p : part) {
                    result.add(viewDataFactory.create(issue, filter, p));
                }
            }
            if (params.showInsertsForTitle(issue.getTitleId())) {
                List<InsertIssue> inserts = issue.getInsertIssues();
                if (inserts != null) {
                    for (InsertIssue insert : inserts) {
                        result.add(viewDataFactory.create(insert, issue));
                    }
                }
            }
        }
        return result;
    }

    private void onCellClick(@NonNull IssueViewHolder viewHolder, View view) {
        openIssue(viewHolder);
    }

    public void updateList(Collection<IssueInfo> issues) {
        updateList(issues, true);
    }

    public void updateList(Collection<IssueInfo> issues, boolean reset) {
        // Batching makes replaceAll's removals, inserts and changes reach the adapter as one
        // coalesced set of notifications.
        this.issues.beginBatchedUpdates();
        Collection<IssueViewData> viewData = createIssueViewData(issues);
        // SortedList decides which entries are kept, changed or removed by using the callback's
        // areItemsTheSame and areContentsTheSame.
        this.issues.replaceAll(viewData);
        this.issues.endBatchedUpdates();

        // Only when reset is true and the adapter is attached does the carousel jump back to the
        // first cell.
        if (parentRecyclerview != null && reset) {
            parentRecyclerview.scrollToPosition(0);
            parentRecyclerview.requestLayout();
        }

        // Rebuilt from the same issues so that isInsertIssue reflects the new list.
        updateInsertsToShow(issues);
    }

    public SortedList<IssueViewData> getIssueList() {
        return issues;
    }

    @Override
    public IssueViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        CarouselCellBinding binding = createView(parent);
        IssueViewHolder issueViewHolder = new IssueViewHolder(binding, onThumbnailSetListener);
        TalkbackManagerKt.applyButtonRole(binding.getRoot());
        binding.getRoot().setOnClickListener(view -> onCellClick(issueViewHolder, view));
        return issueViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        onBindViewHolder((IssueViewHolder) holder, position);
    }

    public void onBindViewHolder(@NonNull IssueViewHolder holder, int position) {
        IssueViewData issueViewData = this.issues.get(position);
        boolean showDownloadButton = false;
        // If the title is not found in TitleCache, the download button stays hidden.
        Title title = TitleCache.getTitle(issueViewData.getTitleId());
        if (title != null) {
            boolean isInsert = isInsertIssue(title.getId(), issueViewData.getIssueId());
            // The button needs the component setting, and an insert additionally needs its title
            // to be visible in automatic downloads.
            showDownloadButton = params.getShowIssueDownloadButton() && (!isInsert || title.isVisibleInAutomaticDownloads());
        }
        holder.bind(
                new IssueIdentifier(issueViewData.getTitleId(), issueViewData.getIssueId()),
                issueViewData,
                showDownloadButton
        );
    }

    @Override
    public int getItemCount() {
        // A positive day window ignores the issue limit entirely.
        if (params.getNumberOfDays() > 0) {
            return issues.size();
        }
        // A limit of 0 means no cap; otherwise e.g. 10 entries with limit 4 show 4.
        int limit = params.getIssueLimit();
        if (limit == 0) {
            limit = issues.size();
        }
        return Math.min(issues.size(), limit);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        onViewRecycled((IssueViewHolder) holder);
    }

    public void onViewRecycled(@NonNull IssueViewHolder holder) {
        super.onViewRecycled(holder);
        // Releases the thumbnail bitmap once the holder leaves the screen.
        holder.recycleBitmap();
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setIssueFilters(List<IssueFilter> issueFilters) {
        this.issueFilters = issueFilters;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        parentRecyclerview = recyclerView;
        // Scrolling is skipped while no layout manager is set; a layout is requested either way.
        if (parentRecyclerview.getLayoutManager() != null) {
            parentRecyclerview.scrollToPosition(0);
        }
        parentRecyclerview.requestLayout();
    }

    private void updateInsertsToShow(Collection<IssueInfo> updatedIssues) {
        // Duplicate inserts collapse in the set, because InsertItem equality covers all four
        // fields.
        Set<InsertItem> inserts = new HashSet<>();
        for (IssueInfo issue : updatedIssues) {
            int titleId = issue.getTitleId();
            if (params.showInsertsForTitle(titleId)) {
                List<InsertIssue> insertIssues = issue.getInsertIssues();
                if (insertIssues != null) {
                    for (InsertIssue insertIssue : insertIssues) {
                        inserts.add(new InsertItem(
                                insertIssue.getTitleId(),
                                insertIssue.getIssueUid(),
                                insertIssue.getIssueName(),
                                insertIssue.getPublicationDate()));
                    }
                }
            }
        }
        issueInserts = inserts;
    }

    private boolean isInsertIssue(int titleId, String issueId) {
        InsertItem item = findInsertIssue(titleId, issueId);
        return item != null;
    }

    private InsertItem findInsertIssue(int titleId, String issueId) {
        // The set is copied and scanned linearly; a match needs only the title id and issue id, so
        // name and date are ignored and the first hit is returned.
        List<InsertItem> items = new ArrayList<>(issueInserts);
        for (InsertItem item : items) {
            int insertedTitleId = InsertItem.getTitleId(item);
            if (titleId == insertedTitleId) {
                String insertIssueId = InsertItem.getIssueId(item);
                if (Objects.equals(issueId, insertIssueId)) {
                    return item;
                }
            }
        }
        return null;
    }

    /**
     * The comparator also fixes equality: entries that compare as 0 but are not equal still sit
     * next to each other in the SortedList.
     */
    public static class SortIssueCallback extends SortedListAdapterCallback<IssueViewData> {
        final SparseIntArray titleIndices;

        public SortIssueCallback(RecyclerView.Adapter adapter, SparseIntArray titleIndices) {
            super(adapter);
            this.titleIndices = titleIndices;
        }

        /**
         * Orders by newest publication date first, then by the configured title order,
         * then entries without a context issue first, then by ascending part id.
         */
        @Override
        public int compare(IssueViewData a, IssueViewData b) {
            // A null on either side compares as equal.
            if (a == null || b == null) {
                return 0;
            }
            // b is compared to a, so the newer date sorts first.
            int comparePublicationDate = b.getPublicationDate().compareTo(a.getPublicationDate());
            if (comparePublicationDate != 0) {
                return comparePublicationDate;
            }
            int aIndex = getIndex(a);
            int bIndex = getIndex(b);
            if (aIndex == bIndex) {
                IssuePart aPart = a.getPart();
                IssuePart bPart = b.getPart();
                boolean aIssueNotContext = a.getContextIssue() == null;
                boolean bIssueNotContext = b.getContextIssue() == null;
                if (aIssueNotContext != bIssueNotContext) {
                    // Mapping "has a context issue" to 1 puts entries without one first.
                    return Integer.compare(aIssueNotContext ^ true ? 1 : 0, bIssueNotContext ^ true ? 1 : 0);
                }
                // A missing part compares as part id 0.
                return Integer.compare(aPart == null ? 0 : aPart.getPartId(), bPart == null ? 0 : bPart.getPartId());
            }
            // Indices are list positions or 0, so the subtraction is small and cannot overflow.
            return aIndex - bIndex;
        }

        // Position of the context issue's title, or else the issue's own title, in the configured title order
        public int getIndex(IssueViewData a) {
            // A title that is not configured gets 0, so it ties with the first configured title.
            IssueInfo contextIssue = a.getContextIssue();
            if (contextIssue != null && titleIndices.indexOfKey(contextIssue.getTitleId()) >= 0) {
                return titleIndices.get(contextIssue.getTitleId());
            }
            if (titleIndices.indexOfKey(a.getTitleId()) >= 0) {
                return titleIndices.get(a.getTitleId());
            }
            return 0;
        }

        @Override
        public boolean areItemsTheSame(IssueViewData a, IssueViewData b) {
            // Nulls count as the same item, mirroring compare.
            if (a == null || b == null) {
                return true;
            }
            return a.equals(b);
        }

        @Override
        public boolean areContentsTheSame(IssueViewData a, IssueViewData b) {
            if (a == null || b == null) {
                return true;
            }
            // Defers to IssueViewData's own content check, called on b with a.
            return b.isContentTheSame(a);
        }
    }

    /**
     * Value type held in issueInserts; equals and hashCode cover all four fields, so HashSet
     * removes exact duplicates.
     */
    public static class InsertItem {
        private final int titleId;
        private final String issueId;
        private final LocalDate publicationDate;
        private final String issueName;

        public InsertItem(int titleId, String issueId, String issueName, LocalDate publicationDate) {
            this.titleId = titleId;
            this.issueId = issueId;
            this.publicationDate = publicationDate;
            this.issueName = issueName;
        }

        public static int getTitleId(InsertItem item) {
            return item.titleId;
        }

        public static String getIssueId(InsertItem item) {
            return item.issueId;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            InsertItem item = (InsertItem) o;
            return titleId == item.titleId &&
                    Objects.equals(issueId, item.issueId) &&
                    Objects.equals(publicationDate, item.publicationDate) &&
                    Objects.equals(issueName, item.issueName);
        }

        @Override
        public int hashCode() {
            return Objects.hash(titleId, issueId, publicationDate, issueName);
        }
    }
}

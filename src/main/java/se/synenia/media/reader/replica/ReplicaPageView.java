/*
 * Shows one replica page as a grid of image tiles inside a zoomable parent, sized to the page's
 * aspect ratio, with link and search boxes over it. A load starts in loadMedia on the main thread,
 * which checks the media file, claims MediaGuard and hands doLoadMedia to the activity thread for
 * PDF or to a background thread otherwise. doLoadMedia creates or updates a tile job factory and
 * then posts back to the main thread. The first pass posts applyPageSize, which stores the real
 * page size and loads again. Later passes run the tile jobs and post refreshAfterLoad. MediaGuard
 * lets one load run at a time and replays the latest rejected request after release. destroy
 * cancels this page's queued tile jobs and closes the factory, leaving the close to a running
 * load's finally block when one holds the guard.
 */
package se.synenia.media.reader.replica;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import java.io.File;
import java.util.Collections;
import java.util.List;

import se.synenia.media.reader.activity.BaseFragmentActivity;
import se.synenia.media.reader.libjpeg.TiledJpeg;
import se.synenia.media.reader.math.Vector;
import se.synenia.media.reader.replica.renderer.Tile;
import se.synenia.media.reader.replica.renderer.TileGrid;
import se.synenia.media.reader.replica.renderer.TileJob;
import se.synenia.media.reader.replica.renderer.TileJobFactory;
import se.synenia.media.reader.replica.renderer.bitmap.BitmapTileJobFactory;
import se.synenia.media.reader.replica.renderer.jpeg.JpegTileJobFactory;
import se.synenia.media.reader.replica.renderer.pdf.PdfTileJobFactory;
import se.synenia.media.reader.thread.Dispatch;
import se.synenia.media.reader.utils.ReplicaBoxUtilsKt;
import se.synenia.media.reader.utils.ScrollTracker;
import se.synenia.media.reader.utils.StorageUtils;
import se.synenia.media.reader.utils.ViewUtils;
import se.synenia.media.reader.widget.MagicLayout;
import se.synenia.media.reader.widget.PrenlyScrollView;
import se.synenia.media.reader.widget.ZoomView;
import se.synenia.prenly.domain.model.IssueIdentifier;
import se.synenia.prenly.domain.model.Media;
import se.synenia.prenly.domain.model.MediaType;
import se.synenia.prenly.domain.model.ReplicaPage;
import se.synenia.prenly.domain.model.archive.ReplicaPageBox;

import unnamed.DebugLog;
import unnamed.LogHolder;

public class ReplicaPageView extends View implements View.OnLayoutChangeListener, PrenlyScrollView.OnScrollListener {
    private static final int DEFAULT_PAGE_WIDTH = 500;
    private static final int DEFAULT_PAGE_HEIGHT = 700;

    /**
     * Slot indices passed to tileGrid.setRect in onDraw: the transformed on-screen rect, the view
     * size taken from that rect, the view's own size, and the page size from pageSize.
     */
    public static final int RECT_ON_SCREEN = 0;
    public static final int RECT_VIEW_SCALED = 1;
    public static final int RECT_VIEW = 2;
    public static final int RECT_PAGE = 3;

    /**
     * Bound to the main looper, so runnables posted here, such as invalidateJob, run on the UI
     * thread where requestLayout and invalidate belong.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());

    public final Runnable invalidateJob = () -> {
        requestLayout();
        invalidate();
    };

    /**
     * Filled by updateViewRect; loadMedia reads its left, top, width and height as the area to
     * render.
     */
    private final RectF viewRect = new RectF();
    private final Paint paint = new Paint();
    private final MediaGuard mediaGuard = new MediaGuard();

    private TileGrid tileGrid = null;

    /**
     * Holds 500x700 until init or applyPageSize sets it; onMeasure takes the page's aspect ratio
     * from it.
     */
    private final ViewUtils.Size pageSize = new ViewUtils.Size(DEFAULT_PAGE_WIDTH, DEFAULT_PAGE_HEIGHT);
    /**
     * Stays false after init even when init copied a size, so the first doLoadMedia only reports
     * the factory's page size; applyPageSize sets it, and later loads render tiles.
     */
    private boolean pageSizeIsSet = false;

    private IssueIdentifier issueIdentifier = null;
    private View replicaLayout = null;
    private MagicLayout rootLayout = null;
    private ProgressBar progressBar = null;

    private Media media = null;
    private MediaType mediaType = null;
    /**
     * Stays -1 until init receives a replica page; cancelRenderJobs matches queued tile jobs by
     * this number.
     */
    private int pageNr = -1;
    private boolean visibleToUser = false;
    /**
     * Lets refreshAfterLoad flash the URL boxes once per visible period; setVisibleToUser clears
     * it when the page is hidden.
     */
    private boolean hasFlashedBoxes = false;

    private final ReplicaPageBoxesHelper boxesHelper = new ReplicaPageBoxesHelper();

    // Should be created when a media type is set.
    // Factories can keep internal state so they should be reused.
    private TileJobFactory jobFactory = null;

    private SearchBoxContainer searchBoxes = null;

    // Set when render jobs are cancelled; in-progress async operations check this flag and stop.
    private boolean isDestroyed = false;

    public ReplicaPageView(Context context) {
        super(context, null);
    }

    public ReplicaPageView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    public ReplicaPageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Removes this page's queued TileJobs from the activity thread and cancels each one. It then
     * sets isDestroyed, so a doLoadMedia already running stops after its current job and closes
     * the factory itself.
     */
    private void cancelRenderJobs() {
        BaseFragmentActivity activity = (BaseFragmentActivity)getContext();
        if (activity != null) {
            activity.removeFromActivityThread(
                        task -> isRenderJobForPage(task),
                        task -> cancelTileJob(task));
        }

        isDestroyed = true;
    }

    private TileGrid createNewTileGrid(int viewWidth, int viewHeight) {
        // Integer division gives one column or row per full 250 px, so a 1080x1500 view gets 4 by
        // 6; a view under 250 px on a side gets zero in that direction.
        return new TileGrid(this, (viewWidth / 250), (viewHeight / 250), 4);
    }

    private double getParentHeight() {
        View zoomView = getZoomView();
        // The zoom view counts as laid out only when its width is nonzero, even for the height;
        // until then the display size is used.
        if (zoomView == null || zoomView.getWidth() == 0) {
            return getContext().getResources().getDisplayMetrics().heightPixels;
        } else {
            return zoomView.getHeight();
        }
    }

    private double getParentWidth() {
        View zoomView = getZoomView();
        // Same width test as getParentHeight, so both sizes switch source together.
        if (zoomView == null || zoomView.getWidth() == 0) {
            return getContext().getResources().getDisplayMetrics().widthPixels;
        } else {
            return zoomView.getWidth();
        }
    }

    private double getZoom() {
        ZoomView zoomView = getZoomView();
        if (zoomView == null) {
            return 1.0;
        } else {
            return zoomView.getZoomScale();
        }
    }

    /**
     * Expects the grandparent to be a ZoomView; any other grandparent type throws
     * ClassCastException on the cast.
     */
    private ZoomView getZoomView() {
        ViewGroup parent = (ViewGroup)getParent();
        if (parent == null) {
            return null;
        } else {
            return (ZoomView)parent.getParent();
        }
    }

    /**
     * Runs off the main thread. Most view state arrives as values captured in loadMedia, and the
     * guard stays held until the finally block releases it.
     */
    @SuppressLint("NewApi")
    private void doLoadMedia(double viewX, double viewY, double viewWidth, double viewHeight, double parentWidth,
                             double parentHeight, int width, int height, boolean pageSizeIsSet, boolean visibleToUser,
                             File mediaFile) {
        System.currentTimeMillis();

        try {
            // The factory is built on the first load and then reused; later loads only push the
            // current visibility and parent size into it.
            if (jobFactory == null) {
                try
                {
                    switch (mediaType) {
                        case PDF:
                            jobFactory = new PdfTileJobFactory(pageNr, tileGrid, visibleToUser, parentWidth, parentHeight, mediaFile);
                            break;
                        case JPEG:
                            try {
                                jobFactory = new JpegTileJobFactory(pageNr, tileGrid, visibleToUser, parentWidth, parentHeight, mediaFile);
                            } catch (UnsatisfiedLinkError | TiledJpeg.OpenedFailedException e) {
                                DebugLog.warn(new Object[0]);
                                // Fall back to the bitmap renderer when the tiled jpeg can't be opened.
                                jobFactory = new BitmapTileJobFactory(pageNr, tileGrid, visibleToUser,
                                                                      parentWidth, parentHeight, mediaFile);
                            }
                            break;
                        default:
                            jobFactory = new BitmapTileJobFactory(pageNr, tileGrid, visibleToUser, parentWidth, parentHeight, mediaFile);
                    }
                } catch (Exception e) {
                    Log.getStackTraceString(e);
                    DebugLog.error(new Object[0]);
                    return;
                }
            } else {
                jobFactory.update(visibleToUser, parentWidth, parentHeight);
            }

            // Render with the factory
            RectF effectiveViewRect = makeAdjustedViewRect(
                    viewX, viewY, viewWidth, viewHeight,
                    (double) jobFactory.getPageWidth() / jobFactory.getPageHeight());
            // effectiveViewRect is the requested rect shrunk to the factory's page ratio. Tiles
            // are rendered only after applyPageSize has run; before that the load only measures
            // the page.
            if (pageSizeIsSet) {
                List<TileJob> jobs = jobFactory.createJobs(effectiveViewRect, width, height);
                // Jobs run one after another on this thread, and isDestroyed is checked between
                // them, so destroy can cut rendering short without waiting for the remaining jobs.
                for (TileJob job : jobs) {
                    job.run();
                    if (isDestroyed) {
                        DebugLog.debug(new Object[]{pageNr});
                        break;
                    }
                }

                if (!isDestroyed) {
                    // View calls must run on the main thread, so the refresh is posted there, and
                    // it is skipped when the page was destroyed meanwhile.
                    Dispatch.async.main(() -> refreshAfterLoad(this, visibleToUser));
                }
                System.currentTimeMillis();
                DebugLog.debug(new Object[0]);
            } else {
                // The first pass reports the page size. applyPageSize then calls loadMedia again.
                // If that call comes before the finally block releases the guard, acquire stores
                // it and release replays it, so the render pass still happens.
                int pageWidth = jobFactory.getPageWidth();
                int pageHeight = jobFactory.getPageHeight();
                Dispatch.async.main(() -> applyPageSize(this, pageWidth, pageHeight));
                System.currentTimeMillis();
                DebugLog.debug(new Object[0]);
            }
        } catch (Exception e) {
            // Any rendering error is logged and swallowed; the finally block still runs.
            LogHolder.logException();
        } finally {
            // destroy skips closing while inLoadMedia is true, so a destroyed load closes the
            // factory here, under the same lock. Releasing afterwards dispatches any pending load.
            synchronized (mediaGuard) {
                if (isDestroyed && jobFactory != null) {
                    jobFactory.close();
                    jobFactory = null;
                }
                mediaGuard.release();
            }
        }
    }

    /**
     * Shrinks the given rect to the page's aspect ratio, keeping it centred.
     */
    private RectF makeAdjustedViewRect(double x, double y, double width, double height, double pageRatio) {
        double effectiveWidth = width;
        double effectiveHeight = height;

        // With a 1000x1000 rect and a page ratio of 0.7, 0.7 < 1, so the width becomes 700 and the
        // rect spans x+150 to x+850. With a ratio of 2, the height becomes 500 and the rect spans
        // y+250 to y+750. Sizes are cut to whole numbers.
        if (pageRatio > (width / height)) {
            effectiveHeight = (int)((width / pageRatio));
        } else {
            effectiveWidth = (int)(pageRatio * height);
        }
        double centerX = width / 2.0 + x;
        double centerY = height / 2.0 + y;

        return new RectF((float)(centerX - effectiveWidth / 2.0),
                         (float)(centerY - effectiveHeight / 2.0),
                         (float)(centerX + effectiveWidth / 2.0),
                         (float)(centerY + effectiveHeight / 2.0));
    }

    /**
     * Stores the view bounds and then lets ViewUtils.transformToAncestor map them using
     * replicaLayout and the parent view. It is synchronized on the view, like loadMedia, which
     * reads the result.
     */
    private synchronized void updateViewRect(double x, double y, double width, double height) {
        viewRect.set((float)x, (float)y,
                     (float)(x + width), (float)(y + height));
        ViewUtils.transformToAncestor(viewRect, replicaLayout, (View)getParent());
    }

    /**
     * Runs on the main thread. The parent is laid out again too, because onMeasure's aspect ratio
     * changes with the new page size.
     */
    private static void applyPageSize(ReplicaPageView pageView, int width, int height) {
        pageView.pageSize.set(width, height);
        pageView.pageSizeIsSet = true;

        pageView.getParent().requestLayout();
        pageView.requestLayout();
        pageView.invalidate();

        pageView.loadMedia();
    }

    /**
     * visibleToUser is the value captured when the load started, not the current field, so a page
     * hidden since then still gets its boxes added.
     */
    private static void refreshAfterLoad(ReplicaPageView pageView, boolean visibleToUser) {
        pageView.getParent().requestLayout();
        pageView.requestLayout();
        pageView.invalidate();

        if (visibleToUser) {
            if (pageView.searchBoxes != null) {
                pageView.searchBoxes.addSearchBoxViewsToLayout(pageView);
            }
            if (!pageView.hasFlashedBoxes) {
                pageView.boxesHelper.showUrlBoxes();
                pageView.hasFlashedBoxes = true;
            }
        }
    }

    //-----------------------------------------------------------------------------------------
    // Public interface
    //-----------------------------------------------------------------------------------------

    public void destroy() {
        // Cancelling first sets isDestroyed before the guard check below. If a load holds the
        // guard, that load closes the factory in its finally block instead.
        cancelRenderJobs();

        if (tileGrid != null) {
            tileGrid.recycleBitmaps();
        }

        synchronized (mediaGuard) {
            if (!mediaGuard.inLoadMedia && jobFactory != null) {
                jobFactory.close();
                jobFactory = null;
            }
        }
    }

    public ReplicaPageBox getBoxAt(Vector pos) {
        // The position becomes a percentage of the view size, the units the box bounds are
        // compared in: x = 200 in an 800 px view gives 25.
        double relX = pos.x * 100.0 / getWidth();
        double relY = pos.y * 100.0 / getHeight();

        if ((relX < 0) || (relX > 100.0) || (relY < 0) || (relY > 100.0)) {
            return null;
        }

        ReplicaPageBox res = null;
        for (ReplicaPageBox box : boxesHelper.getBoxes()) {
            double boxMinX = box.getLeft();
            double boxMinY = box.getTop();
            double boxMaxX = boxMinX + box.getWidth();
            double boxMaxY = boxMinY + box.getHeight();
            // Bounds are inclusive and the loop never stops early, so where boxes overlap, the
            // last matching box in the list wins.
            if (relX >= boxMinX && relX <= boxMaxX) {
                if (relY >= boxMinY && relY <= boxMaxY) {
                    res = box;
                }
            }
        }

        return res;
    }

    public int getPageHeight() {
        return pageSize.height;
    }

    public int getPageNr() {
        return pageNr;
    }

    public int getPageWidth() {
        return pageSize.width;
    }

    public MagicLayout getRootLayout() {
        return rootLayout;
    }

    public void init(IssueIdentifier issueIdentifier, View replicaLayout, MagicLayout rootLayout, ReplicaPage replicaPage,
                     List<ReplicaPageBox> searchResults, Media media, ProgressBar progressBar) {
        // progressBar is dereferenced in every branch below, so it must not be null.
        this.replicaLayout = replicaLayout;
        this.issueIdentifier = issueIdentifier;
        this.rootLayout = rootLayout;
        this.progressBar = progressBar;
        this.media = media;
        searchBoxes = new SearchBoxContainer(getContext(), searchResults);

        if (replicaPage != null) {
            pageNr = replicaPage.getPageNumber();
            // Sets pageSize without setting pageSizeIsSet, so the first load still asks the
            // factory for the real size.
            pageSize.set((int)replicaPage.getWidth(), (int)replicaPage.getHeight());
            boxesHelper.setBoxes(rootLayout, this, getZoomView(),
                                 ReplicaBoxUtilsKt.convertToReplicaPageBoxes(replicaPage.getBoxes()));
        } else {
            boxesHelper.setBoxes(rootLayout, this, getZoomView(), Collections.emptyList());
        }

        if (media == null) {
            setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
        } else {
            if (mediaAvailable()) {
                progressBar.setVisibility(VISIBLE);
                loadMedia();
            } else {
                // The media is not on disk yet; the spinner stays until onMediaFetched starts the
                // load.
                progressBar.setVisibility(VISIBLE);
            }
        }
    }

    public void loadMedia() {
        updateViewRect(getLeft(), getTop(), getWidth(), getHeight());
        loadMedia(viewRect.left, viewRect.top, viewRect.width(), viewRect.height());
    }

    public boolean mediaAvailable() {
        // Null media counts as available, so callers such as setVisibleToUser go on to loadMedia,
        // which then only invalidates.
        return (media == null || StorageUtils.mediaExists(issueIdentifier, media.getId()));
    }

    //-----------------------------------------------------------------------------------------
    // Layouting and drawing
    //-----------------------------------------------------------------------------------------

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        ZoomView zoomView = getZoomView();
        if (zoomView == null) {
            return;
        }
        // Listens to the zoom view's layout and scroll events; onDetachedFromWindow removes both
        // listeners.
        zoomView.addOnLayoutChangeListener(this);
        zoomView.addOnScrollListener(this);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        ZoomView zoomView = getZoomView();
        if (zoomView == null) {
            return;
        }
        zoomView.removeOnLayoutChangeListener(this);
        zoomView.removeOnScrollListener(this);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Fills the page with white first, so missing tiles show as white.
        canvas.drawARGB(255, 255, 255, 255);
        updateViewRect(getLeft(), getTop(), getWidth(), getHeight());

        // tileGrid is created in onLayout, which runs before drawing. Until the grid reports all
        // tiles valid, only the white fill is shown.
        if (!tileGrid.areAllTilesValid()) {
            return;
        }

        double viewWidth = getParentWidth();
        double viewHeight = getParentHeight();

        // The grid object stays locked while its rects are set and its tiles drawn.
        synchronized (tileGrid) {
            tileGrid.setRect(RECT_ON_SCREEN, viewRect);
            tileGrid.setRect(RECT_VIEW_SCALED, 0, 0, viewRect.width(), viewRect.height());
            tileGrid.setRect(RECT_VIEW, 0, 0, getWidth(), getHeight());
            tileGrid.setRect(RECT_PAGE, 0, 0, getPageWidth(), getPageHeight());

            paint.setFilterBitmap(true);

            // A visible page draws only the tiles within the parent size; a hidden page draws
            // every tile.
            if (visibleToUser) {
                for (Tile tile : tileGrid.tiles) {
                    if (tile.onScreen(viewWidth, viewHeight)) {
                        tile.draw(canvas, paint);
                    }
                }
            } else {
                for (Tile tile : tileGrid.tiles) {
                    tile.draw(canvas, paint);
                }
            }

            // The spinner is hidden by the first draw that gets past the validity check.
            if (progressBar.getVisibility() == View.VISIBLE) {
                progressBar.setVisibility(GONE);
            }
        }
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // The grid is sized once, from the first layout; later size changes reuse it.
        if (tileGrid == null) {
            tileGrid = createNewTileGrid(right - left, bottom - top);
        }

        // New bounds mean a new area to render, so the load restarts for it.
        if (changed) {
            updateViewRect(left, top, right - left, bottom - top);
            loadMedia(viewRect.left, viewRect.top, viewRect.width(), viewRect.height());
        }
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Only a real change of the zoom view's bounds posts a relayout and redraw of this page.
        if (left != oldLeft || top != oldTop || right != oldRight || bottom != oldBottom) {
            Dispatch.async.main(() -> {
                requestLayout();
                invalidate();
            });
        }
    }

    /**
     * Fits the page into the parent's width and height, keeping the page's aspect ratio
     * and making it as large as possible.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        double parentWidth = getParentWidth();
        double parentHeight = getParentHeight();
        double boxWidth = getPageWidth();
        double boxHeight = getPageHeight();

        // Without a parent size, the page size is used directly as pixels.
        if (parentWidth == 0 || parentHeight == 0) {
            setMeasuredDimension((int)boxWidth, (int)boxHeight);
        } else {
            double boxAspect = boxWidth / boxHeight;
            double adjustedWidth = parentWidth;
            double adjustedHeight = parentHeight;

            // A 500x700 page (ratio 0.714) in a 1080x1920 parent (ratio 0.5625) is wider, so it
            // takes the full 1080 width and 1080 / 0.714 ≈ 1512 height.
            if (boxAspect > (parentWidth / parentHeight)) {
                // This is adjusting the box based on its width
                adjustedHeight = parentWidth / boxAspect;
            }
            else {
                // This is adjusting the box based on its height
                adjustedWidth = boxAspect * parentHeight;
            }
            setMeasuredDimension((int)adjustedWidth, (int)adjustedHeight);
        }
    }

    //------------------------------------------------------------------------------------------
    // Responding to events
    //------------------------------------------------------------------------------------------

    public void onMediaFetched(Media media) {
        // Fetches for other media are ignored by comparing ids; nothing happens before init sets
        // this.media.
        if (media == null || this.media == null || !media.getId().equals(this.media.getId()))
            return;

        loadMedia();
    }

    /**
     * Search boxes are laid out again for the zoom scale at the moment of the scroll.
     */
    @Override
    public void onScroll(ScrollTracker.ScrollPosInfo position) {
        if (searchBoxes != null) {
            searchBoxes.onScroll(getZoom());
        }
    }

    /**
     * Reloading once scrolling settles renders the tiles for the new position.
     */
    @Override
    public void onScrollEnd(ScrollTracker.ScrollPosInfo position) {
        loadMedia();
    }

    @Override
    public void onScrollSpeedLimitExceededX(double diff) {
    }

    @Override
    public void onScrollSpeedLimitExceededY(double diff) {
    }

    @Override
    public void onScrollStart(ScrollTracker.ScrollPosInfo position) {
    }

    public void setBoxesVisible(boolean inFocus) {
        if (inFocus) {
            boxesHelper.showBoxes();
        } else {
            boxesHelper.hideBoxes();
        }
    }

    /**
     * Hiding resets the box flash and removes search results. A reload happens only when
     * visibility actually changed and the media is on disk, since the factory and onDraw both
     * depend on visibility.
     */
    public void setVisibleToUser(boolean visibleToUser) {
        boolean hasChangedVisibility = this.visibleToUser != visibleToUser;
        this.visibleToUser = visibleToUser;

        if (!visibleToUser) {
            this.hasFlashedBoxes = false;
            if (searchBoxes != null) {
                searchBoxes.removeSearchResults(rootLayout);
            }
        }

        if (hasChangedVisibility && mediaAvailable()) {
            loadMedia();
        }
    }

    public void showBoxesRelatedToBox(ReplicaPageBox box) {
        boxesHelper.showBoxesRelatedToBox(box);
    }

    @Override
    public String toString() {
        return "Page " + pageNr + ", " + pageSize.toString();
    }

    //-----------------------------------------------------------------------------------------
    // Loading
    //-----------------------------------------------------------------------------------------

    private synchronized void loadMedia(double loadX, double loadY, double loadWidth, double loadHeight) {
        // Each early exit still invalidates, so onDraw at least paints the white page.
        if (this.media == null) {
            invalidate();
            return;
        }

        if ((loadWidth <= 0) || (loadHeight <= 0)) {
            invalidate();
            return;
        }

        File file = StorageUtils.getMediaFile(issueIdentifier, media);

        if (!file.exists()) {
            invalidate();
            return;
        }

        if (mediaType == null)
        {
            // The type is read from the file once and cached; the factory built for it is reused
            // by later loads.
            mediaType = StorageUtils.getActualMediaType(file);
        }

        if (mediaType == null) {
            invalidate();
            return;
        }

        // When a load is already running, the guard stores this request for replay and it is
        // dropped here.
        if (!mediaGuard.acquire(loadX, loadY, loadWidth, loadHeight)) {
            return;
        }

        double parentWidth = getParentWidth();
        double parentHeight = getParentHeight();
        int viewWidth = getWidth();
        int viewHeight = getHeight();
        // Copies the fields now, so the task uses the values from the time of this call even if
        // they change before it runs.
        boolean pageSizeIsSet = this.pageSizeIsSet;
        boolean visibleToUser = this.visibleToUser;

        Runnable task = () -> doLoadMedia(loadX, loadY, loadWidth, loadHeight, parentWidth, parentHeight,
                                          viewWidth, viewHeight, pageSizeIsSet, visibleToUser, file);

        // The cast assumes the context is a BaseFragmentActivity.
        if (mediaType == MediaType.PDF) {
            // PDF pages are rendered on the activity thread.
            BaseFragmentActivity activity = (BaseFragmentActivity)getContext();
            activity.postToActivityThread(task);
        } else {
            Dispatch.async.bg(task);
        }
        // The task should call mediaGuard.release() when it's finished.
   }

    // Put in charge of blocking concurrent loadMedia() calls.
    public class MediaGuard {
        /**
         * True from a successful acquire until doLoadMedia's finally block calls release; destroy
         * reads it under the guard's lock.
         */
        private boolean inLoadMedia = false;
        private Runnable pendingLoadMediaCall = null;

        private MediaGuard() {
        }

        public synchronized boolean acquire(double loadX, double loadY, double loadWidth, double loadHeight) {
            if (inLoadMedia) {
                // Only the latest rejected request is kept, and each new one replaces the previous
                // one.
                pendingLoadMediaCall = () -> loadMedia(loadX, loadY, loadWidth, loadHeight);
                return false;
            }

            inLoadMedia = true;
            return true;
        }

        public synchronized void release() {
            // If loadMedia has tried to execute several times, just execute once more.
            if (pendingLoadMediaCall != null) {
                // The replay goes through loadMedia again on the main thread and must acquire the
                // guard like any other call.
                Dispatch.async.main(pendingLoadMediaCall);
                pendingLoadMediaCall = null;
            }

            inLoadMedia = false;
        }
    }

    //------------------------------------------------------------------------------------------
    // Static helper methods
    //------------------------------------------------------------------------------------------

    private static void cancelTileJob(Runnable task) {
        // Tasks that are not TileJobs pass through untouched.
        if (task instanceof TileJob) {
            ((TileJob)task).cancel();
        }
    }

    /**
     * Any two pages with the same pageNr match each other here, including pages left at -1 before
     * init.
     */
    private boolean isRenderJobForPage(Runnable task) {
        return task instanceof TileJob && ((TileJob)task).getPageNr() == pageNr;
    }
}

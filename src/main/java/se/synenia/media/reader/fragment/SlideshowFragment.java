/*
 * Base fragment for one slideshow page that shows a zoomable image and a scrollable caption. init
 * stores the adapter, the media checksum and the caption as plain text. The view fields start null
 * and are read by the text and bitmap methods, so they must be set before those methods run. The
 * fragment subscribes to the event bus in onCreate; a MediaFetchedEvent whose id matches the
 * checksum loads the bitmap from issue storage in the background and applies it on the main
 * thread. When the page becomes visible and created is true, initReader points the adapter's
 * reader at the caption so that selecting a sentence scrolls to it.
 */
package se.synenia.media.reader.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Layout;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;

import se.synenia.media.reader.activity.SlideshowAdapter;
import se.synenia.media.reader.dialog.ReaderSettingsDialog;
import se.synenia.media.reader.drawable.CustomBitmapDrawable;
import se.synenia.media.reader.event.MediaFetchedEvent;
import se.synenia.media.reader.model.AppDisplayMode;
import se.synenia.media.reader.model.DisplayMode;
import se.synenia.media.reader.model.ReaderParagraphStyle;
import se.synenia.media.reader.model.ReaderSettingsValues;
import se.synenia.media.reader.reader.BaseTextSelectCallback;
import se.synenia.media.reader.reader.CharacterPointer;
import se.synenia.media.reader.reader.Document;
import se.synenia.media.reader.reader.Range;
import se.synenia.media.reader.thread.Dispatch;
import se.synenia.media.reader.thread.EventBus;
import se.synenia.media.reader.utils.BitmapUtils;
import se.synenia.media.reader.utils.StorageUtils;
import se.synenia.prenly.domain.model.IssueIdentifier;

public abstract class SlideshowFragment extends BaseFragment {

    protected SlideshowAdapter adapter;
    /**
     * Identifies the media file under the issue's storage path and is compared with
     * MediaFetchedEvent ids; while it is null, no event triggers a load.
     */
    protected String checksum = null;
    protected String captionString = null;
    protected View container = null;
    protected ImageViewTouch imageView = null;
    protected ProgressBar imageViewProgressBar = null;
    protected TextView longTextView = null;
    protected ScrollView textScroll = null;
    /**
     * Mirrors the last user-visible hint; initReader runs from setUserVisibleHint only when
     * created is also true.
     */
    protected boolean visible = false;
    protected boolean created = false;

    public void init(SlideshowAdapter adapter, String checksum, Spanned caption) {
        this.adapter = adapter;
        this.checksum = checksum;
        if (caption != null) {
            captionString = caption.toString();
        }
    }

    public void setTextAlpha(float alpha) {
        textScroll.setAlpha(alpha);
    }

    public void setTextVisible(boolean visible) {
        if (visible) {
            textScroll.setVisibility(View.VISIBLE);
            updateTextViewVisibility();
        } else {
            textScroll.setVisibility(View.GONE);
        }
    }

    /**
     * Only reapplies the caption style and margins; the argument does not change the result.
     */
    public void setShortCaptionVisible(boolean visible) {
        updateTextViewVisibility();
    }

    /**
     * The color is set after the paragraph style so that the inverted foreground color wins over
     * whatever color the style applies.
     */
    public void initTextView(TextView textView, ReaderSettingsValues settingsValues) {
        if (textView == null)
            return;
        ReaderParagraphStyle.CAPTION.apply(textView, settingsValues);
        textView.setTextColor(AppDisplayMode.INVERTED.getColor(DisplayMode.ColorType.foregroundColor, textView.getContext()));
    }

    /**
     * Splits the unused width equally between both sides, for example width 1000 with line width
     * 0.8 gives 1000 * 0.2 / 2 = 100 px per side; the int cast truncates toward zero.
     */
    private int calculateSideMargin(int containerWidth, ReaderSettingsValues settingsValues) {
        return (int) (containerWidth * (1 - settingsValues.getLineWidth()) / 2);
    }

    public void updateTextViewMargin(TextView textView, int containerWidth, ReaderSettingsValues settingsValues) {
        // A width of zero means the container has not been laid out yet, so the current margins
        // are kept rather than set to zero.
        if (textView == null || containerWidth == 0)
            return;
        int sideMargin = calculateSideMargin(containerWidth, settingsValues);
        setMargins(textView, sideMargin, sideMargin);
    }

    public void updateTextViewPadding(TextView textView, int containerWidth, ReaderSettingsValues settingsValues) {
        if (textView == null || containerWidth == 0)
            return;
        int sideMargin = calculateSideMargin(containerWidth, settingsValues);
        setPadding(textView, sideMargin, sideMargin);
    }

    private void setMargins(View view, int left, int right) {
        // The view's layout params must be MarginLayoutParams or the cast throws; setLayoutParams
        // is called again so the change triggers a new layout.
        ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        mlp.leftMargin = left;
        mlp.rightMargin = right;
        view.setLayoutParams(mlp);
    }

    private void setPadding(View view, int left, int right) {
        // Only the horizontal padding changes; top and bottom padding are kept.
        view.setPadding(left, view.getPaddingTop(), right, view.getPaddingBottom());
    }

    public void initReader() {
        if (captionString == null) return;

        // The caption Document is built before the view checks, so the reader is reset only when
        // both the scroll view and the long text view exist; the completion callback does nothing.
        Document doc = new Document(captionString);
        if (textScroll == null) return;
        if (longTextView == null) return;

        BaseTextSelectCallback selectCallback = new SlideshowTextSelectCallback(textScroll, longTextView);
        adapter.getReader().reset(doc.beginningOfDocument(), selectCallback, () -> {
        });
    }

    private void updateTextViewVisibility() {
        // Before layout the width is zero, so only the style is applied and the margins wait for a
        // later call.
        int containerWidth = container.getWidth();
        ReaderSettingsValues values = ReaderSettingsDialog.getValues(getContext());
        initTextView(longTextView, values);
        updateTextViewMargin(longTextView, containerWidth, values);
    }

    /**
     * Touches views, so it must run on the main thread; hiding the progress bar marks the end of
     * loading.
     */
    private void applyBitmap(Bitmap bitmap) {
        imageView.setImageDrawable(CustomBitmapDrawable.create(bitmap));
        imageViewProgressBar.setVisibility(View.GONE);
    }

    /**
     * Synchronized on the fragment, so concurrent callers queue for the dispatch step, not for the
     * background load itself.
     */
    synchronized public void loadBitmap(boolean resize) {
        // When set, the bitmap is loaded and shown on the calling thread; otherwise in the background.
        Runnable runnable = () -> loadBitmapAndShow(resize);
        if (resize) {
            runnable.run();
        } else {
            Dispatch.async.bg(runnable);
        }
    }

    private void loadBitmapAndShow(boolean resize) {
        IssueIdentifier issue = adapter.getIssueIdentifier();
        // Reads the field once so the storage path is built from a single value even if checksum
        // changes meanwhile.
        String checksum = this.checksum;
        Bitmap bitmap = BitmapUtils.loadBitmap(StorageUtils.getMediaPath(issue, checksum));
        // With no bitmap on disk the progress bar stays visible and nothing else changes.
        if (bitmap == null)
            return;
        Runnable applyDrawable = () -> applyBitmap(bitmap);
        if (resize) {
            applyDrawable.run();
        } else {
            Dispatch.async.main(applyDrawable);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus eventBus = EventBus.getDefault();
        // Checked first so a repeated onCreate registers this fragment only once; onDestroy undoes
        // it the same way.
        if (!eventBus.isRegistered(this)) eventBus.register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        visible = isVisibleToUser;
        if (isVisibleToUser && created) initReader();
    }

    public void onEventMainThread(MediaFetchedEvent event) {
        // Only media with this page's checksum triggers a reload, which then runs in the
        // background because resize is false.
        if (checksum != null && checksum.equals(event.getMedia().getId())) {
            loadBitmap(false);
        }
    }

    public boolean isCaptionEmpty() {
        // Whitespace-only captions count as empty.
        return captionString == null || captionString.trim().isEmpty();
    }

    public static class SlideshowTextSelectCallback extends BaseTextSelectCallback {

        private final ScrollView scrollView;
        private final TextView textView;

        public SlideshowTextSelectCallback(ScrollView scrollView, TextView textView) {
            this.scrollView = scrollView;
            this.textView = textView;
        }

        @Override
        public boolean isEnabled() {
            return true;
        }

        @Override
        public void select(CharacterPointer pointer) {
            super.select(pointer);
            // Finds the sentence around the pointer so the scroll centers the whole sentence, not
            // just the selected character.
            Range range = Document.sentenceOf(pointer).range();
            Layout layout = textView.getLayout();
            // The layout is null before the text view is measured, and an empty range would make
            // end - 1 fall before start, so both cases skip scrolling.
            if (layout != null && range.length() > 0) {
                int firstLine = layout.getLineForOffset(range.start);
                // range.end is exclusive, so end - 1 is the sentence's last character.
                int lastLine = layout.getLineForOffset(range.end - 1);
                int lineHeight = textView.getLineHeight();
                int height = scrollView.getHeight();
                int y = (lastLine + 1) * lineHeight + firstLine * lineHeight;
                // Subtracting half the viewport centers the sentence; with a 300 px scroll view
                // the example scrolls to 200 - 150 = 50.
                scrollView.smoothScrollTo(0, y / 2 - height / 2);
            }
        }
    }

}

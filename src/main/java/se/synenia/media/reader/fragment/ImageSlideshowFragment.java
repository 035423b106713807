/*
 * Slideshow page that shows one stored image in a zoomable view, with an optional scrolling
 * caption. onCreateView binds the inherited views and starts the image load. It then styles the
 * caption from the saved reader settings and wires listeners for the scroll gradient, caption
 * toggling, text-to-speech taps and width changes. The image is read from the media path given by
 * the adapter's issue and the checksum, scaled to the screen and set on the view. That happens
 * inline or as a background read followed by a main-thread update. Fields such as container,
 * imageView, captionString, created, visible and adapter belong to SlideshowFragment.
 */
package se.synenia.media.reader.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Spanned;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import it.sephiroth.android.library.imagezoom.ImageViewTouchBase;

import se.synenia.media.reader.activity.SlideshowAdapter;
import se.synenia.media.reader.databinding.FragmentReaderSlideshowPageBinding;
import se.synenia.media.reader.dialog.ReaderSettingsDialog;
import se.synenia.media.reader.model.AppDisplayMode;
import se.synenia.media.reader.model.ReaderSettingsValues;
import se.synenia.media.reader.thread.Dispatch;
import se.synenia.media.reader.utils.BitmapUtils;
import se.synenia.media.reader.utils.StorageUtils;

public class ImageSlideshowFragment extends SlideshowFragment {

    private static final String TAG = ImageSlideshowFragment.class.getSimpleName();
    /**
     * Set in onCreateView; the gradient and caption toggle methods read it, so they need the view
     * to exist.
     */
    private FragmentReaderSlideshowPageBinding binding = null;
    /**
     * A single instance is kept so the same listener can be removed on detach.
     */
    private final ViewTreeObserver.OnScrollChangedListener scrollListener = () -> refreshBottomGradient();

    /**
     * Logs and returns null if init throws, so callers must handle a null fragment.
     */
    public static ImageSlideshowFragment newInstance(SlideshowAdapter a, String checksum, Spanned text) {
        try {
            final ImageSlideshowFragment fragment = new ImageSlideshowFragment();
            fragment.init(a, checksum, text);
            return fragment;
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
        }

        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The container's width is read below, so a null container throws there.
        this.container = container;

        binding = FragmentReaderSlideshowPageBinding.inflate(inflater, container, false);

        imageView = binding.imageView;
        imageViewProgressBar = binding.imageViewProgressBar;
        longTextView = binding.textView;
        textScroll = binding.textScrollView;
        // FIT_IF_BIGGER shrinks large images to fit and leaves smaller ones at their own size.
        imageView.setDisplayType(ImageViewTouchBase.DisplayType.FIT_IF_BIGGER);
        // With no caption the holder is hidden and image taps toggle nothing.
        if (captionString == null || captionString.isEmpty()) {
            binding.textViewHolder.setVisibility(View.GONE);
        } else {
            imageView.setSingleTapListener(() -> toggleCaption());
        }
        // Passing true loads and scales on the calling thread, during view creation.
        loadBitmap(true);

        // Load the reader settings from the shared preferences
        ReaderSettingsValues values = ReaderSettingsDialog.getValues(getContext());
        // Always inverted colors for image stories
        binding.getRoot().setBackgroundResource(AppDisplayMode.INVERTED.getBackgroundColor());
        initTextView(longTextView, values);
        updateTextViewMargin(longTextView, container.getWidth(), values);

        // Sets the gradient once now; after that the scroll listener keeps it current.
        updateBottomTextGradient();

        // The scroll listener follows attachment, so it is added to the observer of the current
        // window and is not kept after detach.
        textScroll.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                v.getViewTreeObserver().addOnScrollChangedListener(scrollListener);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                v.getViewTreeObserver().removeOnScrollChangedListener(scrollListener);
            }
        });
        if (isCaptionEmpty()) {
            binding.textViewHolder.setVisibility(View.GONE);
        } else {
            longTextView.setText(captionString);
            // With text-to-speech on, a touch on the caption toggles reading on release. Every
            // touch event is consumed, so the text view's own touch handling never runs.
            if (values.isTtsEnabled()) {
                longTextView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (event.getAction() != MotionEvent.ACTION_UP) {
                            return true;
                        }
                        if (adapter.getReader().isReading()) {
                            adapter.getReader().stopReading();
                        } else {
                            adapter.getReader().startReading();
                        }
                        return true;
                    }
                });
            }
        }

        binding.getRoot().addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // Only horizontal bound changes count, such as a width change; height-only changes
                // leave the short caption alone.
                if (oldLeft != left || oldRight != right) {
                    setShortCaptionVisible(true);
                }
            }
        });

        // If the page became visible before its view existed, the reader and short caption are set
        // up here instead.
        created = true;
        if (visible) {
            initReader();
            setShortCaptionVisible(true);
        }

        // Caption text is fully shown or fully hidden, matching the adapter's overlay state.
        setTextAlpha(adapter.isOverlayVisible() ? 1 : 0);

        return binding.getRoot();
    }

    /**
     * When immediate is false, the file read runs on a background thread and the view update is
     * posted back to the main thread.
     */
    @Override
    public void loadBitmap(boolean immediate) {
        Runnable task = () -> loadBitmapInternal(immediate);

        if (immediate) {
            task.run();
        } else {
            Dispatch.async.bg(task);
        }
    }

    private void loadBitmapInternal(boolean immediate) {
        
        // If no bitmap comes back, nothing changes and the progress bar stays visible.
        Bitmap image = BitmapUtils.loadBitmap(StorageUtils.getMediaPath(adapter.getIssueIdentifier(), checksum));
        if (image == null) {
            return;
        }

        Runnable imageUpdater = new Runnable() {
            @Override
            public void run() {
                // Scaling happens inside the updater, so on the background path it runs on the
                // main thread.
                Bitmap scaled = BitmapUtils.scaleBitmapToScreenSize(getContext(), image, 3);
                imageView.setImageBitmap(scaled);
                imageViewProgressBar.setVisibility(View.GONE);
            }
        };

        if (immediate) {
            imageUpdater.run();
        } else {
            Dispatch.async.main(imageUpdater);
        }
    }

    /**
     * Hide/Show caption when the user taps the image.
     */
    private void toggleCaption() {
        if (binding.textViewHolder.getVisibility() == View.GONE) {
            binding.textViewHolder.setVisibility(View.VISIBLE);
        } else {
            binding.textViewHolder.setVisibility(View.GONE);
        }
    }

    private void refreshBottomGradient() {
        updateBottomTextGradient();
    }

    /**
     * Shows the gradient only while caption content extends below the visible area. Example:
     * content bottom 900, height 600 and scrollY 200 gives 900 > 800, so it shows; at scrollY 300
     * it hides.
     */
    private void updateBottomTextGradient() {
        // The scroll view must have a child, or getChildAt returns null and this throws.
        int childHeight = textScroll.getChildAt(0).getBottom();
        int height = textScroll.getHeight();
        if (childHeight <= height + textScroll.getScrollY()) {
            binding.textViewBottomGradient.setVisibility(View.GONE);
        } else {
            binding.textViewBottomGradient.setVisibility(View.VISIBLE);
        }
    }
}

/*
 * A start-page header for the latest issue that shows a placeholder drawable chosen by device type
 * and orientation until the issue thumbnail arrives. The thumbnail is then blurred on a background
 * thread and set on the main thread as the header background. create must run first, because it
 * sets context and layout and, through setupContent, binding, and the other methods use all three.
 * The blurred bitmap is kept so setupContent can reuse it if it runs again.
 */
package se.synenia.media.reader.widget.startpage;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import se.synenia.media.reader.R;
import se.synenia.media.reader.databinding.StartPageComponentLatestIssueHeaderBinding;
import se.synenia.media.reader.drawable.CustomBitmapDrawable;
import se.synenia.media.reader.event.OrientationChangedEvent;
import se.synenia.media.reader.thread.Dispatch;
import se.synenia.media.reader.utils.BitmapUtils;
import se.synenia.media.reader.utils.ColorMapperKt;
import se.synenia.prenly.domain.model.LatestIssueParams;

import unnamed.BoolResources;
import androidx.appcompat.content.res.AppCompatResources;

public class LatestIssueHeaderStartPageComponent extends LatestIssueItemStartPageComponent {
    private Context context;
    private ViewGroup layout;
    private StartPageComponentLatestIssueHeaderBinding binding;
    /**
     * Holds the last blurred thumbnail; null until the first blur completes and again after
     * onDestroyEntry.
     */
    private Bitmap backgroundBitmap = null;

    public LatestIssueHeaderStartPageComponent(LatestIssueParams params) {
        super(params);
    }

    @Override
    public View create(Context context, ViewGroup parent, StartPageView startPageView, Bundle savedInstanceState,
            String savedInstanceStatePrefix) {
        this.context = context;

        LayoutInflater inflater = LayoutInflater.from(context);
        layout = (ViewGroup) inflater.inflate(R.layout.start_page_component_placeholder_view, parent, false);

        ImageView imageView = layout.findViewById(R.id.placeholder_imageview);
        imageView.setImageDrawable(getPlaceholder());

        setupContent();

        return layout;
    }

    private Drawable getPlaceholder() {
        Resources resources = context.getResources();
        // The orientation and tablet flags are summed into a value from 0 to 3, so the default
        // branch is never reached; for example, a tablet in landscape gives 2 + 1 = 3 and selects
        // the tablet landscape drawable.
        int orientationBit = resources.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? 1 : 0;
        int tabletBit = resources.getBoolean(BoolResources.isTablet) ? 2 : 0;

        int resId;
        switch (tabletBit + orientationBit) {
            default:
            case 0:
                resId = R.drawable.latest_issue_component_phone_portrait;
                break;
            case 1:
                resId = R.drawable.latest_issue_component_phone_landscape;
                break;
            case 2:
                resId = R.drawable.latest_issue_component_tablet_portrait;
                break;
            case 3:
                resId = R.drawable.latest_issue_component_tablet_landscape;
                break;
        }

        return AppCompatResources.getDrawable(context, resId);
    }

    /**
     * Runs on the main thread through Dispatch, so it can touch views; it stores the bitmap for
     * later rebuilds, marks the component finished and removes the placeholder.
     */
    private void showBackgroundImage(Bitmap image) {
        backgroundBitmap = image;
        binding.backgroundImage.setImageDrawable(CustomBitmapDrawable.create(image));
        setFinished(true);
        hidePlaceholder();
    }

    private void blurThumbnailAndPost(Bitmap image) {
        // A null or recycled thumbnail is skipped, so the placeholder stays up and the component
        // is not marked finished.
        if (image != null && !image.isRecycled()) {
            Bitmap blurred = BitmapUtils.fastBlur(image, 0.9f);

            Dispatch.async.main(() -> showBackgroundImage(blurred));
        }
    }

    @Override
    public View getContentView() {
        return layout;
    }

    @Override
    public int getThumbnailSize(Context context) {
        // Requests a thumbnail size of 768 whatever the context.
        return 512 + 256;
    }

    @Override
    public void hidePlaceholder() {
        if (layout != null) {
            // Once removed below, this lookup returns null, so repeated calls do nothing after the
            // first.
            ImageView placeholderImage = layout.findViewById(R.id.placeholder_imageview);
            if (placeholderImage != null) {
                placeholderImage.setImageDrawable(null);
                ((ViewGroup) placeholderImage.getParent()).removeView(placeholderImage);
            }
        }
    }

    @Override
    public void onDestroyEntry() {
        super.onDestroyEntry();
        // Assumes setupContent has already created binding.
        binding.backgroundImage.setImageBitmap(null);
        backgroundBitmap = null;
    }

    @Override
    public void onEventMainThread(OrientationChangedEvent event) {
        // After hidePlaceholder the placeholder is gone and this lookup returns null, so
        // orientation changes then have no effect.
        ImageView imageView = layout.findViewById(R.id.placeholder_imageview);

        if (imageView != null) {
            imageView.setImageDrawable(getPlaceholder());
        }
    }

    @Override
    public void onSaveInstanceState(Bundle out, String prefix) {
        super.onSaveInstanceState(out, prefix);
    }

    @Override
    public void setPlaceholderAndContentVisibility(boolean setVisible) {
        super.setPlaceholderAndContentVisibility(setVisible);

        if (layout != null) {
            // Hides or shows the whole layout, header content included, not only the placeholder.
            layout.setVisibility(setVisible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Empty override, so the inherited read button text handling does not run for the header.
     */
    @Override
    public void setReadButtonText(boolean showTryButton) {
    }

    @Override
    public void setThumbnail(String keyInManifest, Bitmap image) {
        // The base class handles the thumbnail first; the blur then runs off the main thread and
        // posts its result back.
        super.setThumbnail(keyInManifest, image);

        // Blur the thumbnail in the background and show it as the header background
        Dispatch.async.bg(() -> blurThumbnailAndPost(image));
    }

    @Override
    public void setupContent() {
        // Inflated with attachToRoot false because it is added by hand below at a chosen index.
        binding = StartPageComponentLatestIssueHeaderBinding.inflate(LayoutInflater.from(context), this.layout, false);

        init(context, binding.getRoot());

        binding.backgroundImage.setBackgroundColor(ColorMapperKt.parsedBackgroundColor(params, context));

        // Set background picture if already loaded
        if (backgroundBitmap != null && !backgroundBitmap.isRecycled()) {
            binding.backgroundImage.setImageDrawable(CustomBitmapDrawable.create(backgroundBitmap));
        }

        // Both colours come from params, so the header is coloured before any thumbnail is loaded.
        binding.headerInfoContainer.setBackgroundColor(ColorMapperKt.parsedDescriptionBackgroundColor(params, context));

        // Index 0 makes the content the first child, ahead of the placeholder that create already
        // added.
        layout.addView(binding.getRoot(), 0);

        setupDownloadComponents(binding.getRoot());
    }

}

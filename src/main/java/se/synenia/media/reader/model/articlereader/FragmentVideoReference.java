/*
 * Shows a video reference inside an article as a layout holding a darkened thumbnail and a centred
 * play button. A tap on the button posts an OpenSlideshowEvent for this fragment on the default
 * EventBus. getView builds the layout once, and loadImage downloads the thumbnail on a background
 * thread, then hands it to the main thread. recycle frees the shown bitmap and raises
 * cancelLoading, so a download still running drops its result; restore clears the flag and loads
 * again. The cancelLoading flag is the state shared between these UI calls and the background
 * task.
 */
package se.synenia.media.reader.model.articlereader;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;

import se.synenia.media.reader.R;
import se.synenia.media.reader.drawable.CustomBitmapDrawable;
import se.synenia.media.reader.thread.Dispatch;
import se.synenia.media.reader.thread.EventBus;
import se.synenia.media.reader.utils.BitmapUtils;
import se.synenia.media.reader.utils.ViewUtils;
import se.synenia.prenly.domain.model.Article;
import se.synenia.prenly.domain.model.Issue;
import se.synenia.prenly.domain.model.Video;

import androidx.core.content.res.ResourcesCompat;
import unnamed.DrawableTinter;

public class FragmentVideoReference extends FragmentReference {
    /**
     * Looked up by hash at construction; when the article has no video for that hash it is null,
     * and the view then stays an empty layout.
     */
    private final Video video;

    private RelativeLayout view = null;
    private ImageView thumbnailImageView;

    /**
     * Set by recycle, cleared by getView and restore, and read by fetchThumbnail once its download
     * ends.
     */
    private boolean cancelLoading = false;

    public FragmentVideoReference(Issue issue, Article article, String hash, int paragraphIndex) {
        super(issue, article, hash, paragraphIndex);
        video = article.getVideoByHash(hash);
    }

    private void addThumbnailImageView(Context context, Video video) {
        thumbnailImageView = new ImageView(context);
        // Multiplying by light gray darkens every pixel of the thumbnail.
        thumbnailImageView.setColorFilter(Color.LTGRAY, PorterDuff.Mode.MULTIPLY);
        thumbnailImageView.setScaleType(ScaleType.CENTER_CROP);

        loadImage(thumbnailImageView, video);

        view.addView(thumbnailImageView);

        // The RelativeLayout creates these layout params only during addView, so this cast must
        // come after the view is added.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) thumbnailImageView.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = context.getResources().getDimensionPixelSize(R.dimen.reader_article_image_height);
        // The value -1 is RelativeLayout.TRUE, which turns the centring rule on.
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
        thumbnailImageView.setLayoutParams(layoutParams);
    }

    private void addPlayButton(Context context) {
        ImageButton playButton = new ImageButton(context);

        final Resources resources = context.getResources();

        Drawable drawable = ResourcesCompat.getDrawable(resources, R.drawable.ic_play_filled, null);
        if (drawable != null) {
            DrawableTinter.setTint(drawable, Color.WHITE);
        }

        playButton.setAlpha(0.8f);
        playButton.setScaleType(ScaleType.CENTER_INSIDE);
        playButton.setImageDrawable(drawable);
        playButton.setBackgroundResource(R.drawable.borderless_button_background);

        view.addView(playButton);

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) playButton.getLayoutParams();
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
        layoutParams.width = ViewUtils.dpToPx(100);
        // Makes the button square, 100 dp on each side, converted to pixels.
        layoutParams.height = layoutParams.width;
        playButton.setLayoutParams(layoutParams);

        playButton.setOnClickListener(this::playButtonClicked);
    }

    private void playButtonClicked(View view) {
        EventBus.getDefault().post(new OpenSlideshowEvent(this));
    }

    @Override
    public View getView(Context context) {
        // A getView after recycle allows loading again but returns the existing layout without
        // reloading; restore does the reload.
        cancelLoading = false;
        if (view == null) {
            view = new RelativeLayout(context);

            if (video != null) {
                addThumbnailImageView(context, video);
                addPlayButton(context);
            }
        }
        return view;
    }

    @Override
    public void recycle() {
        cancelLoading = true;
        if (thumbnailImageView == null) {
            return;
        }

        // Frees the bitmap in the way each drawable type needs, then detaches the drawable so the
        // view never draws a recycled bitmap.
        final Drawable drawable = thumbnailImageView.getDrawable();
        if (drawable instanceof BitmapDrawable) {
            ((BitmapDrawable) drawable).getBitmap().recycle();
        } else if (drawable instanceof CustomBitmapDrawable) {
            ((CustomBitmapDrawable) drawable).releaseBitmap();
        }

        thumbnailImageView.setImageDrawable(null);
    }

    @Override
    public void restore() {
        cancelLoading = false;
        if (thumbnailImageView != null && video != null) {
            loadImage(thumbnailImageView, video);
        }
    }

    private void loadImage(ImageView imageView, Video video) {
        // Nothing changes on screen until the background fetch finishes; the view keeps its
        // current drawable meanwhile.
        Dispatch.async.bg(() -> fetchThumbnail(video, imageView));
    }

    private static void applyThumbnail(ImageView imageView, Bitmap image) {
        imageView.setImageDrawable(CustomBitmapDrawable.create(image));
    }

    // Runs in the background; the bitmap is dropped if loading was cancelled meanwhile.
    private void fetchThumbnail(Video video, ImageView imageView) {
        Bitmap bitmap = BitmapUtils.getBitmapFromURL(video.getImageUrl());

        // The flag is checked only after the download, so a recycle during the download causes the
        // bitmap to be recycled here instead of shown.
        if (!cancelLoading) {
            Dispatch.async.main(() -> applyThumbnail(imageView, bitmap));
        } else if (bitmap != null) {
            bitmap.recycle();
        }
    }

}

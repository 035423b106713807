/*
 * A download progress overlay: a horizontal bar, a percentage label and a cancel button that fades
 * in and out by animating its own alpha. After inflation it finds its three child views by id,
 * gives the bar a white-on-translucent drawable built in code, and sets the regular typeface on
 * both text views. The setters below use those child fields, so they only work after
 * onFinishInflate has run. Both show and hide start from the current alpha, and the view becomes
 * VISIBLE when a fade starts.
 */
package se.synenia.media.reader.widget.startpage;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.ColorInt;

import se.synenia.media.reader.R;
import se.synenia.media.reader.utils.AnimatedValue;

import unnamed.TypefaceLoader;

public class DownloadProgressLayout extends FrameLayout {

    private TextView mProgressText;

    private ProgressBar mProgressBar;

    private TextView mCancelButton;

    private AnimatedValue animatedValue = new AnimatedValue() {
        @Override
        public void onStart() {
            setVisibility(VISIBLE);
        }

        @Override
        public void onValueUpdated(float value) {
            setAlpha(value);
        }

        @Override
        public void onEnd(float value) {
            // A small threshold is used instead of exact zero, so a fade that ends just above 0
            // still removes the view from layout. A fade that ends at 1 leaves it visible.
            if (value < 0.00001f) {
                setVisibility(GONE);
            }
        }
    };

    public DownloadProgressLayout(Context context) {
        this(context, null);
    }

    public DownloadProgressLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DownloadProgressLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        Typeface typeface = TypefaceLoader.getRegularTypeface(getContext());

        mProgressBar = (ProgressBar) findViewById(R.id.progress_bar);
        mProgressText = (TextView) findViewById(R.id.progress_bar_text);
        mCancelButton = (TextView) findViewById(R.id.cancel_button);

        // Alpha 50 of 255 makes the track roughly 20% opaque white behind the solid white fill.
        mProgressBar.setProgressDrawable(createProgressDrawable(Color.WHITE,
                Color.argb(50, 255, 255, 255)));

        mProgressText.setTypeface(typeface);
        mCancelButton.setTypeface(typeface);
    }

    public void setOnCancelListener(OnClickListener onCancelListener) {
        mCancelButton.setOnClickListener(onCancelListener);
    }

    public void setProgress(int progress) {
        mProgressBar.setProgress(progress);
        // For example, 42 shows "42%". The bar clamps the value to its range, but the label shows
        // the raw number.
        mProgressText.setText(String.valueOf(progress) + "%");
    }

    public void show(float duration) {
        animatedValue
                .from(getAlpha())
                .to(1, duration)
                .animate();
    }

    public void hide(float duration) {
        animatedValue
                .from(getAlpha())
                .to(0, duration)
                .animate();
    }

    /**
     *
     * Creates a progress drawable that uses the first color for the progress
     * and the second color for the background.
     */
    private LayerDrawable createProgressDrawable(@ColorInt int color, int secondaryProgressColor) {
        ShapeDrawable backgroundDrawable = createShape(secondaryProgressColor);
        ShapeDrawable progressDrawable = createShape(color);
        ClipDrawable clipProgressDrawable = new ClipDrawable(progressDrawable,
                Gravity.LEFT, ClipDrawable.HORIZONTAL);
        // Layer indexes must match the ids set below: 0 is the track, 1 is secondary progress and
        // 2 is progress. Each ClipDrawable has left gravity, so it reveals its fill from the left
        // edge in proportion to its level.
        Drawable[] progressDrawables = new Drawable[] { backgroundDrawable,
                new ClipDrawable(progressDrawable, Gravity.LEFT, ClipDrawable.HORIZONTAL),
                clipProgressDrawable };
        LayerDrawable progressbarDrawable = new LayerDrawable(progressDrawables);
        // ProgressBar looks up layers by these ids to set each clip level from its progress
        // values.
        progressbarDrawable.setId(0, android.R.id.background);
        progressbarDrawable.setId(1, android.R.id.secondaryProgress);
        progressbarDrawable.setId(2, android.R.id.progress);
        return progressbarDrawable;
    }

    /**
     * Creates a ShapeDrawable that's filled with the specified color.
     */
    private ShapeDrawable createShape(int color) {
        // A ShapeDrawable with no shape fills its whole bounds as a rectangle with this paint.
        ShapeDrawable shapeDrawale = new ShapeDrawable();
        shapeDrawale.getPaint().setStyle(Paint.Style.FILL);
        shapeDrawale.getPaint().setColor(color);
        return shapeDrawale;
    }
}

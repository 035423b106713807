/*
 * Shows a slideshow position as a 'current/total' label inside a fixed-size box that is added to
 * this layout. Every constructor calls init, which builds the box with createView, sets the label
 * text size and adds the box. The setters for the current item and the total count each rewrite
 * the label. setDisplayMode recolours the label background and text from the display mode.
 */
package se.synenia.media.reader.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import se.synenia.media.reader.R;
import se.synenia.media.reader.model.AppDisplayMode;
import se.synenia.media.reader.model.DisplayMode;
import se.synenia.media.reader.utils.ViewUtils;

import androidx.core.graphics.drawable.DrawableCompat;
import unnamed.TypefaceLoader;

public class SlideshowPageIndicator extends LinearLayout {

    /**
     * Both counters start at 1, but the label stays empty until a setter or updateLabel runs,
     * because init never writes it.
     */
    private int currentItem = 1;
    private int totalItemCount = 1;
    private View view;

    public SlideshowPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SlideshowPageIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public SlideshowPageIndicator(Context context) {
        super(context);
        init(context);
    }

    private View createView(Context context) {
        LayoutParams layoutParams;
        LinearLayout root;
        TextView label;

        root = new LinearLayout(context);
        // The box is 50 by 30 dp converted to pixels, whatever the length of the label text.
        layoutParams = new LayoutParams(ViewUtils.dpToPx(50), ViewUtils.dpToPx(30));
        root.setLayoutParams(layoutParams);

        root.setOrientation(LinearLayout.HORIZONTAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);

        label = new TextView(context);
        label.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // This id lets init, setDisplayMode and updateLabel find the label again through
        // findViewById, without keeping it in a field.
        label.setId(R.id.image_slideshow_indicator_label);
        label.setTypeface(TypefaceLoader.getTypeface(context));
        label.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        label.setBackgroundResource(R.drawable.slideshow_indicator_background);
        root.addView(label);

        return root;
    }

    private void init(Context context) {
        view = createView(context);
        TextView label = view.findViewById(R.id.image_slideshow_indicator_label);
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17.0f);
        addView(view);
    }

    public void setCurrentItem(int currentItem) {
        this.currentItem = currentItem;
        updateLabel();
    }

    public void setDisplayMode(Context context, AppDisplayMode displayMode) {
        Resources resources = context.getResources();
        // A fresh drawable for the same background used in createView is tinted with the
        // foreground colour and replaces the label background. The text takes the background
        // colour, so box and text swap the mode's two colours.
        Drawable indicatorBackground = resources.getDrawable(R.drawable.slideshow_indicator_background);
        DrawableCompat.setTint(indicatorBackground, displayMode.getColor(DisplayMode.ColorType.foregroundColor, context));

        TextView label = view.findViewById(R.id.image_slideshow_indicator_label);
        label.setBackgroundDrawable(indicatorBackground);
        label.setTextColor(displayMode.getColor(DisplayMode.ColorType.backgroundColor, context));
    }

    public void setTotalItemCount(int totalItemCount) {
        this.totalItemCount = totalItemCount;
        updateLabel();
    }

    public void updateLabel() {
        TextView label = view.findViewById(R.id.image_slideshow_indicator_label);
        // Formatted with the default locale; for example, current 3 and total 12 give '3/12'.
        label.setText(String.format("%d/%d", currentItem, totalItemCount));
    }
}

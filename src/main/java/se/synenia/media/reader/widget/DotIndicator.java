package se.synenia.media.reader.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The article reader's row of page dots. Nothing gives it a page count or a position, so it
 * shows no dots; only the view that the reader's layout holds.
 */
public class DotIndicator extends View {

    public DotIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

/*
 * Draws a bar split into colored sections, each as wide as its share of the items, and marks the
 * current item with a triangle above the bar. Consecutive items with the same color merge into one
 * section. While the bar is fully shown, each section's title is drawn rotated inside it. Two
 * seconds after the first draw, the view slides down via translationY to a collapsed position.
 * Once a slide animation ends, titles are no longer drawn, the marker is shown, and touch down/up
 * slides the bar between expanded and collapsed positions.
 */
package se.synenia.media.reader.widget;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import java.util.ArrayList;
import java.util.Iterator;

import unnamed.ColorHasher;
import unnamed.TypefaceLoader;

/**
 * A navigation bar for an indexed dataset, where different sub-datasets are color-coded.
 */
public class NavigationSlider extends View {
    private static final String TAG = "NavigationSlider";

    private final Typeface regularFont;

    public static class Section {
        public final int mSectionColor;
        public final int mTextColor;
        public final String mTitle;

        public final ArrayList<String> mItems = new ArrayList<>();


        public Section(final int sectionColor, final int textColor, final String title) {
            mSectionColor = sectionColor;
            mTextColor = textColor;
            mTitle = title;
        }

        public void addItem(final String id) {
            mItems.add(id);
        }
    }

    /**
     * Sections in insertion order; an item's section is found by summing section sizes up to that
     * item's index.
     */
    private ArrayList<Section> mSections = new ArrayList<>();
    /**
     * Total items across all sections; while it is zero onDraw draws nothing.
     */
    private int mItemCount = 0;
    /**
     * Not range-checked; an index outside every section simply leaves the marker undrawn.
     */
    private int mCurrentItem = 0;

    /**
     * Set only when a slide animation ends; from then on the marker is drawn instead of titles and
     * touches are handled.
     */
    private boolean mInitialAnimationCompleted = false;
    private boolean mFirstDraw = true;

    private final Rect mItemRect;
    private final Paint mPaint;
    private ValueAnimator mAnimator; // Slide animation

    /**
     * Marker and target heights start in dp and are multiplied by display density in the
     * constructor; mInitialHeight is filled in by init.
     */
    private float mMarkerHeight = 10;
    private float mTargetHeight = 26;
    private float mInitialHeight = 0;

    /**
     * Placeholder factors used until onSizeChanged computes real ones.
     */
    private float mExpandedFactor = 1.0f;
    private float mCollapsedFactor = 1.0f / 3.0f;


    public NavigationSlider(final Context context) {
        this(context, null);
    }


    public NavigationSlider(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public NavigationSlider(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        mItemRect = new Rect();
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setAntiAlias(true);

        float density = getResources().getDisplayMetrics().density;
        mMarkerHeight *= density;
        mTargetHeight *= density;

        regularFont = TypefaceLoader.getRegularTypeface(context);
    }


    /**
     * A new section starts only when the color differs from the last section's, so the later
     * items' textColor and title are ignored within a run. Colors A,A,B,A give three sections of
     * sizes 2, 1 and 1.
     */
    public void addItem(final int color, final int textColor, final String id, final String title) {
        Section section = null;
        if (!mSections.isEmpty()) {
            section = mSections.get(mSections.size() - 1);
        }

        if (section == null || section.mSectionColor != color) {
            section = new Section(color, textColor, title);
            mSections.add(section);
        }

        section.addItem(id);
        mItemCount++;
    }


    /**
     * The current item index is kept as is.
     */
    public void clearItems() {
        mSections.clear();
        mItemCount = 0;
    }


    @Override
    public void onDraw(final Canvas canvas) {
        if (mItemCount == 0) {
            return;
        }

        int width = getWidth();
        int fullHeight = getHeight();
        int left = getPaddingLeft();
        int right = getPaddingRight();
        int top = getPaddingTop() + (int) mMarkerHeight;
        int bottom = fullHeight - getPaddingBottom();

        // Each item gets an equal slot, e.g. 300 px of content width over 6 items gives 50 px per
        // item.
        double slotWidth = (double) (width - left - right) / mItemCount;

        // Starting half a pixel left and taking ceil of each edge makes neighbouring sections
        // share an exact pixel edge. With left 0 and a 33.33 px slot, edges become 0 and 33.
        double x = left - 0.5;

        Rect ir;
        // Text size is in raw pixels, not scaled by density.
        mPaint.setTextSize(26);
        mPaint.setTypeface(regularFont);

        int currentPos = 0;
        Section currentSection = null;
        for (Section section : mSections) {
            double sectionWidth = slotWidth * section.mItems.size();
            double nx = x + sectionWidth;

            int ix = (int) Math.ceil(x);
            int ninx = (int) Math.ceil(nx);

            mPaint.setColor(section.mSectionColor);
            mItemRect.set(ix, top, ninx, bottom);
            canvas.drawRect(mItemRect, mPaint);

            if (!mInitialAnimationCompleted) {
                // mItemRect is reused here to hold the title bounds now that the section rectangle
                // is drawn.
                mPaint.getTextBounds(section.mTitle, 0, section.mTitle.length(), mItemRect);
                // Skips the title unless its unrotated bounds fit inside the section rectangle.
                if (mItemRect.height() < (bottom - top)
                        && mItemRect.width() < (ninx - ix)) {
                    // Offsets by the bounds' center so that the text, rotated 90 degrees, is
                    // centered on the section.
                    final int centerX = (int) (x + nx) / 2;
                    final int tx = centerX + mItemRect.centerY();
                    final int ty = (top + bottom) / 2 - mItemRect.centerX();
                    canvas.translate(tx, ty);
                    canvas.rotate(90);

                    mPaint.setColor(section.mTextColor);
                    canvas.drawText(section.mTitle, 0, 0, mPaint);

                    // Undo rotate and translate in reverse order so the next section draws in the
                    // untouched coordinate space.
                    canvas.rotate(-90);
                    canvas.translate(-tx, -ty);
                }
            }

            // Records the section holding mCurrentItem so the marker uses its color.
            if (mCurrentItem >= currentPos && mCurrentItem < (currentPos + section.mItems.size())) {
                currentSection = section;
            }
            currentPos += section.mItems.size();

            x = nx;
        }

        if (mInitialAnimationCompleted && currentSection != null) {
            // The marker spans exactly the current item's slot, using the same half-pixel and ceil
            // rounding as the sections. It rises from the padding band above the bar and reaches
            // one pixel into the bar.
            x = left - 0.5 + slotWidth * mCurrentItem;
            int ix = (int) Math.ceil(x);
            int nx = (int) Math.ceil(x + slotWidth);
            ir = mItemRect;
            ir.set(ix, top - (int) mMarkerHeight, nx, top + 1);
            drawTriangle(canvas, ir, currentSection.mSectionColor);
        }

        // One-shot: two seconds after the first draw, the bar collapses from fully shown.
        if (mFirstDraw) {
            mFirstDraw = false;
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    animateSlideTo(NavigationSlider.this, getCollapsedFactor(NavigationSlider.this));
                }
            }, 2000);
        }
    }


    public static float getCollapsedFactor(NavigationSlider navigationSlider) {
        return navigationSlider.mCollapsedFactor;
    }

    /**
     * Always starts from factor 1.0, no translation, and runs for 500 ms.
     */
    public static void animateSlideTo(NavigationSlider navigationSlider, float targetFactor){
        navigationSlider.animateSlide(1.0f, targetFactor, 500);
    }


    /**
     * Any running animator is cancelled first. Cancelling a started ValueAnimator also delivers
     * onAnimationEnd, so an interrupted slide likewise sets the completed flag and redraws.
     */
    private void animateSlide(float slideFactorFrom, float targetFactor, long duration) {
        stopAnimation();
        mAnimator = ValueAnimator.ofFloat(slideFactorFrom, targetFactor);
        mAnimator.setInterpolator(new DecelerateInterpolator());
        mAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                setInitialAnimationCompleted(NavigationSlider.this);
                invalidate();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

            @Override
            public void onAnimationStart(Animator animation) {

            }
        });
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each frame turns the animated factor straight into a translationY.
                final float anim = (Float) animation.getAnimatedValue();
                updateSlideFactor(NavigationSlider.this, anim);
            }
        });
        mAnimator.setDuration(duration);
        mAnimator.start();

    }

    public static void setInitialAnimationCompleted(NavigationSlider navigationSlider) {
        navigationSlider.mInitialAnimationCompleted = true;
    }

    public static void updateSlideFactor(NavigationSlider navigationSlider, float anim) {
        navigationSlider.setSlideFactor(anim);
    }


    /**
     * Filled triangle with its base along the rectangle's bottom edge and its apex at the top
     * center. A new Path is built on every call.
     */
    private void drawTriangle(final Canvas canvas, final Rect ir, final int color) {

        mPaint.setColor(color);
        Path path = new Path();
        path.setFillType(Path.FillType.EVEN_ODD);
        path.moveTo(ir.left, ir.bottom);
        path.lineTo(ir.centerX(), ir.top);
        path.lineTo(ir.right, ir.bottom);
        path.lineTo(ir.left, ir.bottom);
        path.close();

        canvas.drawPath(path, mPaint);
    }


    /**
     * Factors depend on height, so they are recomputed; if the bar is already collapsed, a short
     * collapse re-applies the translation for the new size.
     */
    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        init();
        if (mInitialAnimationCompleted) {
            animateSlide(mExpandedFactor, mCollapsedFactor, 100);
        }
    }


    /**
     * Example with density 1, height 200 and no top padding: expanded is 26/200 = 0.13 and
     * collapsed is 0.0867.
     */
    private void init() {
        mInitialHeight = getHeight() - getPaddingTop();
        mExpandedFactor = mTargetHeight / mInitialHeight;
        mCollapsedFactor = mExpandedFactor * 2 / 3;
    }

    /**
     * Touches are refused until the first collapse ends. Returning true afterwards keeps the UP
     * and CANCEL events coming; MOVE is ignored.
     */
    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        if (!mInitialAnimationCompleted)
            return false;

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                animateSlide(mCollapsedFactor, mExpandedFactor, 100);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                animateSlide(mExpandedFactor, mCollapsedFactor, 100);
                break;
        }
        return true;
    }


    /**
     * Factor 1 means no shift. With height 200, factor 0.13 shifts the view down 174 px, leaving
     * 26 px showing.
     */
    private void setSlideFactor(final float factor) {
        setTranslationY((1.0f - factor) * mInitialHeight);
    }


    private void stopAnimation() {
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
    }


    /**
     * Redraws so the marker moves to the new slot.
     */
    public void setCurrentItem(final int currentItem) {
        mCurrentItem = currentItem;
        invalidate();
    }
}

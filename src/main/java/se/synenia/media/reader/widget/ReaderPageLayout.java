/*
 * A LinearLayout that builds and styles a scrollable reader page for one article. init stores the
 * issue, article, reader and settings and wires the scroll callback, and it must run before setUp.
 * setUp populates the page once: the article's document fragments go into the fragment container,
 * then the bottom buttons, then each short child article after a separator, while standard child
 * articles become cards in a separate container. Settings are applied at once if the page is laid
 * out, or after its next layout otherwise. Scrolling to an article uses a map of header views
 * filled during population and a 600 ms scrollY animation, and release recycles fragments and
 * empties the containers so the next setUp populates again.
 */
package se.synenia.media.reader.widget;

import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import se.synenia.media.reader.R;
import se.synenia.media.reader.databinding.ReaderArticleBottomButtonsBinding;
import se.synenia.media.reader.databinding.ReaderPageLayoutContentBinding;
import se.synenia.media.reader.model.DisplayMode;
import se.synenia.media.reader.model.ReaderSettingsValues;
import se.synenia.media.reader.model.articlereader.DocumentFragment;
import se.synenia.media.reader.model.articlereader.FragmentContainer;
import se.synenia.media.reader.model.articlereader.FragmentMediaContainer;
import se.synenia.media.reader.model.articlereader.Presentation;
import se.synenia.media.reader.model.articlereader.RecyclableFragment;
import se.synenia.media.reader.reader.Reader;
import se.synenia.media.reader.replica.screens.ReplicaActivity;
import se.synenia.media.reader.utils.ArticleUtil;
import se.synenia.media.reader.utils.DeviceUtils;
import se.synenia.media.reader.utils.IssueUtil;
import se.synenia.media.reader.utils.ViewUtils;
import se.synenia.prenly.domain.model.Article;
import se.synenia.prenly.domain.model.Issue;
import se.synenia.prenly.domain.model.IssueIdentifier;
import se.synenia.prenly.domain.model.ReadingMode;

import android.view.animation.DecelerateInterpolator;
import androidx.collection.SparseArrayCompat;
import unnamed.ProjectColors;
import unnamed.TypefaceLoader;

/**
 * Iteration over this layout is delegated to a ChildIterator built over it; the custom
 * layout-param overrides below keep every child on MarginLayoutParams so margin-aware layout rects
 * can be computed.
 */
public class ReaderPageLayout extends LinearLayout implements Iterable<View> {
    private final LayoutInflater layoutInflater;
    private final ReaderPageLayoutContentBinding viewBinding;
    private final ReaderArticleBottomButtonsBinding bottomButtonsBinding;

    /**
     * Passed to the replica screen together with the issue's own identifier when the replica
     * button is clicked.
     */
    private IssueIdentifier contextIssueIdentifier = null;
    /**
     * issue and article are set by init and read without null checks by
     * populateChildArticleContainer, initializeBottomButtons, openReplicaFor and scrollToArticle,
     * so init must come before setUp.
     */
    private Issue issue = null;
    private Article article = null;
    private Reader reader = null;
    private ReaderSettingsValues settings = null;
    /**
     * Refreshed from the settings on each applySettings call.
     */
    boolean ttsEnabled = true;
    /**
     * Guards populate so views are built only once until release resets it.
     */
    private boolean populated = false;

    /**
     * Shared result of makeLayoutRect; each call overwrites it, so a caller must read the returned
     * rect before the next call, as doLayout does.
     */
    private final Rect rect = new Rect(); // Used for layouting.
    /**
     * Cursor reused across doLayout passes: it is reset at the start of each pass and advanced by
     * makeLayoutRect.
     */
    private final LayoutContext layoutContext = new LayoutContext();
    /**
     * Maps an article id to the first view added for that article. It is cleared when child
     * article fragments are added, before their entries are put.
     */
    private final SparseArrayCompat<View> articleHeaderView = new SparseArrayCompat<>();
    /**
     * Tracked so applySettings can recolor every separator with the derived foreground color.
     */
    private final List<View> separatorViews = new ArrayList<>();

    /**
     * Kept so onDetachedFromWindow can cancel a running scroll animation.
     */
    private ValueAnimator scrollAnimator = null;
    private final TimeInterpolator scrollInterpolator = new DecelerateInterpolator();
    /**
     * Pending runnable that onDetachedFromWindow removes from the message queue; it is set through
     * the static accessor.
     */
    private Runnable postArticleScrolling = null;

    /**
     * addOnPageScrolled hooks this callback to the text scroll view; it receives the current
     * scrollY and the scroll view's hash code, never the scroll deltas.
     */
    @FunctionalInterface
    public interface ReaderPageScrolled {
        /**
         * @param scrollY the Y scroll position.
         * @param scrollViewId the hash code of the view that scrolled.
         */
        void onPageScrolled(final int scrollY, final int scrollViewId);
    }

    /**
     * Vertical layout cursor: childTop is the next free top position, and heightMod is extra
     * height given to the next child handled, or carried past it when that child is GONE.
     */
    public static final class LayoutContext {
        int childTop = 0;
        int heightMod = 0;
    }

    /**
     * Delegates with a default style attribute of 0.
     */
    public ReaderPageLayout(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ReaderPageLayout(
        final Context context,
        final AttributeSet attrs,
        final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        layoutInflater = LayoutInflater.from(context);
        // The content layout is inflated into this view, while the bottom buttons are inflated
        // without a parent because addBottomButtons later puts them into the fragment container.
        viewBinding = ReaderPageLayoutContentBinding.inflate(layoutInflater, this);
        bottomButtonsBinding = ReaderArticleBottomButtonsBinding.inflate(layoutInflater);

        // Loaded once here and only applied to the replica button.
        Typeface arialBold = TypefaceLoader.loadTypeface(context);
        bottomButtonsBinding.replicaButton.setTypeface(arialBold);
    }

    /**
     * Creates a full-width separator 10 dp tall with a 40 dp bottom margin. It gets no color until
     * the next applySettings recolors separatorViews.
     */
    private void addArticleSeparatorView() {
        View separator = new View(getContext());
        int topMargin = ViewUtils.dpToPx(40);
        LinearLayout.LayoutParams layoutParams = new LayoutParams(
            LayoutParams.MATCH_PARENT,
            ViewUtils.dpToPx(10)
        );
        layoutParams.bottomMargin = topMargin;
        separator.setLayoutParams(layoutParams);
        separatorViews.add(separator);
        viewBinding.fragmentContainer.addView(separator);
    }

    private void addBottomButtons() {
        // initializeBottomButtons reads issue, so this needs init to have run.
        initializeBottomButtons();
        viewBinding.fragmentContainer.addView(bottomButtonsBinding.getRoot());
    }

    /**
     * Appends each short child article after a separator, and its paragraph indices continue from
     * the given offset. Example: a body of 5 fragments starts the first child at 5, and if that
     * child has 3 fragments the next child starts at 8.
     */
    private void addChildArticleFragmentsToContainer(int paragraphIndex) {
        separatorViews.clear();

        // Clear the article id to header view map.
        articleHeaderView.clear();

        // The null checks come after the clearing, so with no issue or article both the separators
        // and the header map end up empty.
        if (issue == null) return;
        if (article == null) return;

        List<Article> childArticles = issue.getChildArticles(article.getId(), Article::isShortArticle);
        for (Article childArticle : childArticles) {
            addArticleSeparatorView();
            paragraphIndex += addFragmentsToContainer(childArticle, false, paragraphIndex);
        }
    }

    /**
     * Adds one article's fragment views to the fragment container and returns how many fragments
     * it added, which the caller adds to its running paragraph offset.
     */
    private int addFragmentsToContainer(Article articleToAdd, boolean addId, int paragraphIndex) {
        if (articleToAdd == null) return 0;

        List<DocumentFragment> fragments = ArticleUtil.INSTANCE.getFragments(articleToAdd, issue);
        for (DocumentFragment fragment : fragments) {
            // Shifts each fragment's index by the offset. Example: offset 5 and original index 2
            // give paragraph index 7.
            fragment.setParagraphIndex(paragraphIndex + fragment.getOriginalParagraphIndex());

            View view = fragment.getView(getContext());

            // Detach the view from a previous fragment container before adding it.
            if (view.getParent() != null && ((View) view.getParent()).getId() == R.id.fragment_container) {
                ((ViewGroup) view.getParent()).removeView(view);
            }

            viewBinding.fragmentContainer.addView(view);
            // Only the first view of each article is remembered as its header.
            if (articleHeaderView.indexOfKey(articleToAdd.getId()) < 0) {
                articleHeaderView.put(articleToAdd.getId(), view);
            }
            // Text views are set up only after the view is in the container, using the reader from
            // init.
            fragment.initTextViews(getContext(), reader);
        }
        // This is a count of fragments, not the highest index assigned.
        return fragments.size();
    }

    /**
     * The lambda ignores the scroll positions it is handed and reads the scroll view's current
     * scrollY through notifyPageScrolled.
     */
    private void addOnPageScrolled(ReaderPageScrolled readerPage) {
        viewBinding.textScrollView.setOnScrollChangeListener(
            (view, scrollX, scrollY, oldScrollX, oldScrollY) -> notifyPageScrolled(this, readerPage)
        );
    }

    /**
     * Computes the layout rects of the fragment container and the child article layout
     * and passes them to the callback.
     */
    private void doLayout(
        final ChildLayoutCallback callback,
        final int heightMod,
        final int l,
        final int t,
        final int r,
        final int b) {
        // Only the width r - l is used, so the absolute left/top passed in do not matter.
        final int paddingLeft = getPaddingLeft();
        final int paddingTop = getPaddingTop();
        final int paddingRight = r - l - getPaddingRight(); // Right edge of the content area.

        // The cursor is reset on every pass, so heightMod applies only to the first child handled
        // in this pass.
        layoutContext.childTop = paddingTop;
        layoutContext.heightMod = heightMod;

        // The fragment container is placed first and the child article layout is stacked below it.
        // A GONE child gets no callback and its heightMod moves into the cursor.
        Rect childFrame = makeLayoutRect(viewBinding.fragmentContainer, layoutContext, paddingLeft, paddingRight);
        if (childFrame != null) {
            callback.doLayout(viewBinding.fragmentContainer, childFrame.left, childFrame.top, childFrame.right, childFrame.bottom);
        }

        childFrame = makeLayoutRect(viewBinding.childArticleLayout, layoutContext, paddingLeft, paddingRight);
        if (childFrame != null) {
            callback.doLayout(viewBinding.childArticleLayout, childFrame.left, childFrame.top, childFrame.right, childFrame.bottom);
        }
    }

    /**
     * Public wrapper so populateChildArticleContainer can pass it as a filter method reference.
     */
    public static boolean isStandardArticle(final Article article) {
        return isStandardArticleType(article);
    }

    /**
     * Collects the RecyclableFragment entries from the article's fragments plus those of its child
     * articles, or an empty list when no article is set.
     */
    private List<RecyclableFragment> getRecyclableFragments() {
        if (article == null) return Collections.emptyList();

        ArrayList<RecyclableFragment> recyclableFragments = new ArrayList<>();
        for (DocumentFragment fragment : ArticleUtil.INSTANCE.getFragmentsWithChildArticles(article, issue)) {
            if (fragment instanceof RecyclableFragment) {
                recyclableFragments.add((RecyclableFragment) fragment);
            }
        }
        return recyclableFragments;
    }

    /**
     * Margin on each side = (1 - lineWidth) * width / 2. Example: lineWidth 0.8 on a 1000 px wide
     * page gives 100 px. Before layout the width is 0, so the margin is 0.
     */
    private int getTextViewMargin(ReaderSettingsValues settings) {
        return (int) ((1 - settings.getLineWidth()) * getWidth() / 2);
    }

    private void initializeBottomButtons() {
        Context context = getContext();
        bottomButtonsBinding.replicaButton.setOnClickListener((v) -> openReplicaFor(context, v));
        // The replica button shows only when the issue has a replica and its reading mode is not
        // already REPLICA.
        if (IssueUtil.INSTANCE.getReadingMode(issue) != ReadingMode.REPLICA && issue.hasReplica()) {
            bottomButtonsBinding.replicaButton.setVisibility(View.VISIBLE);
        } else {
            bottomButtonsBinding.replicaButton.setVisibility(View.GONE);
        }
    }

    public boolean isTtsEnabled() {
        return ttsEnabled;
    }

    /**
     * True only for a FragmentMediaContainer whose presentation is INLINE.
     */
    private boolean isInlineMediaContainer(final DocumentFragment fragment) {
        return fragment instanceof FragmentMediaContainer &&
            ((FragmentMediaContainer) fragment).getPresentation() == Presentation.INLINE;
    }

    @Override
    public Iterator<View> iterator() {
        return new ChildIterator(this);
    }

    /**
     * The text margin depends on width, so the stored settings are applied again once, after the
     * layout that follows the configuration change.
     */
    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        DelegateSettingsApplier listener = new DelegateSettingsApplier(settings);
        addOnLayoutChangeListener(listener);
    }

    /**
     * Stops any scroll animation and pending scroll runnable so neither runs against a detached
     * view.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (scrollAnimator != null) {
            scrollAnimator.cancel();
            scrollAnimator = null;
        }
        if (postArticleScrolling != null) {
            removeCallbacks(postArticleScrolling);
            postArticleScrolling = null;
        }
    }

    /**
     * Each event goes to this view's own onTouchEvent, and returning false never intercepts, so
     * children still receive the event.
     */
    @Override
    public boolean onInterceptTouchEvent(final MotionEvent ev) {
        onTouchEvent(ev);
        return false;
    }

    /**
     * The replica screen opens on the spread linked to this page's article id.
     */
    private void openReplicaFor(final Context context, final View view) {
        long spreadId = issue.getReplicaSpreadIdByArticleId(article.getId());
        context.startActivity(ReplicaActivity.startActivityIntent(context, contextIssueIdentifier, issue.getIdentifier(), spreadId));
    }

    /**
     * Runs a layout pass that records only the fragment container's rect, then offsets forView's
     * parent-relative bounds by that rect's left/top. Example: container at left 16, top 0 and a
     * view at (0,300,500,400) give (16,300,516,400). If the container is GONE the offset stays at
     * 0.
     */
    public Rect queryLayoutRect(View forView, final int heightMod) {
        final Rect childRect = new Rect();
        doLayout(
            (view, l1, t1, r1, b1) -> setRectIfFragmentContainer(childRect, view, l1, t1, r1, b1),
            heightMod,
            getLeft(),
            getTop(),
            getRight(),
            getBottom()
        );
        return new Rect(
            childRect.left + forView.getLeft(),
            childRect.top + forView.getTop(),
            childRect.left + forView.getRight(),
            childRect.top + forView.getBottom()
        );
    }

    private void reportPageScrolled(ReaderPageScrolled readerPageScrolled) {
        readerPageScrolled.onPageScrolled(
            viewBinding.textScrollView.getScrollY(),
            viewBinding.textScrollView.hashCode()
        );
    }

    /**
     * Fragments are recycled before their views are removed. populated is then reset so a later
     * setUp rebuilds the page.
     */
    public void release() {
        for (RecyclableFragment fragment : getRecyclableFragments()) {
            fragment.recycle();
        }
        viewBinding.fragmentContainer.removeAllViews();
        viewBinding.childArticleContainer.removeAllViews();
        populated = false;
    }

    /**
     * A header view from the map is scrolled to when present. For the page's own article with no
     * entry the page scrolls to the top, and any other unmatched id does nothing.
     */
    public void scrollToArticle(int articleId) {
        final View view = (View) articleHeaderView.get(articleId);

        if (view != null) {
            scrollToView(view);
        } else if (articleId == article.getId()) {
            startScrollingAnimator(0);
        }
    }

    /**
     * Only views directly inside the fragment container are scrolled to. Until a view is laid out
     * its top is not final, so the scroll is left to a layout-change listener built with this
     * layout.
     */
    private void scrollToView(View view) {
        if (view.getParent() != viewBinding.fragmentContainer) {
            return;
        }
        if (view.isLaidOut()) {
            startScrollingAnimator(view.getTop());
        } else {
            view.addOnLayoutChangeListener(new ReaderPageLayout$1(this));
        }
    }

    /**
     * Keeps the settings for later reapplying, such as after a configuration change.
     */
    public void setAndApplySettings(final ReaderSettingsValues settings) {
        this.settings = settings;
        applySettings(settings);
    }

    /**
     * The first fragment gets spacing for both values when it is not a container, or when it is an
     * inline media container on a screen that is not small; every other fragment gets 0 first.
     * Example: spacing 16 gives (16,16) for a first text fragment and (0,16) afterwards.
     */
    private void setFragmentParagraphSpacing(DocumentFragment fragment, boolean isFirstChild, final int spacing) {
        if (isFirstChild && (!(fragment instanceof FragmentContainer) || shouldDisplayFragmentInline(getContext(), fragment))) {
            fragment.setParagraphSpacing(getContext(), spacing, spacing);
        } else {
            fragment.setParagraphSpacing(getContext(), 0, spacing);
        }
    }

    /**
     * Stores the given bounds when the view is the fragment container.
     */
    private void setRectIfFragmentContainer(Rect bounds,
                                            final View view,
                                            final int left,
                                            final int top,
                                            final int right,
                                            final int bottom) {
        // Any other view is ignored, so bounds stay unchanged for the child article layout.
        if (view == viewBinding.fragmentContainer) {
            bounds.set(left, top, right, bottom);
        }
    }

    /**
     * Order: build the views, then apply settings (now, or after the first layout so the
     * width-based margin is not computed from 0), then restore recyclable fragments.
     */
    public void setUp(ReaderSettingsValues settings) {
        populate();

        if (isLaidOut()) {
            setAndApplySettings(settings);
        } else {
            this.settings = settings;
            addOnLayoutChangeListener(new DelegateSettingsApplier(settings));
        }
        for (RecyclableFragment fragment : getRecyclableFragments()) {
            fragment.restore();
        }
    }

    public void smoothScrollTo(int y) {
        viewBinding.textScrollView.smoothScrollTo(0, y);
    }

    /**
     * Inline display needs both a screen that is not small and an inline media container.
     */
    private boolean shouldDisplayFragmentInline(Context context, DocumentFragment fragment) {
        return !DeviceUtils.deviceHasSmallScreen(context) && isInlineMediaContainer(fragment);
    }

    /**
     * Only MarginLayoutParams are changed, and only when the left or right margin differs, so
     * repeated calls with the same margin do not call setLayoutParams again.
     */
    private void updateMargins(View view, final int margin) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params instanceof MarginLayoutParams) {
            MarginLayoutParams marginParams = (MarginLayoutParams) params;
            if (marginParams.leftMargin != margin || marginParams.rightMargin != margin) {
                marginParams.setMargins(margin, marginParams.topMargin, margin, marginParams.bottomMargin);
                view.setLayoutParams(marginParams);
            }
        }
    }

    /**
     * Returns the shared rect for a visible child and advances the cursor to its bottom. Example:
     * childTop 0, heightMod 20, measured height 300, top margin 8, bottom margin 10 give top 8 and
     * height 310, so bottom is 318 and the next child starts at 318.
     */
    private Rect makeLayoutRect(
        View child,
        LayoutContext lc,
        int paddingLeft,
        int paddingRight) {
        // A GONE child takes no space, but pending heightMod still moves the cursor so later
        // children shift by the same amount.
        if (child.getVisibility() == GONE) {
            lc.childTop += lc.heightMod;
            lc.heightMod = 0;
            return null; // Skip invisible views.
        }

        int childWidth  = child.getMeasuredWidth();
        int childHeight = child.getMeasuredHeight();

        int childLeft = paddingLeft;
        int childTop = lc.childTop;
        int childRight = paddingRight;
        // The bottom margin is taken from the height below, not added after the child.
        int height = childHeight + lc.heightMod;

        ViewGroup.LayoutParams layoutParams = child.getLayoutParams();
        if (layoutParams instanceof MarginLayoutParams) {
            MarginLayoutParams marginParams = (MarginLayoutParams) layoutParams;
            childLeft   += marginParams.leftMargin;
            childTop    += marginParams.topMargin;
            childRight  -= marginParams.rightMargin;
            height      -= marginParams.bottomMargin;
        }

        // A negative height moves the top up instead.
        if (height < 0) {
            childTop += height;
            height = 0;
        }

        int childBottom = height + childTop;
        // The right edge is the smaller of measured width plus left and the padded right edge, so
        // a child never extends past the content area.
        childRight = Math.min(childWidth + childLeft, childRight);

        rect.set(childLeft, childTop, childRight, childBottom);

        // Consuming heightMod here means it affects only one child per pass.
        lc.childTop = childBottom;
        lc.heightMod = 0;
        return rect;
    }

    /**
     * Children added without params fill this layout in both directions.
     */
    @Override
    public LinearLayout.LayoutParams generateDefaultLayoutParams() {
        return new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    public boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    @Override
    public LinearLayout.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LinearLayout.LayoutParams(getContext(), attrs);
    }

    @Override
    public LinearLayout.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new LinearLayout.LayoutParams(p);
    }

    // region // private static methods

    private static boolean isStandardArticleType(Article article) {
        // Both the type and the subtype must match exactly; calling equals on the literals makes a
        // null type or subtype give false.
        return "standard".equals(article.getType()) && "default".equals(article.getSubType());
    }

    // endregion // private static methods
    // region // static accessors

    public static void notifyPageScrolled(ReaderPageLayout reader, ReaderPageScrolled readerPage) {
        // Static entry used by the scroll listener lambda to read the current scroll position.
        reader.reportPageScrolled(readerPage);
    }

    public static void setFragmentRect(ReaderPageLayout reader, Rect childBounds, final View child, final int l, final int t, final int r, final int b) {
        reader.setRectIfFragmentContainer(childBounds, child, l, t, r, b);
    }

    public static void updateMarginsOf(ReaderPageLayout reader, final int margin, int textViewMargin, View view) {
        // The second argument becomes both the left and the right margin; from applySettings that
        // is the computed text margin.
        reader.updateMargins(view, margin);
    }

    public static void scrollToViewOf(ReaderPageLayout reader, View view) {
        reader.scrollToView(view);
    }

    public static Runnable getPostArticleScrolling(ReaderPageLayout reader) {
        return reader.postArticleScrolling;
    }

    public static void setPostArticleScrolling(ReaderPageLayout reader, DeferredViewAction postArticleScrolling) {
        reader.postArticleScrolling = postArticleScrolling;
    }

    // endregion

    public void init(
        final IssueIdentifier contextIssueIdentifier,
        final Issue issue,
        final Article article,
        final Reader reader,
        final ReaderSettingsValues settings,
        final ReaderPageScrolled onPageScrolled
    ) {
        // Only stores references and registers the scroll callback; no views are built and no
        // settings are applied until setUp.
        this.contextIssueIdentifier = contextIssueIdentifier;
        this.issue = issue;
        this.article = article;
        this.reader = reader;
        addOnPageScrolled(onPageScrolled);
        this.settings = settings;
    }

    /**
     * Colors the background, then styles each fragment (settings, side margins, paragraph
     * spacing), the child cards, the bottom buttons, the divider and separators, and finally the
     * part-articles text.
     */
    public void applySettings(final ReaderSettingsValues settings) {
        final Context context = getContext();
        final int intBackgroundColor = settings.displayMode.getColor(DisplayMode.ColorType.backgroundColor, context);
        setBackgroundColor(intBackgroundColor);

        this.ttsEnabled = settings.isTtsEnabled();
        int textViewMargin = getTextViewMargin(settings);

        DocumentFragment previousFragment = null; // Null until the first fragment has been handled.

        // The list includes child-article fragments after the main ones, so only the very first
        // fragment of the whole page gets the first-fragment spacing.
        for (DocumentFragment fragment : ArticleUtil.INSTANCE.getFragmentsWithChildArticles(article, issue)) {
            fragment.applySettings(context, settings);
            fragment.forEachMarginView(context, (index, marginView) -> updateMarginsOf(this, textViewMargin, index, marginView));
            // Math.round turns a fractional spacing into whole pixels, for example 12.5 into 13.
            setFragmentParagraphSpacing(fragment, previousFragment == null, Math.round(settings.paragraphSpacing()));
            previousFragment = fragment;
        }

        // Only children that are ReaderChildArticleView cards receive the settings.
        for (int s = 0; s < viewBinding.childArticleContainer.getChildCount(); s++) {
            View possibleChildArticleView = viewBinding.childArticleContainer.getChildAt(s);
            if (possibleChildArticleView instanceof ReaderChildArticleView) {
                ((ReaderChildArticleView) possibleChildArticleView).applySettings(settings);
            }
        }

        // The bottom buttons share the text margin so they line up with the body text.
        updateMargins(bottomButtonsBinding.getRoot(), textViewMargin);

        final int intForegroundColor = settings.displayMode.getColor(DisplayMode.ColorType.foregroundColor, context);
        // The foreground color and its contrast ratio against the background go to withAlpha, and
        // the same result colors the child-article layout, the divider and every separator.
        final float contrast = ProjectColors.contrastRatio(intForegroundColor, intBackgroundColor);
        viewBinding.childArticleLayout.setBackgroundColor(ProjectColors.withAlpha(intForegroundColor, contrast));
        viewBinding.divider.setBackgroundColor(ProjectColors.withAlpha(intForegroundColor, contrast));
        for (final View view : this.separatorViews) {
            view.setBackgroundColor(ProjectColors.withAlpha(intForegroundColor, contrast));
        }

        updatePartArticlesText(settings);
    }

    /**
     * Later calls are no-ops until release resets the flag.
     */
    private void populate() {
        if (!populated) {
            populateFragmentContainer();
            populateChildArticleContainer();
            populated = true;
        }
    }

    /**
     * Shows the child-article section only when the article has standard child articles, with one
     * card per child. Bottom-button padding is zeroed only when cards exist.
     */
    private void populateChildArticleContainer() {
        final List<Article> childArticles = issue.getChildArticles(
            article.getId(),
            ReaderPageLayout::isStandardArticle
        );
        if (childArticles.isEmpty()) {
            viewBinding.childArticleLayout.setVisibility(GONE);
        } else {
            viewBinding.childArticleLayout.setVisibility(VISIBLE);
            final IssueIdentifier issueIdentifier = issue.getIdentifier();

            viewBinding.childArticleContainer.removeAllViews();

            for (Article childArticle : childArticles) {
                // Not set to last ViewGroup param, because we'll ADD THE VIEW later.
                ReaderChildArticleView childArticleLayout =
                    (ReaderChildArticleView) layoutInflater.inflate(
                        R.layout.fragment_reader_childarticle_card,
                        viewBinding.childArticleContainer,
                        false
                    );
                // Each card is added to the container before init is called on it.
                viewBinding.childArticleContainer.addView(childArticleLayout);
                childArticleLayout.init(issueIdentifier, issue, childArticle);
            }
            bottomButtonsBinding.getRoot().setPadding(0, 0, 0, 0);
        }
    }

    /**
     * Order matters: the body starts at paragraph 0, the bottom buttons follow the body, and short
     * child articles come after them, numbered from the body's fragment count.
     */
    private void populateFragmentContainer() {
        viewBinding.fragmentContainer.removeAllViews();

        int bodyTextCount = addFragmentsToContainer(this.article, true, 0);
        addBottomButtons();
        addChildArticleFragmentsToContainer(bodyTextCount);
    }

    /**
     * Animates the scroll view's scrollY to yPos over 600 ms with deceleration. Auto-cancel stops
     * an earlier animator on the same target and property when this one starts.
     */
    private void startScrollingAnimator(final int yPos) {
        final ObjectAnimator scrollYObjectAnimator =
            ObjectAnimator.ofInt(viewBinding.textScrollView, "scrollY", yPos).setDuration(600);
        scrollYObjectAnimator.setAutoCancel(true);
        scrollYObjectAnimator.setInterpolator(scrollInterpolator);
        scrollAnimator = scrollYObjectAnimator;
        scrollYObjectAnimator.start();
    }

    /**
     * The part-articles label takes the foreground color and the settings typeface.
     */
    private void updatePartArticlesText(final ReaderSettingsValues settings) {
        viewBinding.partArticles.setTextColor(settings.displayMode.getColor(DisplayMode.ColorType.foregroundColor, getContext()));
        viewBinding.partArticles.setTypeface(settings.typeface, Typeface.NORMAL);
    }

    // region // internal classes

    public final class DelegateSettingsApplier implements View.OnLayoutChangeListener {
        /**
         * The settings captured when the listener is made are applied later, not the field's value
         * at that time.
         */
        private final ReaderSettingsValues settings;

        public DelegateSettingsApplier(final ReaderSettingsValues settings) {
            this.settings = settings;
        }

        @Override
        public void onLayoutChange(
            View view,
            int left, int top, int right, int bottom,
            int left2, int top2, int right2, int bottom2) {
            // The listener removes itself, so it fires once, and it posts applySettings so the
            // work runs after the current layout pass rather than inside it.
            view.removeOnLayoutChangeListener(this);
            view.post(() -> applySettings(settings));
        }
    }

}
// endregion

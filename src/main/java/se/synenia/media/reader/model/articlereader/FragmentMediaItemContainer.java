/*
 * Finds, among its child fragments, the first reference (the media) and the first paragraph (the
 * caption), and stacks their views vertically in one layout built lazily. The click listener is
 * stored so it can be set before or after that layout exists. A slideshow page uses the
 * fixed-height form so that its pages share one height. Settings are passed to every child
 * fragment, whether or not it is shown.
 */
package se.synenia.media.reader.model.articlereader;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import se.synenia.media.reader.R;
import se.synenia.media.reader.model.ReaderSettingsValues;
import se.synenia.prenly.domain.model.Article;
import se.synenia.prenly.domain.model.Issue;

/**
 * One media item of an article: its reference (image or video) with an optional caption below.
 */
public abstract class FragmentMediaItemContainer extends FragmentContainer {
    private LinearLayout view = null;
    private View.OnClickListener itemClickListener = null;

    public FragmentMediaItemContainer(Issue issue, Article article, int origParagraphIndex) {
        super(issue, article, origParagraphIndex);
    }

    /**
     * Returns the first FragmentReference in child order, or null when there is none; a later
     * reference gets no view here.
     */
    public FragmentReference getReferenceFragment() {
        for (DocumentFragment fragment : fragments) {
            if (fragment instanceof FragmentReference) {
                return (FragmentReference) fragment;
            }
        }
        return null;
    }

    /**
     * The first FragmentParagraph is taken as the caption; further paragraphs get no view here.
     */
    public FragmentParagraph getCaptionFragment() {
        for (DocumentFragment fragment : fragments) {
            if (fragment instanceof FragmentParagraph) {
                return (FragmentParagraph) fragment;
            }
        }
        return null;
    }

    /**
     * Applies at once when the view exists, else getView sets it when it builds the layout, so the
     * order of the two calls does not matter.
     */
    public void setItemClickListener(View.OnClickListener listener) {
        itemClickListener = listener;
        if (view != null) {
            view.setOnClickListener(listener);
        }
    }

    @Override
    public View getView(Context context) {
        return getView(context, false);
    }

    /**
     * @param fixedHeight true when the item is one page of several in a slideshow: the media then
     *                    takes the reader's image height so that all pages line up.
     */
    public View getView(Context context, boolean fixedHeight) {
        // Built on the first call only: the fixedHeight of that call decides the layout, and later
        // calls return the cached view whatever flag or context they pass.
        if (view == null) {
            this.context = context;
            view = new LinearLayout(context);
            view.setOrientation(LinearLayout.VERTICAL);
            FragmentReference reference = getReferenceFragment();
            if (reference != null) {
                View mediaView = reference.getView(context);
                // A fixed height is the reader_article_image_height dimension in pixels; otherwise
                // the media wraps its content.
                int height = fixedHeight
                        ? context.getResources().getDimensionPixelSize(R.dimen.reader_article_image_height)
                        : ViewGroup.LayoutParams.WRAP_CONTENT;
                view.addView(mediaView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
            }
            FragmentParagraph caption = getCaptionFragment();
            if (caption != null) {
                view.addView(caption.getView(context));
            }
            view.setOnClickListener(itemClickListener);
        }
        return view;
    }

    @Override
    public void applySettings(Context context, ReaderSettingsValues settings, OnTextViewCallback onTextView) {
        for (DocumentFragment fragment : fragments) {
            fragment.applySettings(context, settings, onTextView);
        }
    }
}

package se.synenia.media.reader.model.articlereader;

import android.content.Context;

import se.synenia.prenly.domain.model.Article;
import se.synenia.prenly.domain.model.Issue;

/**
 * A reference from the document to one of the article's media (an image id or a video hash).
 */
public abstract class FragmentReference extends DocumentFragment implements RecyclableFragment {
    protected final Issue issue;
    protected final Article article;
    protected final String reference;

    public FragmentReference(Issue issue, Article article, String reference, int origParagraphIndex) {
        super(origParagraphIndex);
        this.issue = issue;
        this.article = article;
        this.reference = reference;
        this.readable = false;
    }

    public String getReference() {
        return reference;
    }

    public Article getArticle() {
        return article;
    }

    public Issue getIssue() {
        return issue;
    }

    @Override
    public void forEachTextView(Context context, OnTextViewCallback callback) {
        // a media reference shows no text of its own; its caption is a sibling fragment
    }

    @Override
    public void forEachMarginView(Context context, OnMarginViewCallback callback) {
        callback.onView(0, getView(context));
    }
}

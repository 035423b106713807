/*
 * Groups child fragments into one document fragment that is not itself readable. It exposes no
 * text or margin views of its own, so the base class's settings, text and spacing operations find
 * nothing here and do not reach the children. Recycle and restore are forwarded to the direct
 * children that support them, and nested containers pass them further down.
 */
package se.synenia.media.reader.model.articlereader;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import se.synenia.prenly.domain.model.Article;
import se.synenia.prenly.domain.model.Issue;

public abstract class FragmentContainer extends DocumentFragment implements RecyclableFragment {
    protected final Article article;
    protected final List<DocumentFragment> fragments = new ArrayList<>();
    protected final Issue issue;
    protected Context context = null;

    public FragmentContainer(Issue issue, Article article, int origParagraphIndex) {
        super(origParagraphIndex);

        this.readable = false;
        this.article = article;
        this.issue = issue;
    }

    /**
     * Returns the result of List.add, which for this ArrayList is always true.
     */
    public boolean addFragment(DocumentFragment fragment) {
        return fragments.add(fragment);
    }

    @Override
    public void forEachTextView(Context context, OnTextViewCallback callback) {
        // intentionally empty
    }

    @Override
    public void forEachMarginView(Context context, OnMarginViewCallback callback) {
        // intentionally empty
    }

    /**
     * Searches depth first with equals and descends into child containers, so a fragment nested at
     * any depth is found.
     */
    public boolean containsFragment(DocumentFragment searchFragment){
        for (DocumentFragment fragment: fragments) {
             if(fragment.equals(searchFragment)){
                return true;
             } else if(fragment instanceof FragmentContainer && ((FragmentContainer) fragment).containsFragment(searchFragment)){
                 return true;
             }
        }

        return false;
    }

    /**
     * Builds a fresh list on each call, so recycle and restore see the current children.
     */
    private List<RecyclableFragment> getRecyclableFragments() {
        List<RecyclableFragment> recyclableFragments = new ArrayList<>();
        for (DocumentFragment documentFragment : fragments) {
            if (documentFragment instanceof RecyclableFragment)
                recyclableFragments.add((RecyclableFragment) documentFragment);
        }
        return recyclableFragments;
    }

    @Override
    public void recycle() {
        for (RecyclableFragment recyclableFragment : getRecyclableFragments()) {
            recyclableFragment.recycle();
        }
    }

    @Override
    public void restore() {
        for (RecyclableFragment recyclableFragment : getRecyclableFragments()) {
            recyclableFragment.restore();
        }
    }

}

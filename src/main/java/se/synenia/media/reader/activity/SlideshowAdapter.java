/*
 * Feeds the slideshow pager one page per image or video item and skips every other document
 * fragment. Fragments it creates are kept in a cache keyed by position, so getItem reuses them and
 * toggleOverlayVisible can reach each live page; destroyItem drops entries as the pager discards
 * pages. Toggling fades the caption text of cached SlideshowFragment pages together with the close
 * button through an AnimatedValue with duration argument 0.2. The fade-out hides them when it
 * ends, and the fade-in shows them when it ends.
 */
package se.synenia.media.reader.activity;

import android.text.Spanned;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

import se.synenia.media.reader.fragment.ImageSlideshowFragment;
import se.synenia.media.reader.fragment.SlideshowFragment;
import se.synenia.media.reader.fragment.VideoSlideshowFragment;
import se.synenia.media.reader.model.articlereader.DocumentFragment;
import se.synenia.media.reader.model.articlereader.FragmentImageContainer;
import se.synenia.media.reader.model.articlereader.FragmentMediaItemContainer;
import se.synenia.media.reader.model.articlereader.FragmentVideoContainer;
import se.synenia.media.reader.reader.Reader;
import se.synenia.media.reader.utils.AnimatedValue;
import se.synenia.prenly.domain.model.Article;
import se.synenia.prenly.domain.model.IssueIdentifier;

import androidx.fragment.app.FragmentStatePagerAdapter;

public class SlideshowAdapter extends FragmentStatePagerAdapter {

    /**
     * The fade in progress, kept so that a new toggle can stop it before starting the opposite
     * fade.
     */
    private AnimatedValue animatedValue = null;
    private boolean overlayVisible = true;
    /**
     * Holds only pages the pager currently keeps; keys are indexes into items, not into the
     * original fragment list.
     */
    private final SparseArray<Fragment> fragments = new SparseArray<>();
    private final List<FragmentMediaItemContainer> items = new ArrayList<>();
    private final IssueIdentifier issueIdentifier;
    private final Article article;
    private final Reader reader;
    private final View closeButton;

    public SlideshowAdapter(FragmentManager fragmentManager, IssueIdentifier issueIdentifier, Article article,
                            List<DocumentFragment> documentFragments, Reader reader, View closeButton) {
        super(fragmentManager);

        // Non-media fragments are filtered out, so position 0 is the first media item; with none,
        // getCount is 0.
        for (DocumentFragment fragment: documentFragments) {
            if (fragment instanceof FragmentMediaItemContainer)
                items.add((FragmentMediaItemContainer)fragment);
        }
        this.issueIdentifier = issueIdentifier;
        this.article = article;
        this.reader = reader;
        this.closeButton = closeButton;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        fragments.remove(position);
        super.destroyItem(container, position, object);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    public IssueIdentifier getIssueIdentifier() {
        return issueIdentifier;
    }

    @Override
    public Fragment getItem(int position) {

        // A cached page is returned as it is; otherwise one is built from the item at this
        // position.
        Fragment fragment = fragments.get(position);
        if (fragment == null) {

            FragmentMediaItemContainer item = items.get(position);
            final String reference = item.getReferenceFragment().getReference();
            Spanned caption = null;

            if (item.getCaptionFragment() != null)
                caption = item.getCaptionFragment().getText();

            // An item that is neither an image nor a video container leaves fragment null, and
            // nothing is cached for it.
            if (item instanceof FragmentImageContainer) {
                fragment = ImageSlideshowFragment.newInstance(this, reference, caption);
                fragments.put(position, fragment);
            } else if (item instanceof FragmentVideoContainer) {
                // The reference is used as a hash to look up the article's video.
                fragment = VideoSlideshowFragment.newInstance(this, article.getVideoByHash(reference), caption);
                fragments.put(position, fragment);
            }
        }

        return fragment;
    }

    public Reader getReader() {
        return reader;
    }

    public boolean isOverlayVisible() {
        return overlayVisible;
    }

    public void toggleOverlayVisible() {
        if (animatedValue != null) {
            animatedValue.stopAnimation();
        }

        // The flag flips at once, before the fade runs, so a quick second toggle reverses
        // direction.
        if (overlayVisible) {
            overlayVisible = false;

            // The fade-out starts from the button's current alpha, so stopping a half-done fade-in
            // continues from there, e.g. from 0.6 down to 0.
            animatedValue = new AnimatedValue() {
                @Override
                public void onEnd(float value) {
                    // Text is hidden only at the end, once alpha has reached 0.
                    for (int i = 0; i < fragments.size(); ++i) {
                        if (fragments.valueAt(i) instanceof SlideshowFragment) {
                            ((SlideshowFragment) fragments.valueAt(i)).setTextVisible(false);
                        }
                    }
                    closeButton.setVisibility(View.GONE);
                }

                @Override
                public void onValueUpdated(float value) {
                    for (int i = 0; i < fragments.size(); ++i) {
                        if (fragments.valueAt(i) instanceof SlideshowFragment) {
                            ((SlideshowFragment) fragments.valueAt(i)).setTextAlpha(value);
                        }
                    }
                    closeButton.setAlpha(value);
                }
            }.from(closeButton.getAlpha()).to(0.0, 0.2).animate();
        } else {
            overlayVisible = true;

            // The fade-in always starts at 0 rather than the current alpha, so interrupting a
            // fade-out restarts the fade from fully transparent.
            animatedValue = new AnimatedValue() {
                @Override
                public void onEnd(float value) {
                    for (int i = 0; i < fragments.size(); ++i) {
                        if (fragments.valueAt(i) instanceof SlideshowFragment) {
                            ((SlideshowFragment) fragments.valueAt(i)).setTextVisible(true);
                        }
                    }
                    closeButton.setVisibility(View.VISIBLE);
                }

                @Override
                public void onValueUpdated(float value) {
                    for (int i = 0; i < fragments.size(); ++i) {
                        if (fragments.valueAt(i) instanceof SlideshowFragment) {
                            ((SlideshowFragment) fragments.valueAt(i)).setTextAlpha(value);
                        }
                    }
                    closeButton.setAlpha(value);
                }
            }.from(0.0).to(1.0, 0.2).animate();
        }
    }
}

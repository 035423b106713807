/*
 * Builds, on the first getView, a pager over the container's media fragments with a page indicator
 * that counts from 1 and is hidden when there is a single item. A tap on any page goes to
 * onItemClicked, which looks up the pager's current page and, when it is a media item with a
 * reference, posts an OpenSlideshowEvent on the default EventBus. Settings go to the slideshow
 * adapter, which exists only once the view has been built.
 */
package se.synenia.media.reader.model.articlereader;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import java.util.List;

import androidx.viewpager.widget.ViewPager;

import se.synenia.media.reader.databinding.DocumentFragmentMediaContainerBinding;
import se.synenia.media.reader.model.ReaderSettingsValues;
import se.synenia.media.reader.thread.EventBus;
import se.synenia.prenly.domain.model.Article;
import se.synenia.prenly.domain.model.Issue;

/**
 * A group of media items shown as a swipeable slideshow in the article (inline) or opened full
 * screen; tapping an item opens the slideshow at it.
 */
public class FragmentMediaContainer extends FragmentContainer {
    private final Presentation presentation;

    private DocumentFragmentMediaContainerBinding binding = null;
    private ContainerSlideShowAdapter adapter = null;

    public FragmentMediaContainer(Issue issue, Article article, int origParagraphIndex, Presentation presentation) {
        super(issue, article, origParagraphIndex);
        this.presentation = presentation;
    }

    public Presentation getPresentation() {
        return presentation;
    }

    /** The container's media items (image and video containers), in the order they are shown. */
    public List<DocumentFragment> getFragments() {
        return fragments;
    }

    @Override
    public View getView(Context context) {
        // The view is built once; later calls return the same root even with another context, and
        // the context of the first call is the one kept.
        if (binding == null) {
            this.context = context;
            binding = DocumentFragmentMediaContainerBinding.inflate(LayoutInflater.from(context));
            adapter = new ContainerSlideShowAdapter(context, fragments, this::onItemClicked);
            binding.slideshowViewPager.setAdapter(adapter);
            binding.slideshowPageIndicator.setTotalItemCount(fragments.size());
            // The indicator counts from 1: the first page shows as 1, and onPageSelected adds 1 to
            // the 0-based position, so position 2 shows as 3.
            binding.slideshowPageIndicator.setCurrentItem(1);
            binding.slideshowPageIndicatorContainer.setVisibility(fragments.size() > 1 ? View.VISIBLE : View.GONE);
            binding.slideshowViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    binding.slideshowPageIndicator.setCurrentItem(position + 1);
                }
            });
        }
        return binding.getRoot();
    }

    private void onItemClicked(View view) {
        // The clicked view is ignored; the pager's current position indexes fragments directly,
        // which matches only while the adapter shows one page per fragment in the same order.
        DocumentFragment current = fragments.get(binding.slideshowViewPager.getCurrentItem());
        if (current instanceof FragmentMediaItemContainer) {
            FragmentReference reference = ((FragmentMediaItemContainer) current).getReferenceFragment();
            if (reference != null) {
                EventBus.getDefault().post(new OpenSlideshowEvent(reference));
            }
        }
    }

    @Override
    public void applySettings(Context context, ReaderSettingsValues settings, OnTextViewCallback onTextView) {
        // Before the first getView there is no adapter, so these settings are dropped and not
        // replayed when the view is built later.
        if (adapter != null) {
            adapter.applySettings(context, settings);
        }
    }
}

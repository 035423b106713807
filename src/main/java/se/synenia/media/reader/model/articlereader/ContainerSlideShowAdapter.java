/*
 * Feeds a ViewPager with one page per DocumentFragment in the given list, using each fragment's
 * own view as the page object and adding it to or removing it from the pager's container.
 */
package se.synenia.media.reader.model.articlereader;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import androidx.viewpager.widget.PagerAdapter;

import se.synenia.media.reader.model.ReaderSettingsValues;

public class ContainerSlideShowAdapter extends PagerAdapter {
    private final Context context;
    private final List<DocumentFragment> fragments;

    private final View.OnClickListener onClickListener;

    public ContainerSlideShowAdapter(Context context, List<DocumentFragment> fragments,
                                     View.OnClickListener onClickListener) {
        this.context = context;
        this.fragments = fragments;

        this.onClickListener = onClickListener;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    /**
     * Media item containers get the click listener, and when there is more than one page they
     * supply their view through getView(context, true); every other case uses the plain
     * getView(context).
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        DocumentFragment fragment = fragments.get(position);
        if (fragment instanceof FragmentMediaItemContainer) {
            ((FragmentMediaItemContainer) fragment).setItemClickListener(onClickListener);
        }
        View view = (fragment instanceof FragmentMediaItemContainer) ?
            (getCount() > 1) ? ((FragmentMediaItemContainer) fragment).getView(context, true) : fragment.getView(context) :
                fragment.getView(context);

        container.addView(view);
        return view;
    }

    private static void applySettingsToFragment(Context context, ReaderSettingsValues settings,
                                                DocumentFragment fragment) {
        fragment.applySettings(context, settings);
    }

    /**
     * The page object is the view itself, so an identity comparison matches a page to its view.
     */
    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /**
     * Applies settings to every fragment in the list, whether or not its page is currently
     * instantiated.
     */
    public void applySettings(Context context, ReaderSettingsValues settings) {
        fragments.forEach(f -> applySettingsToFragment(context, settings, f));
    }
}

/*
 * Contract for a pager that returns the fragment at a given position.
 */
package se.synenia.media.reader.adapter;

import androidx.fragment.app.Fragment;

public interface FragmentPager {
    Fragment getFragment(int i);
}

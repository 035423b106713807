/*
 * Moves a view pager when a tab is selected; reselecting or unselecting a tab does nothing.
 */
package unnamed;

import androidx.viewpager.widget.ViewPager;

public final class ViewPagerTabListener implements TabSelectionListener {
    public final ViewPager viewPager;

    public ViewPagerTabListener(ViewPager viewPager) {
        this.viewPager = viewPager;
    }

    @Override
    public final void onTabReselected(com.google.android.material.tabs.b tab) {
    }

    @Override
    public final void onTabSelected(com.google.android.material.tabs.b tab) {
        // The tab's d value is passed as the pager's item index.
        this.viewPager.setCurrentItem(tab.d);
    }

    @Override
    public final void onTabUnselected(com.google.android.material.tabs.b tab) {
    }
}

/*
 * Adapts TabLayout's three-callback listener to one lambda that runs only on selection;
 * reselection and unselection are ignored.
 */
package se.synenia.media.reader.screens.mycontent

import com.google.android.material.tabs.TabLayout

class TabSelectListener(val selectCallback: (TabLayout.Tab) -> Unit) : TabLayout.OnTabSelectedListener {
    override fun onTabSelected(tab: TabLayout.Tab) {
        selectCallback(tab)
    }

    override fun onTabReselected(tab: TabLayout.Tab?) {}
    override fun onTabUnselected(tab: TabLayout.Tab?) {}
}

package se.synenia.media.reader.screens.mycontent

import com.google.android.material.tabs.TabLayout
import unnamed.TabListener

class TabSelectListener(val selectCallback: (TabLayout.Tab) -> Unit) : TabListener {
    override fun onTabSelected(tab: TabLayout.Tab) {
        selectCallback(tab)
    }

    override fun onTabReselected(tab: TabLayout.Tab?) {}
    override fun onTabUnselected(tab: TabLayout.Tab?) {}
}

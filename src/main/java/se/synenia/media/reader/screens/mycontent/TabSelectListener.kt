package se.synenia.media.reader.screens.mycontent

import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayout.OnTabSelectedListener as TabListener

class TabSelectListener(val selectCallback: (TabLayout.Tab) -> Unit) : TabListener {
    override fun onTabSelected(tab: TabLayout.Tab) {
        selectCallback(tab)
    }

    override fun onTabReselected(tab: TabLayout.Tab?) {}
    override fun onTabUnselected(tab: TabLayout.Tab?) {}
}

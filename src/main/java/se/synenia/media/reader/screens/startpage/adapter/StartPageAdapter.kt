/*
 * Supplies a ViewPager2 with one fragment per TabPage, building each through
 * StartPageFragmentFactory and passing every page the same scroll callback. setTabPages replaces
 * the whole page list, and all lookups by id, type or position search that list. Fragments already
 * created are found in the activity's fragment manager by the tag FragmentStateAdapter gives them.
 * Bound page containers are made non-focusable, so focus skips them.
 */
package se.synenia.media.reader.screens.startpage.adapter

import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.adapter.FragmentViewHolder
import se.synenia.media.reader.screens.startpage.StartPageFragment
import se.synenia.media.reader.screens.startpage.model.TabPage
import se.synenia.media.reader.screens.startpage.model.TabPage.TabPageType.CUSTOM
import unnamed.Logger

class StartPageAdapter(fragmentActivity: FragmentActivity, private val onStarPageFragmentContentScrolled: OnStarPageFragmentContentScrolled) : FragmentStateAdapter(fragmentActivity) {
    fun interface OnStarPageFragmentContentScrolled {
        fun onScrolled(scrollY: Int, viewId: Int)
    }

    private val items = mutableListOf<TabPage>()
    private val fragmentManager = fragmentActivity.supportFragmentManager

    override fun getItemCount(): Int = items.size

    /**
     * A position outside the list gets a plain StartPageFragment instead of an exception, and that
     * fragment gets no scroll callback.
     */
    override fun createFragment(position: Int): Fragment =
        if (position >= 0 && position < items.size) {
            StartPageFragmentFactory.startPageFragmentForTabPage(items.get(position), onStarPageFragmentContentScrolled)
        } else {
            StartPageFragment.newInstance()
        }

    fun getFragmentById(id: String): Fragment? =
        getFragmentByPosition(getPositionFromId(id))

    fun getFragmentByPosition(position: Int): Fragment? {
        // Tag is "f" followed by the position, for example f1
        val fragmentTag = getFragmentTagByPosition(position) ?: return null
        return fragmentManager.findFragmentByTag(fragmentTag)
    }

    /**
     * The tag matches the one FragmentStateAdapter uses only while item ids equal positions, which
     * holds because getItemId is not overridden here. A position outside the list gives null.
     */
    fun getFragmentTagByPosition(position: Int): String? =
        if (position >= 0 && position < items.size) {
            "f${position}"
        } else {
            null
        }

    /**
     * Gives -1 when no page has the id; getFragmentById then gets null through the range check.
     */
    fun getPositionFromId(id: String): Int =
        items.indexOfFirst { it.id == id }

    fun getPositionFromTabType(tabType: TabPage.TabPageType): Int =
        items.indexOfFirst { it.type == tabType }

    fun isPositionACustomTab(position: Int): Boolean =
        if (position >= 0 && position < items.size) {
            items.get(position).type == CUSTOM
        } else {
            false
        }

    /**
     * Without this full refresh the pager would keep showing the old page count and fragments.
     */
    fun setTabPages(tabPages: List<TabPage>) {
        items.clear()
        items.addAll(tabPages)
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: FragmentViewHolder, position: Int, payloads: List<Any>) {
        super.onBindViewHolder(holder, position, payloads)
        holder.itemView.isFocusable = false
        // The cast sits in the try, so an itemView that is not a ViewGroup is only logged and
        // binding still succeeds.
        try {
            (holder.itemView as ViewGroup).descendantFocusability =
                ViewGroup.FOCUS_BLOCK_DESCENDANTS
        } catch (exception: Exception) {
            Logger.log()
        }
    }
}

/*
 * Drives a bottom navigation bar from a list of tab pages, using each page's index as its menu
 * item id. When there are more pages than the bar can hold, the last slot becomes a More item that
 * opens an overflow popup with the remaining pages. The titles and icons in that popup are tinted
 * by checked state so they look like bar items. Taps in the bar or popup are mapped back to
 * TabPage ids and passed to the two callbacks, while checkMenuItem lets the caller set the checked
 * item from outside. setupTabBar must run before any tap can resolve, since it fills the index map
 * and the state tints.
 */
package se.synenia.media.reader.screens.startpage

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.os.Build
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.annotation.DrawableRes
import androidx.appcompat.graphics.drawable.DrawableWrapperCompat
import androidx.core.internal.view.SupportMenuItem
import androidx.core.view.MenuItemCompat
import androidx.core.view.children
import androidx.core.view.get
import com.google.android.material.bottomnavigation.BottomNavigationView
import se.synenia.media.reader.base.R
import se.synenia.media.reader.config.ColorStringValueWithDefaultColorResource
import se.synenia.media.reader.screens.startpage.model.TabPage
import unnamed.ColorResourceIds
import unnamed.ContextColors
import androidx.core.content.ContextCompat
import unnamed.FontStyle
import unnamed.OverflowPopupMenu
import unnamed.TypefaceLoader
import unnamed.TypefaceSpans

class StartPageTabsController(private val context: Context,
                              private val tabBar: BottomNavigationView,
                              private val onTabSelected: (TabPageId) -> Unit,
                              private val onTabReselected: (TabPageId) -> Unit) {

    /**
     * Color for unchecked bar text and icons, also used as the fallback when a state color is
     * resolved.
     */
    private val itemDeselectedColor = ContextColors.getColor(context, ColorResourceIds.tabbarNonselectedItemTextDefault)
    /**
     * Keys are the companion's STATE arrays, and arrays hash by identity, so lookups only work
     * with those same instances. It is filled only when the overflow is used, and getValue in
     * applyOverflowMenuItemState throws if a state is missing.
     */
    private val overflowTabTextStateTint = HashMap<IntArray, ForegroundColorSpan>()

    private val overflowPopupMenu = OverflowPopupMenu(context, tabBar).apply {
        // Show item icons in the overflow popup
        popupHelper.forceShowIcon = true
        popupHelper.popup?.setForceShowIcon(true)
    }

    init {
        // The returned Boolean tells the bar whether to show the item as selected; More returns
        // true, so it stays highlighted while the popup is open.
        tabBar.setOnItemSelectedListener {
            handleTabOrMoreSelected(it, this::handleTabSelected)
        }
        tabBar.setOnItemReselectedListener {
            handleTabOrMoreSelected(it, this::handleTabReselected)
        }
        overflowPopupMenu.setOnMenuItemClickListener { item ->
            if (if (item.isChecked) !handleTabReselected(item) else !handleTabSelected(item)) {
                return@setOnMenuItemClickListener false
            }
            // Ids equal tab indices, so this checks the tapped item and unchecks every other
            // overflow item.
            checkOverflowMenuItemById(overflowPopupMenu, item.itemId)
            true
        }
        overflowPopupMenu.setOnDismissListener {
            // Restore the last tab when the popup closes without a selected overflow item
            if (tabBar.selectedItemId != ID_MENU_MORE) {
                return@setOnDismissListener
            }
            val menu = overflowPopupMenu.menu
            // An overflow item is checked here only after a successful click or a checkMenuItem
            // call.
            val checkedItem = menu.children.firstOrNull { it.isChecked }
            if (checkedItem != null) {
                return@setOnDismissListener
            }
            lastSelectedTabBarItemId?.let {
                tabBar.selectedItemId = it
            }
        }
    }

    /**
     * Declared after the init block, but the listeners registered there read it only when events
     * fire. Keys are tab indices, which are also the item ids.
     */
    private val tabIndexToTabPageId = HashMap<Int, TabPage>()

    private fun addTabBarItem(menu: Menu, tabPage: TabPage, tabIndex: Int): MenuItem {
        tabIndexToTabPageId[tabIndex] = tabPage
        return addTabBarItem(
            menu,
            tabPage.name ?: context.getString(tabPage.fallbackNameResourceId),
            tabIndex,
            tabIndex,
            tabPage.icon
        )
    }

    private fun applyOverflowMenuItemState(item: MenuItem) {
        // A null title is reset and gets no styling.
        val styledText = item.title?.let { SpannableString.valueOf(it) } ?: run {
            item.title = null
            return
        }

        val spanAttrs = mutableListOf<Any>()
        if (item.isChecked) {
            spanAttrs += overflowTabTextStateTint.getValue(STATE_CHECKED)
            spanAttrs += TypefaceSpans.create(TypefaceLoader.load(context, FontStyle.SEMIBOLD))
        } else {
            spanAttrs += overflowTabTextStateTint.getValue(STATE_UNCHECKED)
        }

        // Remove all previous spans before applying the new ones.
        for (span in styledText.getSpans(0, styledText.length, Any::class.java)) {
            styledText.removeSpan(span)
        }
        // range.last equals the length, so each span covers the whole title, for example 0 to 6
        // for a six-character title.
        val range = 0..styledText.length
        for (attr in spanAttrs) {
            styledText.setSpan(attr, range.first, range.last, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        }
        item.title = styledText
    }

    private fun checkOverflowMenuItem(item: MenuItem, isChecked: Boolean) {
        // Skipping unchanged items avoids rebuilding span titles for every item on each check
        // pass.
        if (item.isChecked == isChecked) {
            return
        }
        item.isChecked = isChecked
        applyOverflowMenuItemState(item)
    }

    private fun checkOverflowMenuItemById(popupMenu: OverflowPopupMenu, id: Int) {
        val menu = popupMenu.menu
        for (i in 0 until menu.size()) {
            val menuItem = menu[i]
            checkOverflowMenuItem(menuItem, menuItem.itemId == id)
        }
    }

    /**
     * Checked maps to the configured selected color and unchecked to itemDeselectedColor; the
     * result tints bar text, bar icons, overflow icons and overflow title spans.
     */
    private fun createTabBarItemColor(tabBarSelectedTextColor: ColorStringValueWithDefaultColorResource): ColorStateList {
        return ColorStateList(
            arrayOf(
                STATE_CHECKED,
                STATE_UNCHECKED
            ),
            intArrayOf(
                tabBarSelectedTextColor.resolveColor(context),
                itemDeselectedColor
            )
        )
    }

    /**
     * Only real tab items set this and More never does, so the dismiss listener can return to the
     * last real tab.
     */
    private var lastSelectedTabBarItemId: Int? = null

    private fun handleTabOrMoreSelected(menuItem: MenuItem, handleTabSelection: (MenuItem) -> Boolean): Boolean {
        // More opens the popup instead of calling a callback, and a popup that is already showing
        // is not opened again.
        if (menuItem.itemId == ID_MENU_MORE) {
            overflowPopupMenu.popupHelper.let { helper ->
                if (!helper.isShowing) {
                    helper.show()
                }
            }
            return true
        }
        lastSelectedTabBarItemId = menuItem.itemId
        return handleTabSelection(menuItem)
    }

    private fun handleTabSelected(menuItem: MenuItem): Boolean {
        // Returns false when the id is unknown, for example before setupTabBar has filled the map.
        val tabPage = tabIndexToTabPageId[menuItem.itemId]
        tabPage?.let { onTabSelected(it.id) }
        return tabPage != null
    }

    private fun handleTabReselected(menuItem: MenuItem): Boolean {
        val tabPage = tabIndexToTabPageId[menuItem.itemId]
        tabPage?.let { onTabReselected(it.id) }
        return tabPage != null
    }

    private fun uncheckAllOverflowMenuItems(popupMenu: OverflowPopupMenu) {
        val menu = popupMenu.menu
        for (i in 0 until menu.size()) {
            val item = menu[i]
            checkOverflowMenuItem(item, false)
        }
    }

    fun checkMenuItem(position: Int) {
        // Example: maxItemCount 5 and 7 pages put pages 0–3 in the bar and More in slot 4.
        // Position 5 selects More and checks overflow item 5, while position 2 selects bar item 2
        // and clears all overflow checks. menu[position] works because bar items are added in
        // index order.
        if (tabIndexToTabPageId.size > tabBar.maxItemCount && position >= (tabBar.maxItemCount - 1)) {
            tabBar.selectedItemId = tabBar.menu[tabBar.maxItemCount - 1].itemId
            checkOverflowMenuItemById(overflowPopupMenu, position)
        } else {
            tabBar.selectedItemId = tabBar.menu[position].itemId
            uncheckAllOverflowMenuItems(overflowPopupMenu)
        }
        // The popup is closed so the newly checked item is what remains visible.
        overflowPopupMenu.popupHelper.let { helper ->
            if (helper.isShowing) {
                helper.popup.dismiss()
            }
        }
    }

    fun setupTabBar(tabPagesModel: StartPageModel.Success.TabPagesModel) {
        val menu = tabBar.menu
        // Clearing both menus and both maps lets setupTabBar run again with a new model.
        menu.clear()
        overflowPopupMenu.popupHelper.let { helper ->
            if (helper.isShowing) {
                helper.popup.dismiss()
            }
        }
        overflowPopupMenu.menu.clear()
        tabIndexToTabPageId.clear()
        overflowTabTextStateTint.clear()
        val tabBarItemColor = createTabBarItemColor(tabPagesModel.tabBarSelectedTextColor)
        // Exactly maxItemCount pages still fit, with no More item.
        if (tabPagesModel.tabPages.size <= tabBar.maxItemCount) {
            tabPagesModel.tabPages.forEachIndexed { i, tabPage ->
                addTabBarItem(menu, tabPage, i)
            }
        } else {
            // Pre-create color spans for each state.
            for (state in arrayOf(STATE_CHECKED, STATE_UNCHECKED)) {
                // Checked resolves to the selected color and unchecked to itemDeselectedColor.
                // These must be stored before applyOverflowMenuItemState runs below.
                val textColor = tabBarItemColor.getColorForState(state, itemDeselectedColor)
                overflowTabTextStateTint[state] = ForegroundColorSpan(textColor)
            }

            tabPagesModel.tabPages.forEachIndexed { i, tabPage ->
                val inBarMenu = i < (tabBar.maxItemCount - 1)
                val targetMenu = if (inBarMenu) menu else overflowPopupMenu.menu
                val item = addTabBarItem(targetMenu, tabPage, i)
                if (!inBarMenu) {
                    // Overflow items are outside the bar's itemIconTintList, so each icon is
                    // tinted directly; a non-support item below API O gets no tint.
                    if (item is SupportMenuItem) {
                        item.setIconTintList(tabBarItemColor)
                    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        MenuItemCompat.setIconTintList(item, tabBarItemColor)
                    }
                    applyOverflowMenuItemState(item)
                }
            }

            val moreTitle = context.getString(R.string.more)
            val moreItemId = ID_MENU_MORE
            // Order maxItemCount-1 places More after the bar pages.
            addTabBarItem(menu, moreTitle, moreItemId, tabBar.maxItemCount - 1,
                se.synenia.media.reader.R.drawable.ic_tab_kebab)
        }
        tabBar.visibility = View.VISIBLE
        tabBar.setBackgroundColor(tabPagesModel.tabBarBackgroundColor.resolveColor(context))
        tabBar.itemTextColor = tabBarItemColor
        tabBar.itemIconTintList = tabBarItemColor
    }

    private fun addTabBarItem(
        menu: Menu,
        title: CharSequence,
        id: Int,
        order: Int,
        @DrawableRes iconResId: Int
    ): MenuItem {
        val item = menu.add(0, id, order, title)
        // Wrapping lets the icon follow the item's checked state; a missing drawable leaves the
        // item without an icon.
        item.icon = ContextCompat.getDrawable(context, iconResId)?.let { MenuItemIcon(item, it) }
        return item
    }

    class MenuItemIcon(
        private val item: MenuItem,
        delegateIcon: Drawable
    ) : DrawableWrapperCompat(delegateIcon) {
        override fun setState(stateSet: IntArray): Boolean {
            // Append the item's own checked state so the icon follows it
            val states = if (item.isChecked) STATE_CHECKED else STATE_UNCHECKED
            // copyOf pads the end with zero slots, which arraycopy then fills; on a checked item,
            // [state_enabled] becomes [state_enabled, state_checked].
            val concatenated = stateSet.copyOf(stateSet.size + states.size)
            System.arraycopy(states, 0, concatenated, stateSet.size, states.size)
            return super.setState(concatenated)
        }
    }

    private companion object {
        /**
         * The minimum int cannot collide with the non-negative tab indices used as ids.
         */
        private const val ID_MENU_MORE = Int.MIN_VALUE
        private val STATE_CHECKED = intArrayOf(android.R.attr.state_checked)
        /**
         * A negated attribute matches when that state is absent.
         */
        private val STATE_UNCHECKED = intArrayOf(-android.R.attr.state_checked)
    }
}

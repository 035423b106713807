package unnamed

import android.content.Context
import android.view.MenuItem
import android.view.View
import android.widget.PopupWindow
import androidx.appcompat.view.menu.MenuBuilder
import androidx.appcompat.view.menu.MenuPopupHelper

/** The start page's overflow ("more") menu: menu items in a popup anchored to [anchor]; its helper shows and dismisses it. */
class OverflowPopupMenu(context: Context, anchor: View) {

    val menu = MenuBuilder(context)
    val popupHelper = PopupHelper(MenuPopupHelper(context, menu, anchor))

    private var onMenuItemClickListener: MenuItem.OnMenuItemClickListener? = null

    init {
        menu.setCallback(object : MenuBuilder.Callback {
            override fun onMenuItemSelected(menu: MenuBuilder, item: MenuItem): Boolean =
                onMenuItemClickListener?.onMenuItemClick(item) ?: false

            // A popup menu has no other mode to switch to.
            override fun onMenuModeChange(menu: MenuBuilder) = Unit
        })
    }

    fun setOnMenuItemClickListener(listener: MenuItem.OnMenuItemClickListener) {
        onMenuItemClickListener = listener
    }

    fun setOnDismissListener(listener: PopupWindow.OnDismissListener) {
        popupHelper.popup.setOnDismissListener(listener)
    }

    /** Shows [popup], the menu's popup window, with or without the items' icons. */
    class PopupHelper(val popup: MenuPopupHelper) {

        var forceShowIcon: Boolean = false
            set(value) {
                field = value
                popup.setForceShowIcon(value)
            }

        val isShowing: Boolean
            get() = popup.isShowing

        fun show() = popup.show()
    }
}

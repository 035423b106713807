package se.synenia.prenly.domain.model.startpage

/** A tab of the start screen: what it opens and the icon and name it shows. */
data class TabPage(
    val icon: Icon,
    val name: String?,
    val type: TabPageType,
    val customTabProperties: CustomTabProperties?,
) {
    enum class TabPageType {
        START,
        ARCHIVE,
        MY_CONTENT,
        TITLE_PAGE,
        PODCASTS,
        SETTINGS,
        CUSTOM,
        UNKNOWN,
    }

    sealed interface Icon {
        enum class Predefined : Icon {
            BOOKMARK, BUBBLE, CALENDAR, CART, CHESS_HORSE, CLOCK, CONTACT, DOWNLOAD, ENVELOPE,
            ENVELOPE_NEWS, ENVELOPE_OPEN, FIRST_NEWS, FOOTBALL, GALLERY, GEAR, GRID, HEADPHONES, HEART,
            HEART_OUTLINE, HOUSE, IMAGES_TEXT, LAPTOP, LINK, LIST, MAGNIFIER, MICROPHONE, NEWS, NEWSPAPER,
            SEARCH, SUDOKU, TOOLS, USER, USER_WITH_GEAR, USER_WITH_PAPER, VIDEO, WEB, YOUTUBE, UNKNOWN,
        }

        /** An icon of the app's own, shown as [fallbackIcon] where the app lacks it. */
        data class Custom(val name: String, val fallbackIcon: Predefined) : Icon {
            /** The drawable of this icon: resource names take `_` where the icon name has `-`. */
            val drawableResName: String
                get() = name.replace('-', '_')
        }
    }

    /** A custom tab's web page and how it is shown. */
    data class CustomTabProperties(
        val extraHttpHeaders: List<String>,
        val url: String,
        val showBrowserNavigator: Boolean,
        val enableJsBridge: Boolean,
    )
}

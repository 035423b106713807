package se.synenia.media.reader.screens.startpage

/**
 * A start page tab's fragment that reacts when its tab is selected again while showing.
 */
interface ReselectableTab {
    fun onReselected()
}

/*
 * Lists the actions the favorites screen can post to its view model; the fragment posts
 * ViewLoaded, TitleClickedLoaded and IconClick.
 */
package se.synenia.media.reader.screens.mycontent.favorites

sealed class FavoritesViewAction {
    object Retry : FavoritesViewAction()
    object ViewLoaded : FavoritesViewAction()
    data class TitleClickedLoaded(val titleId: Int) : FavoritesViewAction()
    data class LaunchTitlePageRequest(val titleId: Int) : FavoritesViewAction()
    /**
     * The token is typed Any and is passed back from the icon's IconData unchanged.
     */
    data class IconClick(val itemId: Long, val token: Any) : FavoritesViewAction()
}

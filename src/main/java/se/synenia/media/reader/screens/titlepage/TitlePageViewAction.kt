/*
 * Defines the events the title page screen can emit, as singleton objects for payload-free events
 * and data classes for events carrying an item, id or flag, so a handler can branch on the
 * concrete type.
 */
package se.synenia.media.reader.screens.titlepage

import se.synenia.media.reader.screens.adapter.items.PublicationPreviewBrowsableItem
import se.synenia.media.reader.screens.adapter.items.RemovableItem

/**
 * The interface is not sealed, so a `when` over it needs an else branch to be exhaustive.
 */
interface TitlePageViewAction {
    object ViewLoaded: TitlePageViewAction
    object BackPressed : TitlePageViewAction
    object OpenMyContentClickAction : TitlePageViewAction
    object ReachedBottomOfPage : TitlePageViewAction
    /**
     * Data classes compare by value, so two actions holding equal items are equal.
     */
    data class DownloadClickAction(val item: PublicationPreviewBrowsableItem) : TitlePageViewAction
    data class DeleteClickAction(val item: RemovableItem) : TitlePageViewAction
    data class ItemClickAction(val item: PublicationPreviewBrowsableItem) : TitlePageViewAction
    data class IsListHeaderHidden(val isHidden: Boolean): TitlePageViewAction
    data class CollapseTextAction(val id: Long, val isCollapsed: Boolean): TitlePageViewAction
    /**
     * The token is typed as Any, so a receiver must cast it before use.
     */
    data class IconClickAction(val itemId: Long, val token: Any): TitlePageViewAction
    object ReloadPageClickAction : TitlePageViewAction
    object RetryClickAction : TitlePageViewAction
}

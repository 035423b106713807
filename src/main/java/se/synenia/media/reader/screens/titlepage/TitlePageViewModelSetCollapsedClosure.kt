/*
 * Orbit transformer that sets the collapsed flag on the collapsible text row whose item id
 * matches. It rebuilds the item list, so the state gets a new list instance. If no row matches,
 * the content stays the same, and a non-data state is returned untouched.
 */
package se.synenia.media.reader.screens.titlepage

import org.orbitmvi.orbit.syntax.simple.SimpleSyntax
import org.orbitmvi.orbit.syntax.simple.reduce

import se.synenia.media.reader.screens.adapter.items.CollapsibleTextItem
import se.synenia.media.reader.screens.adapter.items.PublicationPreviewAdapterItem

internal class TitlePageViewModelSetCollapsedClosure(
    private val id: Long,
    private val collapsed: Boolean
) : suspend (SimpleSyntax<TitlePageState, TitlePageSideEffect>) -> Unit {

    override suspend fun invoke(syntax: SimpleSyntax<TitlePageState, TitlePageSideEffect>) {
        syntax.reduce {
            var data = state
            if (data is TitlePageState.TitlePageData) {
                val newPublicationPreviewAdapterItems: MutableList<PublicationPreviewAdapterItem> =
                    mutableListOf()
                // Rows are copied in order, so no row changes position.
                data.items.forEach { item ->
                    if (item is CollapsibleTextItem && item.itemId == id) {
                        newPublicationPreviewAdapterItems.add(item.copy(isCollapsed = collapsed))
                    } else {
                        newPublicationPreviewAdapterItems.add(item)
                    }
                }

                data = data.copy(items = newPublicationPreviewAdapterItems)
            }

            data
        }
    }
}

/*
 * Rebuilds the title page list in a single reduce step. The list holds a big title row with an
 * optional favorite icon, then an optional collapsible description, then the loaded archive items.
 * The header text and the loading flags come from the same inputs. Favorite status is read from
 * the favorites store when the transformer runs.
 */
package se.synenia.media.reader.screens.titlepage

import org.orbitmvi.orbit.syntax.simple.SimpleSyntax
import org.orbitmvi.orbit.syntax.simple.reduce

import se.synenia.media.reader.screens.adapter.items.BigTitleItem
import se.synenia.media.reader.screens.adapter.items.CollapsibleTextItem
import se.synenia.media.reader.screens.adapter.items.IconData
import se.synenia.media.reader.screens.adapter.items.PublicationPreviewAdapterItem
import se.synenia.media.reader.screens.archive.models.ArchiveItemData
import se.synenia.media.reader.titlemanager.TitleManager
import se.synenia.prenly.domain.configuration.model.TitlePageConfiguration
import se.synenia.prenly.domain.model.Title

internal class TitlePageViewModelPageLoadClosure(
    private val favorites: TitleManager.FavoriteTitles,
    private val title: Title,
    private val viewModel: TitlePageViewModel,
    private val titlePageConfiguration: TitlePageConfiguration,
    private val items: ArchiveItemData
) : suspend (SimpleSyntax<TitlePageState, TitlePageSideEffect>) -> Unit {

    override suspend fun invoke(syntax: SimpleSyntax<TitlePageState, TitlePageSideEffect>) {
        syntax.reduce {
            // An existing data state keeps its other fields through copy. Any other state, such as
            // an error, is replaced by a default data state.
            val state: TitlePageState.TitlePageData =
                (state as? TitlePageState.TitlePageData) ?: TitlePageState.TitlePageData()
            val adapterItems: MutableList<PublicationPreviewAdapterItem> = mutableListOf()

            val isFavoriteTitle = favorites.isFavorite(title.id)
            val favoriteDrawable = if (isFavoriteTitle) viewModel.favoriteDrawable
            else viewModel.notFavoriteDrawable
            var iconData: IconData? = null
            // With favorites disabled, the title row gets no icon. Otherwise the drawable, marker
            // and accessibility text switch together; for example, a favorite title gets the
            // remove-from-favorites description.
            if (titlePageConfiguration.favoriteTitlesEnabled) {
                iconData = if (isFavoriteTitle) {
                    IconData(favoriteDrawable, Favorite.FAVORITE, viewModel.removeFavoritesContextDescription)
                } else {
                    IconData(
                        viewModel.notFavoriteDrawable,
                        Favorite.NOT_FAVORITE,
                        viewModel.addFavoritesContextDescription
                    )
                }
            }
            // Fixed adapter item ids for the title and description rows.
            adapterItems.add(
                BigTitleItem(
                    title.name!!,
                    131398L,
                    iconData
                )
            )

            // The description row is added only when a description exists. Its collapsed flag is
            // taken from the view model, not from the previous state.
            if (title.description != null) {
                adapterItems.add(
                    CollapsibleTextItem(
                        title.description!!,
                        3,
                        viewModel.isDescriptionCollapsed,
                        131397L
                    )
                )
            }

            // Archive items always follow the title and description rows, in their given order.
            adapterItems.addAll(items.items)

            // A null title name throws here, just as it does for the title row. The list is marked
            // occupied while the archive is loading or after it has failed.
            state.copy(
                items = adapterItems,
                topHeader = title.name!!,
                isFinished = items.isFinished,
                isOccupied = items.isLoading || items.isError
            )
        }
    }
}

/*
 * Drives a podcast browser screen as an Orbit container: actions come in through onAction, state
 * changes go out on the state flow, and one-off events such as navigation or errors go out on the
 * side-effect flow. Channels load once when the container is created and again on each Refresh
 * action. Each load raises the loading flag, maps the manager's podcasts into display items and
 * lowers the flag even on failure. Item clicks are resolved against the channels already in state,
 * so they only work after a successful load.
 */
package se.synenia.media.reader.screens.podcastbrowserpage

import androidx.annotation.StringRes
import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import org.koin.android.annotation.KoinViewModel
import org.orbitmvi.orbit.ContainerHost
import org.orbitmvi.orbit.syntax.simple.SimpleSyntax
import org.orbitmvi.orbit.syntax.simple.intent
import org.orbitmvi.orbit.syntax.simple.postSideEffect
import org.orbitmvi.orbit.syntax.simple.reduce
import org.orbitmvi.orbit.viewmodel.container
import se.synenia.media.reader.base.R
import se.synenia.media.reader.podcastmanager.PodcastManager

@KoinViewModel
class PodcastBrowserViewModel(
    private val podcastManager: PodcastManager,
) :
    ViewModel(),
    ContainerHost<PodcastBrowserState, PodcastBrowserSideEffect> {

    /**
     * onCreate runs loadPodcasts once, when the container is first created, starting from a
     * default PodcastBrowserState.
     */
    override val container = container<PodcastBrowserState, PodcastBrowserSideEffect>(
        PodcastBrowserState(),
        onCreate = { loadPodcasts() },
    )

    val state: StateFlow<PodcastBrowserState> = container.stateFlow
    val sideEffect: Flow<PodcastBrowserSideEffect> = container.sideEffectFlow

    private fun backPressed() = intent {
        postSideEffect(PodcastBrowserSideEffect.BackPressed)
    }

    private fun openPodcast(podcastSlug: String) = intent {
        // Looks up the slug in the current list, and if nothing matches, no side effect is posted.
        val podcastItem = state.podcastChannels.firstOrNull { it.slug == podcastSlug } ?: return@intent

        postSideEffect(PodcastBrowserSideEffect.OpenPodcast(podcastItem))
    }

    /**
     * The finally block clears loading even if getPodcasts throws, and the exception then still
     * leaves this method.
     */
    private suspend fun SimpleSyntax<PodcastBrowserState, PodcastBrowserSideEffect>.loadPodcasts() {
        reduce {
            state.copy(
                loading = true,
            )
        }

        try {
            val podcastsResponse = podcastManager.getPodcasts()
            if (podcastsResponse.indicatesSuccess()) {
                // Each response item becomes one display item, with author shown as publication
                // and coverImageUrl as imageUrl.
                val podcasts = podcastsResponse.data!!.map {
                    PodcastChannelItem(
                        slug = it.slug,
                        title = it.title,
                        publication = it.author,
                        description = it.description,
                        showPremiumLabel = it.showPremiumLabel,
                        imageUrl = it.coverImageUrl,
                    )
                }
                reduce {
                    state.copy(
                        podcastChannels = podcasts,
                    )
                }
            } else {
                // A failed response leaves the previously loaded channels in state.
                postError(R.string.an_error_occurred)
            }
        } finally {
            reduce {
                state.copy(
                    loading = false,
                )
            }
        }
    }

    private fun postError(@StringRes stringRes: Int) = intent {
        postSideEffect(PodcastBrowserSideEffect.ShowError(stringRes))
    }

    private fun updateScrollState(action: PodcastBrowserAction.ScreenScrolled) =
        intent(transformer = PodcastBrowserViewModelUpdateScrollStateClosure(action))

    fun onAction(action: PodcastBrowserAction) {
        when (action) {
            PodcastBrowserAction.BackPressed -> backPressed()
            is PodcastBrowserAction.ItemClicked -> openPodcast(action.podcastItem.slug)
            is PodcastBrowserAction.ScreenScrolled -> updateScrollState(action)
            // Refresh runs the same load inside a new intent.
            PodcastBrowserAction.Refresh -> intent { loadPodcasts() }
        }
    }
}

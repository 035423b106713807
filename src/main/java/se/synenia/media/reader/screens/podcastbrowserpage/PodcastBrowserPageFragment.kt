/*
 * Renders the podcast browser as Compose content inside a fragment. onCreateView gets the screen
 * and theme view models through Koin and collects the screen state. It passes these to
 * PodcastBrowserScreen with the title and back-button flag read from the fragment arguments. When
 * the hosting activity is an AudioPlayerHost, it also mirrors state.showMediaPlayer onto that
 * activity's audio player. Build the fragment with newInstance, because the argument readers
 * require an arguments bundle.
 */
package se.synenia.media.reader.screens.podcastbrowserpage

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.ComposeView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import org.koin.androidx.compose.koinViewModel
import se.synenia.media.reader.audio.AudioPlayerHost
import se.synenia.media.reader.screens.podcastbrowserpage.view.PodcastBrowserScreen
import se.synenia.media.reader.ui.ThemeViewModel
import se.synenia.media.reader.ui.util.setContentWithKoin

class PodcastBrowserPageFragment : Fragment() {
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        return ComposeView(requireContext()).apply {
            setContentWithKoin {
                val viewModel = koinViewModel<PodcastBrowserViewModel>()
                val themeViewModel = koinViewModel<ThemeViewModel>()
                val state by viewModel.state.collectAsState()
                // Null when the activity does not implement AudioPlayerHost, in which case the
                // player's visibility is left unchanged.
                val host = activity as? AudioPlayerHost
                if (host != null) {
                    // Runs on first composition and again each time showMediaPlayer changes; with
                    // the default state (true), the player is shown at start.
                    LaunchedEffect(state.showMediaPlayer) {
                        if (state.showMediaPlayer) {
                            host.showAudioPlayer()
                        } else {
                            host.hideAudioPlayer()
                        }
                    }
                }
                PodcastBrowserScreen(
                    viewModel = viewModel,
                    showBackButton = remember { getShowBackButton() },
                    title = remember { getTitle() },
                    themeViewModel = themeViewModel,
                )
            }
        }
    }

    companion object {
        private const val ARG_TITLE_STRING = "ARG_TITLE_STRING"
        const val ARG_SHOW_BACK_BUTTON = "ARG_SHOW_BACK_BUTTON"

        /**
         * requireArguments throws IllegalStateException if no bundle was set; a missing or null
         * title yields null.
         */
        private fun PodcastBrowserPageFragment.getTitle(): String? {
            return requireArguments().getString(ARG_TITLE_STRING)
        }

        private fun PodcastBrowserPageFragment.getShowBackButton(): Boolean {
            return requireArguments().getBoolean(ARG_SHOW_BACK_BUTTON)
        }

        fun newInstance(
            fragmentLabel: String? = null,
            showBackButton: Boolean = false,
        ) = PodcastBrowserPageFragment().apply {
            arguments = bundleOf(
                ARG_TITLE_STRING to fragmentLabel,
                ARG_SHOW_BACK_BUTTON to showBackButton,
            )
        }
    }
}

/*
 * Renders the instructions screen body for a scaffold scope by switching on the view model's
 * state. It shows a loading view, then either a welcome view whose close sends CloseWelcomeScreen
 * back to the view model, or the loaded item pages.
 */
package se.synenia.media.reader.instructions

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import se.synenia.media.reader.instructions.state.InstructionsAction
import se.synenia.media.reader.instructions.state.InstructionsState

internal class InstructionsScreenInstructionsScreenClosure2(
    private val viewModel: InstructionsViewModel,
    private val onContinueClick: () -> Unit
) : @Composable ContentScaffoldScope.() -> Unit {
    @Composable
    override fun invoke(contentScaffold: ContentScaffoldScope) {
        // collectAsState re-runs this block whenever the view model emits a new state, so the
        // branch below is chosen again each time.
        val state by viewModel.state.collectAsState()
        when (val current = state) {
            InstructionsState.Loading -> {
                LoadingContent(contentScaffold)
            }
            is InstructionsState.Loaded -> {
                if (current.showWelcome) {
                    WelcomeContent({ viewModel.process(InstructionsAction.CloseWelcomeScreen) })
                } else {
                    LoadedContent(current.items, onContinueClick)
                }
            }
        }
    }
}

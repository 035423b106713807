/*
 * Screen content that wraps the loaded instruction items in ContentScaffold.
 */
package se.synenia.media.reader.instructions

import androidx.compose.runtime.Composable

internal val InstructionsScreenContent: @Composable () -> Unit = {
    ContentScaffold(ComposableSingletonsInstructionsScreen.loadedContent)
}

/*
 * Exposes the instructions screen's composable lambdas as internal fields. Each field points at a
 * top-level lambda declared in its own file, so InstructionsScreenContent reuses the same lambda
 * object.
 */
package se.synenia.media.reader.instructions

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

/** Shared composable lambdas used by the instructions screen. */
internal object ComposableSingletonsInstructionsScreen {

    internal val getStartedButtonText: @Composable RowScope.() -> Unit = GetStartedButtonContent
    internal val onboardingButtonText: @Composable RowScope.() -> Unit = OnboardingButtonContent
    internal val loadedContent: @Composable ColumnScope.() -> Unit = InstructionsLoadedContent
    internal val instructionsScreenContent: @Composable () -> Unit = InstructionsScreenContent
}

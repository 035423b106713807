/*
 * Sets a ComposeView's content inside a Koin Android context, so the composables passed in can use
 * Koin.
 */
package se.synenia.media.reader.ui.util

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView
import org.koin.androidx.compose.KoinAndroidContext

fun ComposeView.setContentWithKoin(content: @Composable () -> Unit) {
    setContent {
        KoinAndroidContext {
            content()
        }
    }
}

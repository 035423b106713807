/*
 * A thin wrapper around the Material 3 button that passes the click, modifier, colours and row
 * content through unchanged, using the default Material button colours when none are given.
 */
package se.synenia.media.reader.ui.view

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonColors
import androidx.compose.material3.ButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

@Composable
fun PrenlyButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    colors: ButtonColors = ButtonDefaults.buttonColors(),
    content: @Composable RowScope.() -> Unit,
) {
    Button(onClick, modifier, colors = colors, content = content)
}

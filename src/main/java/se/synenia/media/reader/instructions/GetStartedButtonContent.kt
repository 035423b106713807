/*
 * Row-scoped button content that shows the localized get-started label from the base module's
 * string resources.
 */
package se.synenia.media.reader.instructions

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import se.synenia.media.reader.base.R

internal val GetStartedButtonContent: @Composable RowScope.() -> Unit = {
    Text(stringResource(R.string.welcome_view_get_started))
}

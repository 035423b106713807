/*
 * Holds the reusable composable lambdas for the notification settings screen: a centred title, the
 * label for the continue button, and a preview of the loaded content. The preview fills the list
 * with random placeholder text, so each render shows different topics.
 */
package se.synenia.media.reader.screens.settings.notifications

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.datasource.LoremIpsum
import se.synenia.media.reader.base.R
import se.synenia.prenly.domain.model.PushRegistrationSettings
import kotlin.random.Random

/**
 * The Box fills all the space it is given and centres the text in both directions.
 */
internal val NotificationsTitle: @Composable () -> Unit = {
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        Text(
            text = stringResource(R.string.notifications),
            style = MaterialTheme.typography.bodyMedium,
        )
    }
}

/**
 * Has a RowScope receiver, so it can be used as the content of a button row.
 */
internal val ContinueButtonLabel: @Composable RowScope.() -> Unit = {
    Text(
        text = stringResource(R.string.notification_settings_continue),
        style = MaterialTheme.typography.bodyMedium,
    )
}

internal val LoadedContentPreview: @Composable () -> Unit = {
    ContentScaffold(true) {
        LoadedContent(
            topicList = (0..30).map {
                // nextInt(1, 10) excludes 10, so each description has 1 to 9 placeholder words
                // joined with commas.
                val description = LoremIpsum(Random.nextInt(1, 10)).values.joinToString()
                // The third argument is true for even ids only, so topics alternate between true
                // and false.
                PushRegistrationSettings.Topic(it, description, it % 2 == 0)
            },
            isConfigurable = false,
            isFirstTransaction = true,
        )
    }
}

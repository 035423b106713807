/*
 * Draws the push-topic settings from NotificationSettingsViewModel's state and sends it the user's
 * choices. NotificationSettingsScreen collects the state and side effects, sends Save when it
 * leaves the composition, and shows either a spinner or the topic list. ContentScaffold puts a top
 * bar around that content and, on the first run, a continue button at the bottom. LoadedContent
 * lays out an optional warning, a header and one switch row per topic. The back arrow and the
 * continue button both leave through the back-pressed dispatcher, and the side-effect collector is
 * handed the same exit.
 */
package se.synenia.media.reader.screens.settings.notifications

import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.Button
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import org.koin.androidx.compose.koinViewModel
import se.synenia.media.reader.base.R
import se.synenia.media.reader.screens.settings.notifications.state.NotificationSettingsAction
import se.synenia.media.reader.screens.settings.notifications.state.NotificationSettingsState
import se.synenia.media.reader.ui.theme.getPrenlyColors
import se.synenia.prenly.domain.model.PushRegistrationSettings

/**
 * The push topics the user can subscribe to. On the first run ([isFirstTransaction]) it is an
 * onboarding step that ends with a continue button; from the settings it has a back arrow. The
 * choices are saved when the screen closes, and a server without topics closes it at once.
 */
@Composable
fun NotificationSettingsScreen(
    isFirstTransaction: Boolean,
    viewModel: NotificationSettingsViewModel = koinViewModel(),
) {
    // Null when no dispatcher owner is provided; onExit then does nothing.
    val backPressedDispatcher = LocalOnBackPressedDispatcherOwner.current?.onBackPressedDispatcher
    val onExit: () -> Unit = { backPressedDispatcher?.onBackPressed() }
    val state by viewModel.state.collectAsState()

    // Keyed on the view model, so collection starts once and restarts only if a different view
    // model is passed. Its collector is handed onExit.
    LaunchedEffect(viewModel) {
        viewModel.sideEffects.collect(NotificationSettingsScreenNotificationSettingsScreenClosure2x1(onExit))
    }
    // Save is sent whenever the screen leaves the composition, for whatever reason, not only on
    // back or continue.
    DisposableEffect(viewModel) {
        onDispose { viewModel.sendAction(NotificationSettingsAction.Save) }
    }

    // Both callbacks exit, and ContentScaffold shows only the button that matches
    // isFirstTransaction.
    ContentScaffold(isFirstTransaction, onBack = onExit, onContinue = onExit) {
        // Copied to a local so the smart cast to Loaded works; the delegated state property can't
        // be smart-cast.
        when (val current = state) {
            NotificationSettingsState.Loading -> Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                CircularProgressIndicator()
            }

            is NotificationSettingsState.Loaded -> LoadedContent(
                topicList = current.topics,
                isConfigurable = current.areNotificationsEnabled,
                isFirstTransaction = isFirstTransaction,
                onTopicCheck = { position, checked ->
                    viewModel.sendAction(NotificationSettingsAction.CheckTopic(position, checked))
                },
            )
        }
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun ContentScaffold(
    isFirstTransaction: Boolean,
    onBack: () -> Unit = { },
    onContinue: () -> Unit = { },
    content: @Composable () -> Unit,
) {
    val prenlyColors = MaterialTheme.getPrenlyColors()
    Scaffold(
        topBar = {
            CenterAlignedTopAppBar(
                title = NotificationsTitle,
                navigationIcon = {
                    if (!isFirstTransaction) {
                        // The back arrow is left out on the first run, where the bottom continue
                        // button is the way on.
                        IconButton(onClick = onBack, content = { NotificationSettingsScreenTopBarClosure2x1x1(prenlyColors)() })
                    }
                },
                colors = TopAppBarDefaults.centerAlignedTopAppBarColors(
                    containerColor = prenlyColors.topBarColor,
                    titleContentColor = prenlyColors.topBarTextColor,
                ),
            )
        },
        bottomBar = {
            if (isFirstTransaction) {
                // Full-width continue button, shown only on the first run.
                Button(
                    onClick = onContinue,
                    modifier = Modifier.fillMaxWidth().padding(horizontal = 24.dp, vertical = 16.dp),
                    content = ContinueButtonLabel,
                )
            }
        },
    ) { padding ->
        Box(Modifier.fillMaxSize().padding(padding)) {
            // The scaffold's padding keeps the content clear of the top and bottom bars.
            content()
        }
    }
}

/**
 * The topics with a switch each. While notifications are off ([isConfigurable] false) a message
 * says so first and the switches can't be changed.
 */
@Composable
internal fun LoadedContent(
    topicList: List<PushRegistrationSettings.Topic>,
    isConfigurable: Boolean,
    isFirstTransaction: Boolean,
    onTopicCheck: (itemPos: Int, isChecked: Boolean) -> Unit = { _, _ -> },
) {
    LazyColumn(modifier = Modifier.fillMaxSize()) {
        // The message row sits outside the indexed topic rows, so it does not shift the positions
        // passed to onTopicCheck.
        if (!isConfigurable) {
            // contentType lets the lazy list reuse compositions only between rows of the same
            // kind.
            item(contentType = ListItemType.NOTIFICATION_MESSAGE) {
                Column(Modifier.padding(16.dp)) {
                    Text(
                        text = stringResource(R.string.notification_settings_permission_disabled_title),
                        style = MaterialTheme.typography.titleMedium,
                    )
                    Text(
                        text = stringResource(R.string.notification_settings_permission_disabled_text),
                        style = MaterialTheme.typography.bodyMedium,
                    )
                }
            }
        }
        // The topics header is shown in every loaded state, with or without the message row.
        item(contentType = ListItemType.TOPICS_HEADER) {
            Column(Modifier.padding(16.dp)) {
                Text(
                    text = stringResource(R.string.notification_settings_topics_title),
                    // on the first run the list is the page's own content, under a heading of its own
                    style = if (isFirstTransaction) MaterialTheme.typography.headlineSmall else MaterialTheme.typography.titleMedium,
                    modifier = Modifier.semantics { heading() },
                )
                Text(
                    text = stringResource(R.string.notification_settings_topics_text),
                    style = MaterialTheme.typography.bodyMedium,
                )
            }
        }
        // position is the index in topicList, not in the LazyColumn. The first topic is therefore
        // 0 whether or not the message row is present, which keeps it in step with the view
        // model's topic order.
        itemsIndexed(topicList, contentType = { _, _ -> ListItemType.TOPIC_ITEM }) { position, topic ->
            Row(
                modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(
                    text = topic.name,
                    style = MaterialTheme.typography.bodyLarge,
                    modifier = Modifier.weight(1f),
                )
                // A controlled switch: it shows the stored subscribed flag and changes only when a
                // new state arrives. While it is disabled, taps send nothing. The listener carries
                // the row's position.
                Switch(
                    checked = topic.subscribed,
                    enabled = isConfigurable,
                    onCheckedChange = NotificationSettingsScreenTopicsSelectorClosure5x1x1(onTopicCheck, position),
                )
            }
        }
    }
}

/*
 * Drives the notification settings screen as an Orbit container. On creation it force-fetches
 * settings. If none or no topics come back, it closes the screen through a side effect; otherwise
 * it builds a Loaded state whose topics are overridden by the injected initial selections. After
 * loading, it keeps copying the manager's notifications-enabled flow into that state. CheckTopic
 * actions edit the Loaded topics and the per-topic id map inside intents, while Save reads the
 * current state directly and hands its topics to the manager.
 */
package se.synenia.media.reader.screens.settings.notifications.state

import kotlinx.coroutines.CoroutineScope
import org.koin.core.annotation.InjectedParam
import org.koin.core.annotation.Scope
import org.koin.core.annotation.Scoped
import org.orbitmvi.orbit.container
import org.orbitmvi.orbit.syntax.simple.SimpleSyntax
import org.orbitmvi.orbit.syntax.simple.intent
import org.orbitmvi.orbit.syntax.simple.postSideEffect
import org.orbitmvi.orbit.syntax.simple.reduce
import org.orbitmvi.orbit.syntax.simple.runOn
import se.synenia.media.reader.pushmessages.settings.AppNotificationSettingsManager
import se.synenia.media.reader.screens.settings.notifications.NotificationSettingsViewModel
import se.synenia.media.reader.utils.RepositoryStorageUtilsProvider
import se.synenia.prenly.domain.model.PushRegistrationSettings.Topic

@Scope(NotificationSettingsViewModel::class)
@Scoped
class DefaultNotificationSettingsActionProcessor(
    @InjectedParam coroutineScope: CoroutineScope,
    @InjectedParam initialTopicSelections: Map<Int, Boolean>,
    private val notificationSettingsManager: AppNotificationSettingsManager,
) : NotificationSettingsActionProcessor {
    override val container =
        coroutineScope.container<NotificationSettingsState, NotificationSettingsSideEffect>(
            initialState = NotificationSettingsState.Loading,
            onCreate = {
                val notificationSettings = notificationSettingsManager.forceFetch().await()

                if (notificationSettings == null || notificationSettings.topics.isEmpty()) {
                    postSideEffect(NotificationSettingsSideEffect.Close)
                } else {
                    val topics = initTopics(notificationSettings.topics, initialTopicSelections)
                    reduce {
                        NotificationSettingsState.Loaded(
                            areNotificationsEnabled = notificationSettingsManager.areNotificationsEnabled.value,
                            topics = topics,
                            userTopicSubscriptions = initialTopicSelections
                        )
                    }
                    // Collection suspends here for as long as the flow keeps emitting, so this
                    // call must stay last in onCreate and come after the Loaded reduce whose state
                    // it updates.
                    subscribeToSettingsChanges(this)
                }
            }
        )

    // Overrides each topic's subscription with the initial selection, where one is given and differs.
    private fun initTopics(
        topics: List<Topic>,
        initialTopicSelections: Map<Int, Boolean>
    ): List<Topic> {
        // With no selections the fetched list is returned as is, skipping the per-topic copy.
        if (initialTopicSelections.isEmpty()) return topics

        return topics.map {
            // Example: selections {7: false} with topic 7 subscribed makes equals return false, so
            // the copy becomes unsubscribed; a topic with no entry yields null and is kept
            // unchanged.
            if (initialTopicSelections[it.id]?.equals(it.subscribed) == false) {
                it.copy(subscribed = initialTopicSelections[it.id] == true)
            } else {
                it
            }
        }
    }

    private suspend fun subscribeToSettingsChanges(syntax: SimpleSyntax<NotificationSettingsState, NotificationSettingsSideEffect>) {
        notificationSettingsManager.areNotificationsEnabled.collect { notificationsAreEnabled ->
            syntax.reduce {
                val currentState = state
                if (currentState is NotificationSettingsState.Loaded) {
                    currentState.copy(areNotificationsEnabled = notificationsAreEnabled)
                } else {
                    currentState
                }
            }
        }
    }

    override fun process(action: NotificationSettingsAction) {
        when (action) {
            is NotificationSettingsAction.CheckTopic -> process(action)
            is NotificationSettingsAction.Save -> process(action)
        }
    }

    private fun process(action: NotificationSettingsAction.CheckTopic) = intent {
        runOn<NotificationSettingsState.Loaded>(
            predicate = { loadedState -> loadedState.topics[action.position].subscribed != action.checked }
        ) {
            reduce {
                val loadedState = state
                val subscribedTopic = loadedState.topics[action.position]
                val subscribedTopics = loadedState.topics.toMutableList()
                subscribedTopics[action.position] = subscribedTopic.copy(subscribed = action.checked)

                // Copied into a new map so the previous state's map is not mutated; entries are
                // keyed by topic id, not list position.
                val updatedTopicSubscriptions = HashMap(loadedState.userTopicSubscriptions)
                updatedTopicSubscriptions[subscribedTopic.id] = action.checked

                loadedState.copy(topics = subscribedTopics, userTopicSubscriptions = updatedTopicSubscriptions)
            }
        }
    }

    private fun process(action: NotificationSettingsAction.Save) {
        // Read synchronously outside an intent, so a Save that arrives while still Loading does
        // nothing.
        val state = container.stateFlow.value as? NotificationSettingsState.Loaded ?: return
        notificationSettingsManager.subscribeTopicPush(state.topics)
        // Set after the topics are handed to the manager, on every Save that reaches a Loaded
        // state.
        RepositoryStorageUtilsProvider.setUserVisitedNotificationSettings(true)
    }
}

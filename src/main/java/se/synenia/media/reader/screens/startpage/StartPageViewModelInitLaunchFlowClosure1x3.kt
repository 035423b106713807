/*
 * Decides whether the launch flow shows the notification settings step: only for a user who has
 * not visited those settings, has notifications enabled and has topics, and only when
 * configuration allows topics for new users.
 */
package se.synenia.media.reader.screens.startpage

import kotlinx.coroutines.CoroutineScope
import se.synenia.media.reader.utils.RepositoryStorageUtilsProvider
import se.synenia.prenly.domain.model.PushNotification
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.rx3.awaitFirst

internal class StartPageViewModelInitLaunchFlowClosure1x3(
    private val viewModel: StartPageViewModel,
    private val launchScope: CoroutineScope,
) : suspend () -> Boolean {
    override suspend fun invoke(): Boolean {
        val userHasVisitedNotificationSettings = RepositoryStorageUtilsProvider.userVisitedNotificationSettings()
        return if (!userHasVisitedNotificationSettings &&
            viewModel.notificationSettingsManager.areNotificationsEnabled.value &&
            viewModel.notificationSettingsManager.notificationSettings.value?.topics.orEmpty().isNotEmpty()
        ) {
            val showTopicsToNewUsers = try {
                val configurationNotificationSettings: PushNotification =
                    viewModel.configurationRepository.notificationSettings.awaitFirst()
                configurationNotificationSettings.showTopicsToNewUsers
            } catch (error: Throwable) {
                // Catching Throwable also catches cancellation, so ensureActive rethrows if
                // launchScope was cancelled instead of turning that into false.
                launchScope.ensureActive()
                false
            }
            if (showTopicsToNewUsers) {
                viewModel._launchFlowSteps.emit(StartPageLaunchStep.NotificationSettings)
            }
            // True means the step was emitted.
            showTopicsToNewUsers
        } else {
            false
        }
    }
}

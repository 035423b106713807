/*
 * Maps each notification-settings error message collected from a flow into a one-off start page UI
 * event and posts it to the view model's UI events subject.
 */
package se.synenia.media.reader.screens.startpage

import kotlinx.coroutines.flow.FlowCollector
import se.synenia.media.reader.pushmessages.settings.AppNotificationSettingsManager

internal class StartPageViewModelCollectNotificationSettingsMessagesClosure1x1(
    private val model: StartPageViewModel,
) : FlowCollector<AppNotificationSettingsManager.Message> {

    override suspend fun emit(value: AppNotificationSettingsManager.Message) {
        // The when has no else branch, so adding a Message constant stops compilation until it is
        // mapped to an event here.
        model.uiEventsSubject.postValue(
            StartPageViewModel.StartPageUiEvent(
                when (value) {
                    AppNotificationSettingsManager.Message.ERROR_SAVE_TOPICS -> StartPageViewModel.ShowNotificationSettingsSaveTopicsError
                    AppNotificationSettingsManager.Message.ERROR_SAVE_AUTOMATIC_DOWNLOADS -> StartPageViewModel.ShowNotificationSettingsSaveAutoDownloadsError
                    AppNotificationSettingsManager.Message.ERROR_SAVE -> StartPageViewModel.ShowNotificationSettingsSaveError
                }
            )
        )
    }

}

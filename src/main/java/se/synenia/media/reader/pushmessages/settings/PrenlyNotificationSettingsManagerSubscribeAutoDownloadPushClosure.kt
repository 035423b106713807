package se.synenia.media.reader.pushmessages.settings

import kotlinx.coroutines.CoroutineScope
import unnamed.LogHolder

internal class PrenlyNotificationSettingsManagerSubscribeAutoDownloadPushClosure(
    private val titleIds: Set<Int>,
    private val manager: PrenlyNotificationSettingsManager
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Joined ids are computed but not passed on
        titleIds.joinToString()
        LogHolder.logger.log()

        // An empty set means no title remains subscribed, so mobile-data auto download is turned
        // off before the empty set is saved.
        if (titleIds.isEmpty()) {
            // All subscriptions is gone, so we also need to set mobileData preference to false
            manager.allowAutoDownloadPushMobileData(false)
        }

        manager.saveSettings(PrenlyNotificationSettingsManager.SaveType.AutomaticDownloads(titleIds))
    }
}

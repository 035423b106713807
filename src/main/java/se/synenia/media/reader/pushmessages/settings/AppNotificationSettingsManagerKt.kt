/*
 * Gives RxJava callers Completable versions of the Deferred-returning subscribe calls. Java
 * callers see these functions on the class named by JvmName.
 */
@file:JvmName("AppNotificationSettingsManagerKt")

package se.synenia.media.reader.pushmessages.settings

import io.reactivex.rxjava3.core.Completable
import kotlinx.coroutines.rx3.rxCompletable
import se.synenia.prenly.domain.model.PushRegistrationSettings

/**
 * @see AppNotificationSettingsManager.subscribeTopicPush
 */
fun AppNotificationSettingsManager.subscribeTopicPushCompletable(topics: List<PushRegistrationSettings.Topic>): Completable {
    // rxCompletable is cold, so subscribeTopicPush runs once per subscription. The Completable
    // errors if the Deferred fails, and it drops the returned settings.
    return rxCompletable { subscribeTopicPush(topics).await() }
}


/**
 * @see AppNotificationSettingsManager.subscribeAutoDownloadPush
 */
fun AppNotificationSettingsManager.subscribeAutoDownloadPushCompletable(titleIds: Set<Int>): Completable {
    return rxCompletable { subscribeAutoDownloadPush(titleIds).await() }
}

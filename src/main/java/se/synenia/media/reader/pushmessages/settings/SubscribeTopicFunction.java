/*
 * Kotlin one-argument function adapter: it casts its argument to a PushRegistrationSettings.Topic
 * and returns what the static topicIdToString helper gives for it.
 */
package se.synenia.media.reader.pushmessages.settings;

import se.synenia.prenly.domain.model.PushRegistrationSettings;

import kotlin.jvm.functions.Function1;

public final class SubscribeTopicFunction implements Function1 {
    @Override
    public final Object invoke(Object p1) {
        return PrenlyNotificationSettingsManager$subscribeTopicPush$1.topicIdToString((PushRegistrationSettings.Topic) p1);
    }
}

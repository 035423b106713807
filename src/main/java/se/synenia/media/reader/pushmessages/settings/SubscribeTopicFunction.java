package se.synenia.media.reader.pushmessages.settings;

import se.synenia.prenly.domain.model.PushRegistrationSettings;

import unnamed.Handler2;

public final class SubscribeTopicFunction implements Handler2 {
    @Override
    public final Object invoke(Object p1) {
        return PrenlyNotificationSettingsManager$subscribeTopicPush$1.topicIdToString((PushRegistrationSettings.Topic) p1);
    }
}

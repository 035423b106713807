/*
 * Wraps a CheckTopic action as a Kotlin one-argument function whose behavior is set by an integer
 * kind fixed at construction: kind 0 checks a Loaded state for a topic change, and any other kind
 * reduces a SimpleContext for the checked topic.
 */
package se.synenia.media.reader.screens.settings.notifications.state;

import org.orbitmvi.orbit.syntax.simple.SimpleContext;

import kotlin.jvm.functions.Function1;

public final class NotificationSettingsCheckTopicFunction implements Function1 {
    public final int kind;
    public final NotificationSettingsAction.CheckTopic topic;

    public NotificationSettingsCheckTopicFunction(NotificationSettingsAction.CheckTopic topic, int i) {
        this.kind = i;
        this.topic = topic;
    }

    @Override
    public final Object invoke(Object obj) {
        // Any kind other than 0 takes the default branch, so 1 and 9 behave alike. The argument is
        // cast without a check, so its type must match the chosen kind.
        switch (this.kind) {
            case 0:
                return DefaultNotificationSettingsActionProcessor$process$1.isTopicChanged(this.topic,
                        (NotificationSettingsState.Loaded) obj);
            default:
                return DefaultNotificationSettingsActionProcessor$process$1$2.reduceCheckedTopic(this.topic,
                        (SimpleContext) obj);
        }
    }
}

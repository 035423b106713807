package se.synenia.media.reader.event.net;

import se.synenia.media.reader.thread.EventBus;

/**
 * The device is connected to the internet again.
 */
public class InternetRestoredEvent {

    public static void post() {
        EventBus.getDefault().post(new InternetRestoredEvent());
    }

}

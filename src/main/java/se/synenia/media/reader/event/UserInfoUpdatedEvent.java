package se.synenia.media.reader.event;

import se.synenia.prenly.domain.model.User;

/**
 * The logged-in user's info was fetched anew.
 */
public class UserInfoUpdatedEvent {

    public final User user;

    public UserInfoUpdatedEvent(User user) {
        this.user = user;
    }

}
